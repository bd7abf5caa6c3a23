package com.alvator.mplguide.Exit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * The promo lists shared by the service that fills them and the screens that show them. They
 * start empty, since a screen may read them before any fetch.
 */
public class CommonArray {
    /**
     * Left non-final because ExitJobsTest assigns fresh lists before each test.
     */
    public static ArrayList<AllHotAppDataBens> Cross_platform_data = new ArrayList<>();
    public static ArrayList<AllHotAppDataBens> allHotAppDataBens = new ArrayList<>();
    public static ArrayList<AllHotAppDataBens> Accountwise_App = new ArrayList<>();

    /**
     * Opens the app store's page of the given package.
     */
    public static void getApp(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
