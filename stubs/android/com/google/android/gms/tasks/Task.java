// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), not the library.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * The result of an asynchronous operation. Listeners are always called on the main thread,
 * also when they are added to a task that has already completed.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * The result of a successful task. Throws IllegalStateException while the task is running
     * and RuntimeExecutionException (wrapping the failure) when it failed.
     */
    public abstract TResult getResult();

    /** The failure of the task, or null while running or after success. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    /** As {@link #addOnSuccessListener(OnSuccessListener)}; not called once the activity is destroyed. */
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
