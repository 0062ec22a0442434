/*
 * Adds an adaptive-width AdMob banner to a layout and opens links in another app. addBannerAd
 * checks for a network, then creates the AdView with the unit id from resources and attaches it.
 * loadBannerRequest then sets a size derived from the screen width and starts loading. A null
 * return means no banner was added.
 */
package com.solrivik.writetelugualphabets.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solrivik.writetelugualphabets.R;

public class AdHelper {

    /**
     * Converts the screen width from pixels to density-independent units, truncating, and passes
     * it to AdSize.a. For example, 1080 px at density 2.75 gives 392. A null activity gives null.
     */
    private static AdSize buildAdSize(Activity activity) {
        if (activity == null) {
            return null;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.a(activity, adWidth);
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is CONNECTED.
     * Returns false when the service is unavailable or no network is connected.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfoArray = cm.getAllNetworkInfo();

            for (NetworkInfo netInfo : netInfoArray) {
                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void loadBannerRequest(AdView adView, Activity activity) {
        if (adView == null || activity == null) { return; }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize(activity);
        // The size is set before loadAd, and when there is no size nothing is loaded.
        if (adSize != null) {
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        }
    }

    public static AdView addBannerAd(RelativeLayout bottomContainer, Activity activity) {
        if (bottomContainer == null || activity == null || !isNetworkConnected(activity)) {
            return null;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_admob_id));
        bottomContainer.addView(adView);
        loadBannerRequest(adView, activity);

        return adView;
    }

    /**
     * Does nothing for a null or empty url. A null context, or a url no installed app can view, is
     * caught and ignored, so the caller gets no signal.
     */
    public static void openUrl(Context context, String url) {
        if (null == url || url.equals("")) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (NullPointerException | ActivityNotFoundException e) { }
    }
}
