/*
 * Answers the value of query(kind) to the receiver under r.
 */
package app.measurement;

public final class QueryTask extends ClientTask {
    public QueryTask(MeasurementClient client, BundleReceiver receiver, int kind) {
        super(() -> receiver.answer(client.query(kind)));
    }
}
