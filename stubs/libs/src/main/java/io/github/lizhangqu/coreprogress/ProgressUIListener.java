// A small replacement written for this project: CoreProgress's main-thread progress listener, members the app calls only.
package io.github.lizhangqu.coreprogress;

import android.os.Handler;
import android.os.Looper;

/**
 * Takes progress from any thread (onProgressStart / onProgressChanged / onProgressFinish) and hands
 * each one, in order, to the onUI… callbacks on the main thread. percent is a fraction from 0 to 1;
 * speed is bytes per millisecond.
 */
public abstract class ProgressUIListener {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public final void onProgressStart(final long totalBytes) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onUIProgressStart(totalBytes);
            }
        });
    }

    public final void onProgressChanged(final long numBytes, final long totalBytes, final float percent, final float speed) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onUIProgressChanged(numBytes, totalBytes, percent, speed);
            }
        });
    }

    public final void onProgressFinish() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onUIProgressFinish();
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    public void onUIProgressStart(long totalBytes) {
    }

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
