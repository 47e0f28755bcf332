/*
 * Mode 0 files a conditional property under its name string. Other modes merge the bundle into
 * consent, and later keys replace earlier ones.
 */
package app.measurement;

import android.os.Bundle;

public final class BundleTask extends ClientTask {
    public BundleTask(MeasurementClient client, Bundle bundle, int mode) {
        super(mode == 0
                ? () -> client.conditional.put(bundle.getString("name"), bundle)
                : () -> client.consent.putAll(bundle));
    }
}
