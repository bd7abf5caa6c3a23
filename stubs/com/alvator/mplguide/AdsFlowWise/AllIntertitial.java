// Stand-in for the app's interstitial-ad wrapper. There is no ad network here, so loading and
// showing an interstitial do nothing and no ad is shown.
package com.alvator.mplguide.AdsFlowWise;

import android.app.Activity;

public class AllIntertitial {

    public static void loadAds(Activity activity) {
    }

    public static void showAds(Activity activity) {
    }
}
