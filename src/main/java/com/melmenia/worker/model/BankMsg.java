package com.melmenia.worker.model;

/**
 * Element type of the withdrawal screen's bank list, which is never filled.
 */
public class BankMsg {
}
