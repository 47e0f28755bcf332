/*
 * Hands one bundle from the measurement worker thread to a waiting caller. A task calls send or
 * answer once; the caller blocks in awaitBundle, then reads a typed result with extract.
 */
package app.measurement;

import android.os.Bundle;

import java.io.Serializable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class BundleReceiver {
    /**
     * Counts down once, so awaitBundle returns at once after the first send. Later sends replace
     * the bundle but signal nothing new.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Volatile and set before countDown, so a waiter released by the latch sees this value.
     */
    private volatile Bundle bundle;

    public void send(Bundle b) {
        bundle = b;
        done.countDown();
    }

    public void answer(Object value) {
        // Wraps a single value under r, the key that extract reads back.
        send(put(new Bundle(), "r", value));
    }

    static Bundle put(Bundle b, String key, Object value) {
        // The value must be Serializable or null; anything else throws ClassCastException here.
        b.putSerializable(key, (Serializable) value);
        return b;
    }

    public Bundle awaitBundle(long timeoutMs) {
        try {
            // Gives null on timeout and on interrupt; after an interrupt, the thread's interrupt
            // flag is set again.
            return done.await(timeoutMs, TimeUnit.MILLISECONDS) ? bundle : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public static Object extract(Class<?> type, Bundle bundle) {
        Object value = bundle == null ? null : bundle.get("r");
        // A null bundle, a missing r or a value of another type gives null; Integer.class on an
        // answer of 25 gives 25.
        return type.isInstance(value) ? value : null;
    }
}
