// Stand-in for the Google Mobile Ads SDK class.
package com.google.android.gms.ads.query;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzfa;

public class QueryInfo {
    private final zzfa info;

    public QueryInfo(zzfa info) {
        this.info = info;
    }

    public String getQuery() {
        return info.query;
    }

    public Bundle getQueryBundle() {
        return info.queryBundle;
    }
}
