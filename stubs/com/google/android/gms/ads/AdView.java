// Stand-in for the ad service's banner view, which can't be had here: a plain View that a
// layout can hold. It never fetches or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows nothing: there is no ad service here. */
    public void loadAd(AdRequest request) {
    }
}
