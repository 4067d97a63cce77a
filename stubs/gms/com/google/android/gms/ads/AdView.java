// Stand-in for Google Mobile Ads (not served here): a banner placeholder naming its unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Fills in a placeholder at once with no request; the real AdView fetches an ad asynchronously
     * over the network.
     */
    public void loadAd(AdRequest adRequest) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = Math.round(adSize.width * density);
        params.height = Math.round(adSize.height * density);
        setLayoutParams(params);
        setBackgroundColor(0xFF37474F);
        setTextColor(0xFFFFFFFF);
        setText("Banner ad " + adSize.width + "x" + adSize.height + " dp\n" + adUnitId);
    }
}
