/*
 * Named number constants whose ordinals follow declaration order, so FIVE has ordinal 3, not 5.
 */
package com.melmenia.worker.main;

/**
 * 定义常量
 */
public enum Constants {
    ZERO,
    ONE,
    TWO,
    FIVE,
    SEVEN,
    EIGHT,
    NINE;
}
