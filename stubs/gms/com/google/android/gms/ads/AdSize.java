// Stand-in for Google Mobile Ads
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** As wide as asked, 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed here; the real SDK picks the adaptive banner height itself for each
        // device.
        return new AdSize(width, 50);
    }
}
