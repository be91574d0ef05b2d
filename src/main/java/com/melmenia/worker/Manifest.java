/*
 * Declares the app's custom permission name as a string constant for code to reference.
 */
package com.melmenia.worker;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.melmenia.worker.permission.JPUSH_MESSAGE";
  }
}
