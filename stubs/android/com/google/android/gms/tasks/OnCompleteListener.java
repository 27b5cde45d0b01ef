// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), not the library.
package com.google.android.gms.tasks;

/** Called with the task once it has completed, successfully or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
