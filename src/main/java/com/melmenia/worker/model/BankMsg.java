package com.melmenia.worker.model;

/**
 * Element type of the withdrawal screen's bank list. The screen declares such a list but never
 * fills or reads it, so the bean carries no fields.
 */
public class BankMsg {
}
