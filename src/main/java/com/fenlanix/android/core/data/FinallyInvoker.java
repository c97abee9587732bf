package com.fenlanix.android.core.data;

/**
 * Runs after a request's JsonDataInvoker, whatever the outcome.
 */
public interface FinallyInvoker
{
    /**
     * Takes no arguments, so it cannot tell success from failure.
     */
    void invoke();
}
