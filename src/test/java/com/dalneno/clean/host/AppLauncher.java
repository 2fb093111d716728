/*
 * Runs the app once as a device would and saves a picture of the screen where it ends. Three
 * system properties steer the run: tap names a view id to click on the first screen, run.seconds
 * sets how long each launched activity may run, and screen.png replaces the output path. Control
 * goes from start to launch for the launcher activity, then through the optional tap. After that,
 * launch is called for each activity the previous one started, until none is started. Only the
 * last activity is drawn.
 */
package com.dalneno.clean.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.dalneno.clean.Host;

import stubserver.LocalServer;

/**
 * The host's part of starting the app: launches the manifest's launcher activity as a device
 * would, lets it run, optionally taps the view named by -Dtap (a resource id name), starts each
 * activity the app asks for, and writes what the screen shows to target/screen.png. Run it with
 * the README's start command; it is not part of the test suite. The local server stand-in plays
 * the outside servers for the run; the device is phone-sized, runs a few user apps of its own and
 * reports their memory as a device does (Host.Device).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.Device.class, qualifiers = "w360dp-h640dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Started before any activity, so the app's requests during the run reach it. It is
        // stopped only at the end, after its received list has been printed.
        LocalServer server = new LocalServer(0).useAsProxy();
        Host.installApp("com.example.music", "Music", false);
        Host.installApp("com.example.chat", "Chat", false);
        Host.installApp("com.example.game", "Game", false);
        Host.runProcesses("com.example.music", "com.example.chat", "com.example.game");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The intent comes from the package manager, so the first activity is the one the manifest
        // marks as launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = launch(intent);
        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            View target = activity.findViewById(activity.getResources().getIdentifier(tap, "id", pkg));
            target.performClick();
            // Advances the main looper by one second so the click's posted work runs and any
            // activity it starts is recorded before the loop below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Each launched activity is asked for the next intent it started, and that intent is
        // launched in turn; the loop ends at the first activity that starts nothing.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = launch(next);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which is laid out because launch made the
        // activity visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen.png", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen of " + activity.getClass().getName() + " written to " + out.getAbsolutePath());
        // Prints the first entry of each request record the server kept.
        for (String[] request : server.received) {
            System.out.println("Local server received: " + request[0]);
        }
        server.stop();
    }

    /**
     * Loads the class named by the intent's component, then creates the activity, resumes it and
     * makes it visible. It lets scheduled work run for run.seconds, 3 by default or 3000 ms,
     * before returning.
     */
    private static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        Host.settle(Long.getLong("run.seconds", 3) * 1000);
        return activity;
    }
}
