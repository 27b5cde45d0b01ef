// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), not the library.
package com.google.android.gms.tasks;

/** Thrown by {@link Task#getResult()} when the task failed; the cause is the task's exception. */
public class RuntimeExecutionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
