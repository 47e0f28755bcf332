/*
 * Mode 0 sends the reply of performAction, with the argument as its bundle. Any other mode answers
 * maxUserProperties, 25, under the key r.
 */
package app.measurement;

import android.os.Bundle;

public final class ArgumentQueryTask extends ClientTask {
    public ArgumentQueryTask(MeasurementClient client, Object argument, BundleReceiver receiver, int mode) {
        super(mode == 0
                ? () -> receiver.send(client.performAction((Bundle) argument))
                : () -> receiver.answer(client.maxUserProperties));
    }
}
