/*
 * Starts the promo service and builds the launcher screen from its layout plus two static ad
 * views. The More Apps button hands over to MoreAppActivity and finishes this screen. Back swaps
 * the whole content for the skip screen in place, so only that screen's skip listener ends the
 * activity.
 */
package com.alvator.mplguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alvator.mplguide.Exit.MoreAppActivity;
import com.alvator.mplguide.Exit.MoreAppDownloadService;
import com.alvator.mplguide.Exit.NativeAdsDesignStatic;
import com.alvator.mplguide.Exit.Skip02DesignView;

/**
 * The launcher screen: fetches the promo list, shows the static ads and opens the more apps
 * screen. Back shows the exit screen, whose skip closes the app.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started on each creation, so coming back from the more apps screen fetches the list
        // again.
        startService(new Intent(StartActivity.this, MoreAppDownloadService.class));
        setContentView(R.layout.activity_start);

        LinearLayout LL_Ads = findViewById(R.id.LL_Ads);
        NativeAdsDesignStatic nativeAdsDesignStatic = new NativeAdsDesignStatic();
        // Appended after the layout's own first child, so the two ad views sit at indexes 1 and 2.
        LL_Ads.addView(nativeAdsDesignStatic.NativeAdsDesigns(this), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LL_Ads.addView(nativeAdsDesignStatic.NativeBannerAdsDesign(this), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        findViewById(R.id.btnMoreApps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MoreAppActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Skip02DesignView skip02DesignView = new Skip02DesignView();
        skip02DesignView.setOnSkipClickListener(new Skip02DesignView.OnSkipListener() {
            @Override
            public void onClick() {
                // Without this listener the skip text does nothing.
                finish();
            }
        });
        setContentView(skip02DesignView.SkipDesignInit(this));
    }
}
