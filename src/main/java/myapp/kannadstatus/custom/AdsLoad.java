/*
 * Call it only after setContentView with a layout that has an adView; otherwise findViewById gives
 * null and loadAd throws.
 */
package myapp.kannadstatus.custom;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import myapp.kannadstatus.R;

public class AdsLoad {

    /** Loads a banner into the screen's adView. */
    public static void loadBannerAdsAdmob(Activity activity) {
        AdView adView = activity.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
