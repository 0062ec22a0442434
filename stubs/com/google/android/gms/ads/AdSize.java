// Stand-in for the ads SDK's banner size (the ad service is not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The anchored banner size for the given width in dp. */
    public static AdSize a(Context context, int width) {
        return new AdSize();
    }
}
