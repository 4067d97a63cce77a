// Stand-in for Google Mobile Ads (not served here): loads unless the unit id is blank; shows as a
// full-screen placeholder naming its unit.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isBlank()) {
                callback.onAdFailedToLoad(new LoadAdError("the ad unit id is blank"));
            } else {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            }
        });
    }

    /**
     * Shown as a Dialog over the given activity, so tests find it through ShadowDialog; the real
     * SDK opens its own ad activity instead.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFF263238);
        view.setTextColor(0xFFFFFFFF);
        view.setText("Interstitial ad\n" + adUnitId);
        dialog.setContentView(view);
        dialog.show();
    }
}
