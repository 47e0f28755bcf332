package app.measurement;

import android.app.Activity;

public final class ValueTask extends ClientTask {
    public ValueTask(MeasurementClient client, String origin, String name, Object value, int mode) {
        super(mode == 0
                ? () -> ((BundleReceiver) value).answer(client.conditionalProperties(name))
                : () -> client.setUserProperty(name, value));
    }

    public ValueTask(MeasurementClient client, Activity activity, String name, String screenClass) {
        super(() -> client.setScreen(activity, name, screenClass));
    }
}
