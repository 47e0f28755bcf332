/*
 * Mode 1 logs an event with first as the origin and second as the name. Other modes remove the
 * conditional property named first.
 */
package app.measurement;

import android.os.Bundle;

public final class NamedBundleTask extends ClientTask {
    public NamedBundleTask(MeasurementClient client, String first, String second, Bundle bundle, int mode) {
        super(mode == 1
                ? () -> client.logEvent(first, second, bundle)
                : () -> client.conditional.remove(first));
    }
}
