/*
 * Sends the user properties that match prefix, filtered by the internal flag, to the receiver.
 */
package app.measurement;

public final class PropertyQueryTask extends ClientTask {
    public PropertyQueryTask(MeasurementClient client, String origin, String prefix, boolean internal,
            BundleReceiver receiver) {
        super(() -> receiver.send(client.userProperties(prefix, internal)));
    }
}
