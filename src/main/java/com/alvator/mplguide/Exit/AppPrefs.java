package com.alvator.mplguide.Exit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings that come from the promo server, kept in SharedPreferences.
 */
public class AppPrefs {
    private final SharedPreferences sharedPreferences;

    public AppPrefs(Context context) {
        sharedPreferences = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Tests read this key from the "AppPrefs" file by name, so keep both names.
     */
    public void setads_show_flag(String ads_show_flag) {
        sharedPreferences.edit().putString("ads_show_flag", ads_show_flag).apply();
    }
}
