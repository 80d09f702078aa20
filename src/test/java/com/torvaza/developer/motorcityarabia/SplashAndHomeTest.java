/*
 * Checks the splash's version check and the home screen against the stub server. Each test starts
 * the server itself rather than before it, so one test can first run with no server. The splash
 * cases cover the update dialog that sends the user to the store, going on to HomeActivity, and a
 * retry dialog that succeeds once the server is up. The home tests wait through home() until
 * brands and texts have loaded, then check the brands, the news and the Arabic layout.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandInServer;

/** The version check on the splash, and the home screen's content. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndHomeTest {

    @After
    public void stopServer() {
        // Stops whichever server the test started.
        StandIn.stop();
    }

    private static android.support.v7.app.AlertDialog dialog() {
        // Waits for a showing AppCompat AlertDialog and returns it, or null when none appears, so
        // callers assert it is not null.
        return StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing())
                ? (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private static String message(android.support.v7.app.AlertDialog dialog) {
        // Reads the dialog's text from the platform message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewerVersionOnTheServerBlocksWithTheUpdateDialog() {
        StandInServer server = StandIn.start();
        // Changing app_versions in the server config is what makes the splash show new_download.
        server.conf().getAsJsonObject("app_versions").addProperty("3", "2");
        AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();

        android.support.v7.app.AlertDialog dialog = dialog();
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.new_download), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the store intent is recorded.
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        // The store link uses the market scheme with the app's own package name, and the splash
        // finishes behind it.
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSameVersionGoesOnToHome() {
        StandIn.start();
        AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
        // Waits until the splash has started something, then checks that it is home.
        assertTrue(StandIn.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noServerOffersRetryAndRetryGoesOnOnceTheServerAnswers() {
        // A base URL that nothing answers makes the first check fail with intrnet_error.
        System.setProperty("mca.api.base_url", "http://127.0.0.1:9/");
        AppSplash splash = Robolectric.buildActivity(AppSplash.class).setup().get();
        android.support.v7.app.AlertDialog dialog = dialog();
        assertNotNull(dialog);
        assertEquals(splash.getString(R.string.intrnet_error), message(dialog));
        assertEquals(splash.getString(R.string.retry), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // The server starts only after the failure, so the retry reaches it.
        StandIn.start();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView brands = home.findViewById(R.id.brands_recycler);
        // Ready once brands are bound and more than 20 texts are on screen, so the other sections
        // have loaded too.
        assertTrue(StandIn.until(() -> brands.getAdapter() != null && brands.getAdapter().getItemCount() > 0
                && texts(home.getWindow().getDecorView(), new ArrayList<>()).size() > 20));
        return home;
    }

    @Test
    public void homeShowsTheServersBrandsAndLatestNews() {
        StandInServer server = StandIn.start();
        HomeActivity home = home();
        RecyclerView brands = home.findViewById(R.id.brands_recycler);
        // With more than 9 brand rows only 9 show; with fewer, all of them show.
        assertEquals("every brand, up to the 9 asked for", Math.min(9, server.table("brands").size()),
                brands.getAdapter().getItemCount());
        List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Toyota unveils the new Camry"));
    }

    @Test
    public void homeFollowsArabic() {
        StandIn.start();
        // Lang ar with LangSet true switches the app to Arabic before home is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Lang", "ar").putBoolean("LangSet", true).commit();
        HomeActivity home = home();
        List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("تويوتا تكشف عن كامري الجديدة"));
        // Arabic also turns the window right-to-left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
    }
}
