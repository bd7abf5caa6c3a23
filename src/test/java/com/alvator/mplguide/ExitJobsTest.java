/*
 * Checks the screens together: StartActivity, MoreAppActivity, the skip screen and the static ad
 * views. Before each test the three shared CommonArray lists are replaced with fixed apps, so the
 * grids show known names and images without any server. The service that StartActivity starts is
 * only recorded by Robolectric and never runs. Helpers lay out a grid, read its cell names and
 * Glide request models, click a cell and check the store intent it fires.
 */
package com.alvator.mplguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvator.mplguide.Exit.AllHotAppDataBens;
import com.alvator.mplguide.Exit.CommonArray;
import com.alvator.mplguide.Exit.MoreAppActivity;
import com.alvator.mplguide.Exit.MoreAppDownloadService;
import com.alvator.mplguide.Exit.NativeAdsDesignStatic;
import com.alvator.mplguide.Exit.Skip02DesignView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The start, more apps, skip and static ad jobs, run as StartActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobsTest {

    @Before
    public void fillLists() {
        // Cross Two has no PrimaryLogos, and Cross Three has a .PNG PrimaryLogos and a .gif Icon;
        // these steer the image choice checked in the cell test.
        CommonArray.Cross_platform_data = new ArrayList<>(Arrays.asList(
                app("Cross One", "com.example.c1", "http://img/c1.png", "", ""),
                app("Cross Two", "com.example.c2", "", "http://img/c2-icon.jpg", "http://img/c2-logo"),
                app("Cross Three", "com.example.c3", "http://img/c3.PNG", "http://img/c3.gif", "http://img/c3-logo")));
        // Cross One appears again here, and the grids still count it: 3 + 2 + 2 gives 7 cells.
        CommonArray.allHotAppDataBens = new ArrayList<>(Arrays.asList(
                app("Hot One", "com.example.h1", "http://img/h1.png", "", ""),
                app("Cross One", "com.example.c1", "http://img/c1.png", "", "")));
        CommonArray.Accountwise_App = new ArrayList<>(Arrays.asList(
                app("Account One", "com.example.a1", "http://img/a1.png", "", ""),
                app("Account Two", "com.example.a2", "http://img/a2.png", "", "")));
    }

    @Test
    public void startStartsTheServiceShowsAdsAndOpensMoreApps() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Robolectric records the start without running the service, so the fixed lists stay as
        // set.
        Intent service = shadowOf(start).getNextStartedService();
        assertEquals(MoreAppDownloadService.class.getName(), service.getComponent().getClassName());

        ViewGroup ads = start.findViewById(R.id.LL_Ads);
        // Index 0 is the layout's own child; the two ad views added in onCreate follow it, both
        // holding LL_MainAddArea1.
        assertEquals(R.id.LL_MainAddArea1, ads.getChildAt(1).getId());
        assertEquals(R.id.LL_MainAddArea1, ads.getChildAt(2).getId());

        start.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(MoreAppActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOnStartShowsTheSkipScreenWhoseSkipFinishes() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        // After back the content is the skip screen, whose grid lists the same seven apps with the
        // cross list first.
        List<String> names = names(start.findViewById(R.id.recyclerView_Trending));
        assertEquals(Arrays.asList("Cross One", "Cross Two", "Cross Three"), names.subList(0, 3));
        assertEquals(7, names.size());

        // Cell 1 is Cross Two, so its tap opens com.example.c2's store page.
        clickCell(start, 1);
        assertStorePage(start, "com.example.c2");

        start.findViewById(R.id.txtSkip).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void skipWithoutListenerDoesNothing() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The skip screen is built with no listener set, so tapping skip must leave the activity
        // running.
        start.setContentView(new Skip02DesignView().SkipDesignInit(start));
        start.findViewById(R.id.txtSkip).performClick();
        assertFalse(start.isFinishing());
    }

    @Test
    public void moreAppsShowsCrossPlatformInOrderThenTheShuffledLists() {
        MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        List<String> names = names(moreApps.findViewById(R.id.recyclerView_Trending));
        assertEquals(Arrays.asList("Cross One", "Cross Two", "Cross Three"), names.subList(0, 3));
        // Compared as sets, since only the cross list's order is fixed.
        assertEquals(new HashSet<>(Arrays.asList("Hot One", "Cross One")), new HashSet<>(names.subList(3, 5)));
        assertEquals(new HashSet<>(Arrays.asList("Account One", "Account Two")), new HashSet<>(names.subList(5, 7)));
        assertEquals(7, names.size());
    }

    @Test
    public void moreAppsCellLoadsPrimaryLogosThenIconThenLogoAndTapOpensTheStore() {
        MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = moreApps.findViewById(R.id.recyclerView_Trending);
        // Called only for its looper idle, so the cells are laid out before their tags are read.
        names(grid);
        assertEquals("http://img/c1.png", glideModel(grid, 0));
        // Cross Two's empty PrimaryLogos falls to its Icon; Cross Three's .PNG PrimaryLogos and
        // .gif Icon are both passed over for its Logo.
        assertEquals("http://img/c2-icon.jpg", glideModel(grid, 1));
        assertEquals("http://img/c3-logo", glideModel(grid, 2));

        clickCell(moreApps, 2);
        assertStorePage(moreApps, "com.example.c3");

        // Back from more apps starts StartActivity again and finishes this screen.
        moreApps.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(moreApps).getNextStartedActivity().getComponent().getClassName());
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void staticAdViewsHoldTheAdArea() {
        NativeAdsDesignStatic ads = new NativeAdsDesignStatic();
        assertNotNull(ads.NativeAdsDesigns(RuntimeEnvironment.getApplication()).findViewById(R.id.LL_MainAddArea1));
        assertNotNull(ads.NativeBannerAdsDesign(RuntimeEnvironment.getApplication()).findViewById(R.id.LL_MainAddArea1));
    }

    private static AllHotAppDataBens app(String name, String packageName, String primaryLogos, String icon, String logo) {
        AllHotAppDataBens app = new AllHotAppDataBens();
        app.setAppName(name);
        app.setPackageName(packageName);
        app.setPrimaryLogos(primaryLogos);
        app.setIcon(icon);
        app.setLogo(logo);
        return app;
    }

    /** Lays the grid out and reads each cell's name in order. */
    private static List<String> names(RecyclerView grid) {
        // Idling lets the RecyclerView lay out its cells; only laid out children are counted, so
        // this reads what is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString());
        }
        return names;
    }

    private static String glideModel(RecyclerView grid, int position) {
        Object request = grid.getChildAt(position).findViewById(R.id.ImgPopularTheme).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        String text = String.valueOf(request);
        return text.substring(text.indexOf("[model=") + 7, text.indexOf(", transcodeClass"));
    }

    private static void clickCell(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView_Trending);
        // Clicks the cell's LL_Main view, which carries the tap that opens the store.
        grid.getChildAt(position).findViewById(R.id.LL_Main).performClick();
    }

    private static void assertStorePage(Activity activity, String packageName) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + packageName, store.getDataString());
    }
}
