/*
 * Runs the real service against a local PromoServer that serves a records.json written into a
 * fresh folder. It then checks what the service leaves behind: the ads flag in the AppPrefs
 * preferences, the three shared CommonArray lists, and whether it stopped itself. Each test builds
 * its records, runs the service through runService and asserts, and the server is stopped after
 * each test.
 */
package com.alvator.mplguide.Exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import promoserver.PromoServer;

/** The promo list job: the service fetches the records from the promo server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppDownloadServiceTest {
    /**
     * A new empty folder per test, so a test that writes no records.json gets a 404 from the
     * server.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private PromoServer promoServer;

    @After
    public void stopServer() {
        promoServer.stop();
    }

    @Test
    public void storesTheFlagFillsTheListsInOrderAndStops() throws Exception {
        // The All_hotlink array is the one that fills allHotAppDataBens; the other two keys match
        // their list names.
        JSONObject records = records("1", new JSONArray().put(item("C1")).put(item("C2")),
                new JSONArray().put(item("H1")), new JSONArray().put(item("A1")).put(item("A2")));
        MoreAppDownloadService service = runService(records);

        assertTrue(shadowOf(service).isStoppedBySelf());
        // The service writes the flag to the same AppPrefs preferences file that AppPrefs uses.
        assertEquals("1", service.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ads_show_flag", null));
        assertEquals(List.of("C1", "C2"), names(CommonArray.Cross_platform_data));
        assertEquals(List.of("H1"), names(CommonArray.allHotAppDataBens));
        assertEquals(List.of("A1", "A2"), names(CommonArray.Accountwise_App));
        AllHotAppDataBens first = CommonArray.Cross_platform_data.get(0);
        assertEquals("com.example.C1", first.getPackageName());
        assertEquals("http://img/C1.png", first.getPrimaryLogos());
        assertEquals("http://img/C1-icon.jpg", first.getIcon());
        assertEquals("http://img/C1-logo", first.getLogo());
        // Downloads and Views have no getters, so the test reads the package-private fields.
        assertEquals("100", first.Downloads);
        assertEquals("200", first.Views);
    }

    @Test
    public void emptyCountsBecomeZeroAndAnItemWithoutAKeyEndsItsList() throws Exception {
        // H2 lacks the Icon key, so decoding that list stops there: H1 stays and H2 and H3 are
        // dropped, while the cross and account lists are still filled.
        JSONObject broken = item("H2");
        broken.remove("Icon");
        JSONObject records = records("0", new JSONArray().put(item("C1").put("Downloads", "").put("Views", "")),
                new JSONArray().put(item("H1")).put(broken).put(item("H3")), new JSONArray().put(item("A1")));
        MoreAppDownloadService service = runService(records);

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("0", CommonArray.Cross_platform_data.get(0).Downloads);
        assertEquals("0", CommonArray.Cross_platform_data.get(0).Views);
        assertEquals(List.of("H1"), names(CommonArray.allHotAppDataBens));
        assertEquals(List.of("A1"), names(CommonArray.Accountwise_App));
    }

    @Test
    public void aResponseWithoutTheFlagDecodesNothing() throws Exception {
        JSONObject records = records("1", new JSONArray().put(item("C1")), new JSONArray().put(item("H1")), new JSONArray().put(item("A1")));
        records.remove("ads_show_flag");
        MoreAppDownloadService service = runService(records);

        // With no flag the service never stops itself, so this run ends at runService's 3 second
        // limit.
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNull(service.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("ads_show_flag", null));
        assertListsEmpty();
    }

    @Test
    public void aFailedRequestLeavesTheListsEmptyAndStops() throws Exception {
        // Seeded first, so the empty check shows the lists are cleared even when the request gets
        // a 404.
        CommonArray.Cross_platform_data.add(new AllHotAppDataBens());
        MoreAppDownloadService service = runService(null);

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertListsEmpty();
    }

    /** Serves the records (none: the server answers 404) and runs the service until it stops, or for 3 s. */
    private MoreAppDownloadService runService(JSONObject records) throws Exception {
        // With records null no file is written and the server answers 404.
        if (records != null) {
            Files.write(new File(folder.getRoot(), "records.json").toPath(), records.toString().getBytes(StandardCharsets.UTF_8));
        }
        promoServer = new PromoServer(folder.getRoot());
        // Set before the service is built so its request goes to this server's port.
        System.setProperty("mplguide.promo.server", promoServer.address());
        MoreAppDownloadService service = Robolectric.buildService(MoreAppDownloadService.class).create().get();
        // Idling the main looper lets work posted to it run; polling every 20 ms ends the wait
        // early once the service stops itself.
        for (long end = System.currentTimeMillis() + 3000; !shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return service;
    }

    private static JSONObject records(String flag, JSONArray cross, JSONArray hotlink, JSONArray accountwise) throws Exception {
        return new JSONObject().put("ads_show_flag", flag).put("Cross_platform_data", cross).put("All_hotlink", hotlink).put("Accountwise_App", accountwise);
    }

    private static JSONObject item(String name) throws Exception {
        return new JSONObject().put("AId", "1").put("AppName", name).put("PackageName", "com.example." + name).put("DAId", "92")
                .put("Downloads", "100").put("Views", "200").put("PromoBanner", "").put("Logo", "http://img/" + name + "-logo")
                .put("ShortDiscription", "").put("TId", "1").put("PrimaryLogos", "http://img/" + name + ".png").put("ssbanner", "")
                .put("Icon", "http://img/" + name + "-icon.jpg");
    }

    /**
     * App names in list order, so lists can be compared by content.
     */
    private static List<String> names(List<AllHotAppDataBens> apps) {
        List<String> names = new ArrayList<>();
        for (AllHotAppDataBens app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    private static void assertListsEmpty() {
        assertTrue(CommonArray.Cross_platform_data.isEmpty());
        assertTrue(CommonArray.allHotAppDataBens.isEmpty());
        assertTrue(CommonArray.Accountwise_App.isEmpty());
    }
}
