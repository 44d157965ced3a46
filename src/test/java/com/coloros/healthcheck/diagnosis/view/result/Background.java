/*
 * Waits for the result screens' asynchronous loads in a fixed order: first work on
 * BackgroundExecutor, then any live looper threads, then the main looper, which receives what
 * those threads post.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import p2.BackgroundExecutor;

/**
 * Lets the screens' background work finish: the shared background thread, the worker threads of
 * AsyncQueryHandler, then the main looper that receives their results.
 */
final class Background {
    private Background() {
    }

    static void finish() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch fires when the executor reaches this task; the await gives up after 10 seconds
        // without failing the test.
        BackgroundExecutor.getInstance().execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Loopers of threads that have ended (earlier tests' check threads) cannot be idled.
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
