/*
 * Tests three core pieces without the stub server: ApiClient's base URL and which of its clients
 * has an HTTP cache, the application's language setting, and EndlessRecyclerViewScrollListener's
 * load-more trigger. The trigger is exercised on a plain list of fixed-size rows whose count the
 * test raises by hand. The base URL system property is cleared after each test so later tests see
 * the default.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaza.developer.motorcityarabia.Api.ApiClient;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;
import com.torvaza.developer.motorcityarabia.Utility.Views.EndlessRecyclerViewScrollListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the core classes that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class CoreClassesTest {

    @After
    public void clearBaseUrl() {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    @Test
    public void apiClientTakesItsBaseUrlFromTheSettingAndCachesOnlyInGetClient() {
        // The non-cached client is built before the property is set and gets the default URL,
        // while getClient afterwards reports the new one.
        assertEquals("http://127.0.0.1:8080/", ApiClient.getClientNonCached().baseUrl().toString());
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:9999/");
        assertEquals("http://127.0.0.1:9999/", ApiClient.getClient().baseUrl().toString());
        // callFactory is the OkHttpClient behind Retrofit; only getClient's client carries a
        // Cache.
        assertNotNull(((okhttp3.OkHttpClient) ApiClient.getClient().callFactory()).cache());
        assertNull(((okhttp3.OkHttpClient) ApiClient.getClientNonCached().callFactory()).cache());
    }

    @Test
    public void applicationReportsTheLanguageLastSet() {
        MotorCityArabiaGlobal app = (MotorCityArabiaGlobal) RuntimeEnvironment.getApplication();
        assertEquals("en", app.getLang());
        app.setLang("ar");
        assertEquals("ar", app.getLang());
    }

    @Test
    public void loadMoreFiresOnceNearTheEndUntilTheNextPageArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        Rows rows = new Rows(20);
        list.setAdapter(rows);
        // The list is 300 by 500 pixels with 50-pixel rows, so ten of the 20 rows fit and 500
        // pixels of scrolling reach the end.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 500));
        int[] loads = {0};
        EndlessRecyclerViewScrollListener listener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        list.addOnScrollListener(listener);
        shadowOf(getMainLooper()).idle();

        // After 100 pixels the last visible row is 11 of 20, not near enough to the end.
        list.scrollBy(0, 100);
        assertEquals("not near the end yet", 0, loads[0]);

        // 400 more pixels reach the bottom with rows 10 to 19 shown, and the next 100 cannot move
        // further; only one load is counted while no new rows have come.
        list.scrollBy(0, 400);
        list.scrollBy(0, 100);
        assertEquals("one call while the page loads", 1, loads[0]);
        list.scrollBy(0, -50);
        assertEquals("scrolling back does not load", 1, loads[0]);

        // Raising the count to 30 stands for the next page arriving; after layout the list can
        // scroll 500 pixels more, and reaching the new end loads once again.
        rows.count = 30;
        rows.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
        list.scrollBy(0, 600);
        assertEquals("the next page arrived, so the end loads again", 2, loads[0]);
    }

    /**
     * Adapter of fixed 300 by 50 text rows whose count the test sets directly before notifying the
     * list.
     */
    private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(300, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
