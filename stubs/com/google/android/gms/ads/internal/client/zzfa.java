// Stand-in for the Google Mobile Ads SDK class.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;

public final class zzfa {
    public final String query;
    public final Bundle queryBundle;

    public zzfa(String query, Bundle queryBundle, String requestId) {
        this.query = query;
        this.queryBundle = queryBundle;
    }
}
