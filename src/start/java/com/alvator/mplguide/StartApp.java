package com.alvator.mplguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvator.mplguide.Exit.MoreAppActivity;
import com.alvator.mplguide.Exit.MoreAppDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import promoserver.PromoServer;

/**
 * Starts the app with Robolectric as its host and goes through it as a user would: StartActivity
 * and the promo service it starts, here pointed at the promo server stand-in serving the sample
 * records in stubs/promoserver/data, the more apps screen, back, and the exit screen and its skip.
 * Each screen's texts and images are printed, each image with its size and the colour at its
 * centre.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PromoServer promoServer = new PromoServer(new File("stubs/promoserver/data"));
        // Set before the first activity is built, since the service it starts reads the server
        // address from this property.
        System.setProperty("mplguide.promo.server", promoServer.address());
        System.out.println("promo server stand-in: " + promoServer.address());

        // setup() only records the service start; Robolectric doesn't run it, so runService does.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        runService(start);
        show("start", start);

        System.out.println("> tap More Apps");
        start.findViewById(R.id.btnMoreApps).performClick();
        // getNextStartedActivity removes the intent it returns, and the new activity is built from
        // that intent.
        Activity moreApps = Robolectric.buildActivity(MoreAppActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        show("more_apps", moreApps);

        System.out.println("> back");
        moreApps.onBackPressed();
        StartActivity again = Robolectric.buildActivity(StartActivity.class, shadowOf(moreApps).getNextStartedActivity()).setup().get();
        // The new StartActivity starts the service again, so it is run here too.
        runService(again);
        System.out.println("> back");
        again.onBackPressed();
        show("exit", again);

        System.out.println("> tap Skip");
        again.findViewById(R.id.txtSkip).performClick();
        System.out.println("StartActivity finished: " + again.isFinishing());
        promoServer.stop();
    }

    /** Runs the service that the activity started, as Android would, until it stops itself, then destroys it. */
    private static void runService(Activity activity) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedService();
        ServiceController<MoreAppDownloadService> service = Robolectric.buildService(MoreAppDownloadService.class, intent).create();
        // The request goes to a real HTTP server, so this waits in real time, up to 15 s, idling
        // the main looper so that work posted to it runs.
        for (long end = System.currentTimeMillis() + 15000; !shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        boolean stoppedBySelf = shadowOf(service.get()).isStoppedBySelf();
        System.out.println("MoreAppDownloadService " + (stoppedBySelf ? "stopped itself" : "is still running"));
        if (stoppedBySelf) {
            // A service still running after 15 s is left undestroyed.
            service.destroy();
        }
    }

    /** Waits for the screen's images, then prints what it shows. */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 10000;
        // The do-while idles at least once even when there are no images; after 10 s the screen is
        // printed anyway.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (!imagesLoaded(root) && System.currentTimeMillis() < end);
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")");
        print(root);
    }

    private static boolean imagesLoaded(View view) {
        // Hidden image views count too, so an empty one that is never filled makes show wait the
        // full 10 s.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The image's size and the colour at its centre tell which picture was loaded.
            Drawable image = ((ImageView) view).getDrawable();
            // A drawable with no intrinsic size, such as -1, makes createBitmap throw.
            Bitmap pixels = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            image.setBounds(0, 0, pixels.getWidth(), pixels.getHeight());
            image.draw(new Canvas(pixels));
            // Masking drops alpha: opaque red 0xFFFF0000 prints #FF0000.
            System.out.println(String.format("  image %dx%d #%06X", pixels.getWidth(), pixels.getHeight(), pixels.getPixel(pixels.getWidth() / 2, pixels.getHeight() / 2) & 0xFFFFFF));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
