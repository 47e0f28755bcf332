/*
 * Builds tasks that read or write client values. Mode 0 answers the conditional properties
 * matching second, with value as the receiver. Other modes set or remove the user property named
 * first, and the second constructor records the current screen.
 */
package app.measurement;

import android.app.Activity;

public final class ValueTask extends ClientTask {
    /** Mode 0 gets (origin, prefix) and a receiver; mode 3 gets (parameterName, origin) and a value. */
    public ValueTask(MeasurementClient client, String first, String second, Object value, int mode) {
        super(mode == 0
                ? () -> ((BundleReceiver) value).answer(client.conditionalProperties(second))
                : () -> client.setUserProperty(first, value));
    }

    public ValueTask(MeasurementClient client, Activity activity, String name, String screenClass) {
        super(() -> client.setScreen(activity, name, screenClass));
    }
}
