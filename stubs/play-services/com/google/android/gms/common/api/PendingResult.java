// Stand-in for the Google Play services class PendingResult: holds a result that is already known.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Delivers the result later on the main thread, as the real one does. */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    /** The result is at hand, so this returns at once. */
    public R await(long time, TimeUnit unit) {
        return result;
    }
}
