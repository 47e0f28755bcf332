// Stand-in for the Google Mobile Ads SDK class.
package com.google.android.gms.ads.mediation;

import android.view.View;

public interface MediationInterscrollerAd {
    View getView();

    boolean shouldDelegateInterscrollerEffect();
}
