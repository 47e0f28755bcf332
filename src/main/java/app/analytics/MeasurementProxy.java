/*
 * Holds one measurement client for the analytics side to reach.
 */
package app.analytics;

import app.measurement.MeasurementClient;

public final class MeasurementProxy {
    public final MeasurementClient client;

    public MeasurementProxy(MeasurementClient client) {
        this.client = client;
    }
}
