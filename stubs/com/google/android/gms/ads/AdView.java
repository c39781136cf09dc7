// Stand-in for AdMob's banner AdView: no ad network is here, so a load fails quietly and the
// view shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only hides the view and sends no request, while AdMob's AdView fetches a banner and reports
     * the result to its AdListener.
     */
    public void loadAd(AdRequest request) {
        setVisibility(GONE);
    }
}
