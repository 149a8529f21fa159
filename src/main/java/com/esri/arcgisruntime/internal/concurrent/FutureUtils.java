/*
 * Helpers for futures: unwrap an ExecutionException to its cause while passing other exceptions
 * through, and turn a set interrupt flag into a CancellationException.
 */
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class FutureUtils {
    public static Throwable unwrapExecutionException(Exception exception) {
        return exception instanceof ExecutionException ? exception.getCause() : exception;
    }

    public static void throwIfInterrupted() {
        // isInterrupted leaves the flag set.
        if (Thread.currentThread().isInterrupted()) {
            throw new CancellationException();
        }
    }
}
