/*
 * Inflates fixed house-ad layouts and returns them without a parent, for the caller to attach.
 * NativeAdsDesigns draws a random case, but every case inflates our_native_ad_layout_static.
 * NativeBannerAdsDesign inflates the banner variant.
 */
package com.alvator.mplguide.Exit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvator.mplguide.R;

import java.util.Random;

public class NativeAdsDesignStatic {



    public View NativeAdsDesigns(Context mContext) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View temp;
        Random random = new Random();
        // nextInt(2) yields only 0 or 1, so the default branch never runs.
        int value = random.nextInt(2);
        switch (value) {
            case 0:
                // Inflated with a null root, so the XML root's layout params only take effect once
                // the caller adds the view to a parent.
                temp = li.inflate(R.layout.our_native_ad_layout_static, null, false);

                LinearLayout LL_MainAddArea1 = temp.findViewById(R.id.LL_MainAddArea1);


                break;

            case 1:
                temp = li.inflate(R.layout.our_native_ad_layout_static, null, false);

                LinearLayout LL_MainAddArea2 = temp.findViewById(R.id.LL_MainAddArea1);

                break;

            default:
                temp = li.inflate(R.layout.our_native_ad_layout_static, null, false);

                LinearLayout LL_MainAddArea3 = temp.findViewById(R.id.LL_MainAddArea1);

                break;
        }
        return temp;
    }

    public View NativeBannerAdsDesign(Context mContext) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View temp = li.inflate(R.layout.our_native_banner_ad_layout_static, null, false);

        LinearLayout LL_MainAddArea1 = temp.findViewById(R.id.LL_MainAddArea1);

        return temp;
    }


}
