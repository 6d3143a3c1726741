/*
 * Single callback with no arguments; it carries no result.
 */
package com.valletia.rasta.listener;

/**
 * Told when the test result dialog is closed.
 */
public interface TestResultListener {

    void onCloseDialog();
}
