/*
 * Walks the app from its launcher activity through up to five screens under Robolectric, using a
 * StandInServer on local port 8080 that is reused if one is already listening and otherwise
 * started and stopped here. start builds each activity, settle advances the main looper until that
 * activity starts another, show prints its class and visible texts, and write saves a PNG per
 * screen, plus one per showing dialog, under target/screens. Each next screen is built from the
 * component named in the intent the previous one started.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/**
 * The start (README: `mvn -B test -Dtest=AppStart`, not part of the test run): launches AppSplash as
 * the launcher does, with the stand-in server on 127.0.0.1:8080 (one already running there, or one
 * started here), follows the screens it opens, prints each screen's activity and visible texts and
 * writes a PNG of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        // A server already answering on port 8080 is reused and own stays null, so the finally
        // block stops only a server started here.
        StandInServer own = running() ? null : StandInServer.start("127.0.0.1", 8080);
        // Set before the first activity is built, so code that reads mca.api.base_url at startup
        // already sees the local server.
        System.setProperty("mca.api.base_url", "http://127.0.0.1:8080/");
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity screen = Robolectric.buildActivity(AppSplash.class, intent).setup().get();
            // At most five screens are shown, and the walk ends early once settle reports that a
            // screen opened nothing.
            for (int n = 1; screen != null && n <= 5; n++) {
                // Settling comes first so that the printed texts and the picture show what the
                // screen loaded, not its empty start.
                Intent next = settle(screen);
                show(n, screen);
                screen = next == null ? null
                        : (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                                .asSubclass(Activity.class), next).setup().get();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            if (own != null) {
                own.stop();
            }
        }
    }

    private static boolean running() {
        try (Socket s = new Socket()) {
            // Uses a 300 ms connect timeout; a refusal and a timeout both land in the catch and
            // count as no server.
            s.connect(new InetSocketAddress("127.0.0.1", 8080), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lets the screen load (network answers, delayed starts) for up to 6 s; returns the screen it opened. */
    private static Intent settle(Activity screen) {
        // 60 rounds of 100 ms of main-looper time make the 6 s; each round also sleeps 20 ms of
        // real time so work on other threads, such as network calls, can finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Intents without a component are passed over and waiting continues, since the next
            // activity is built from the component's class name.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the walk as if nothing had been opened.
                return null;
            }
        }
        return null;
    }

    private static void show(int n, Activity screen) throws IOException {
        String name = screen.getClass().getSimpleName();
        System.out.println("screen " + n + ": " + name);
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Only the most recent dialog is checked, and only if it is still showing; its texts
        // follow the screen's in the list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
            root = dialog.getWindow().getDecorView();
        }
        System.out.println("  texts: " + texts);
        // File names pad the screen number to two digits, so screen 3 of AppSplash becomes
        // 03-AppSplash.
        write(root.getRootView().getWidth() > 0 ? screen.getWindow().getDecorView() : root,
                String.format("%02d-%s", n, name));
        // When a dialog was showing, its decor view is saved as a second picture with a -dialog
        // suffix.
        if (root != screen.getWindow().getDecorView()) {
            write(root, String.format("%02d-%s-dialog", n, name));
        }
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void write(View view, String name) throws IOException {
        // A view that was never laid out has a zero side and gets no picture, since a bitmap
        // cannot be created with a zero dimension.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: target/screens/" + name + ".png");
    }
}
