// Stand-in for Google Play services' task, under the names the code calls: it is complete when made,
// and each listener added hears its outcome at once.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /** adds a success listener */
    public Task<T> a(OnSuccessListener<T> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    /** adds a failure listener */
    public Task<T> a(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
