/*
 * Mode 0 records an ad unit exposure; other modes remove it.
 */
package app.measurement;

public final class StringTask extends ClientTask {
    public StringTask(MeasurementClient client, String adUnitId, int mode) {
        super(mode == 0
                ? () -> client.exposures.add(adUnitId)
                : () -> client.exposures.remove(adUnitId));
    }
}
