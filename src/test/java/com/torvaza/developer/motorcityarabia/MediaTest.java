/*
 * Robolectric tests of the news and video screens, run against the server tables that
 * StandIn.start returns, which are reset before and after each test. Each test seeds or edits rows
 * through add or server.table, then opens a fragment inside HomeActivity or launches an activity.
 * It waits with StandIn.until for lists, sliders and toasts to settle before reading them. Clicks
 * are checked by reading the next started intent, and next replays that intent into the activity
 * it names, so a flow can carry on across screens. login writes the signed-in user to default
 * shared preferences before a screen reads it.
 */
package com.torvaza.developer.motorcityarabia;

import static com.torvaza.developer.motorcityarabia.CarBrowsingTest.rows;
import static com.torvaza.developer.motorcityarabia.CarBrowsingTest.texts;
import static com.torvaza.developer.motorcityarabia.SearchTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Fragments.NewsAndArticlesFragment;
import com.torvaza.developer.motorcityarabia.Fragments.VideoCarFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** News and articles, and videos. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Set by start for each test; tests read and change its tables to seed rows and to check what
     * the screens stored.
     */
    private StandInServer server;
    /**
     * Set only by open and by the home-tile test; tests that read intents started from home rely
     * on one of these having run first.
     */
    private HomeActivity home;

    @Before
    public void start() {
        server = StandIn.start();
    }

    @After
    public void stop() {
        StandIn.stop();
    }

    /** Rows of a table: extra news or videos, one to a date in February, newest last. */
    private void add(String table, String title, int n, String... kv) {
        // Worked example for i = 3: id "103", title "Ford story 3", date "2019-02-13 09:00:00" and
        // views "3". The tests keep n at 8 or less, so the day stays two digits and inside
        // February.
        for (int i = 0; i < n; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", "" + (100 + i));
            o.addProperty("title", title + " " + i);
            o.addProperty("date", "2019-02-" + (10 + i) + " 09:00:00");
            o.addProperty("views", "" + i);
            // kv holds key and value in turn, so its length must be even; a "#" in a value becomes
            // i % 2, giving 0, 1, 0, ... across the rows, so a filter on that key matches every
            // other row.
            for (int k = 0; k < kv.length; k += 2) o.addProperty(kv[k], kv[k + 1].replace("#", "" + i % 2));
            o.add("photos", new JsonArray());
            server.table(table).add(o);
        }
    }

    private void login() {
        // Signs in as user 1, Sami Khalid. The comment test expects the form to be prefilled from
        // these fields and the uid to be stored as "1". commit writes synchronously, so the screen
        // launched next already sees the user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("LoginStatus", true)
                .putString("LogedInUser", "{\"user_id\":\"1\",\"reg_fname\":\"Sami\",\"reg_lname\":\"Khalid\",\"reg_email\":\"member@example.com\",\"reg_usertype\":\"3\"}")
                .commit();
    }

    /** HomeActivity with the fragment in its content frame, as the drawer and the home buttons put it there. */
    private View open(Fragment f) {
        // setup takes the activity through create, start and resume to visible, so its content
        // frame exists before the fragment goes in.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitNow();
        return f.getView();
    }

    private static <T extends Activity> T launch(Class<T> screen, Intent intent, int readyId) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // readyId is a view each screen shows once its data has arrived; the assertion fails if
        // StandIn.until reports that it never became visible.
        assertTrue(StandIn.until(() -> a.findViewById(readyId).getVisibility() == View.VISIBLE));
        return a;
    }

    /** The activity the screen started, opened with the intent it was given. */
    private static <T extends Activity> T next(Activity from, Class<T> screen, int readyId) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // the next one.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return launch(screen, i, readyId);
    }

    private static RecyclerView list(View root, int id, int rows) {
        RecyclerView rv = root.findViewById(id);
        // Waits for exactly rows items and at least one laid-out child, so callers can read row 0
        // at once; a list that keeps more or fewer items fails here.
        assertTrue(StandIn.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0));
        return rv;
    }

    /** The texts of row i as the adapter binds it. */
    private static String row(RecyclerView rv, int i) {
        return texts(CarBrowsingTest.row(rv, i));
    }

    /** The search action opens the filter panel; picks a category and a brand by name and searches for the word. */
    private static void search(View root, Toolbar bar, String word, String cat, String brand) {
        // The toolbar search action must show the search_meta panel first, because the spinners
        // and the search button are read from it.
        bar.findViewById(R.id.action_search).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.search_meta).getVisibility());
        ((EditText) bar.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText(word);
        // Category is picked before brand, and pick waits for each spinner's entries to load.
        pick(root.findViewById(R.id.categories), cat);
        pick(root.findViewById(R.id.brands), brand);
        root.findViewById(R.id.search_btn).performClick();
    }

    private static void pick(Spinner s, String item) {
        // The spinner adapters may fill only after a server reply, so the item is awaited first;
        // the assertion message names the missing item.
        assertTrue(item, StandIn.until(() -> {
            for (int i = 0; i < s.getAdapter().getCount(); i++) if (s.getAdapter().getItem(i).toString().equals(item)) return true;
            return false;
        }));
        // There is no break, so if two entries share the name the last one stays selected; false
        // skips the selection animation.
        for (int i = 0; i < s.getAdapter().getCount(); i++) if (s.getAdapter().getItem(i).toString().equals(item)) s.setSelection(i, false);
        // Not asserted: it only gives the selection time to settle before the caller goes on.
        StandIn.until(() -> s.getSelectedItem().toString().equals(item));
    }

    /** Types the form (typing clears a field's error) and sends it; returns the error a field then shows. */
    private static String comment(Activity a, String... typed) {
        // typed[0] goes to the comment, typed[1] to the full name and typed[2] to the email.
        // Errors are read back in the same order, so the first failing field wins.
        int[] ids = {R.id.comment_field, R.id.full_name_field, R.id.email_field};
        // Errors are cleared by hand before setText, so an error left from the previous call is
        // never read back as this call's result.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) a.findViewById(ids[i])).setError(null);
            ((EditText) a.findViewById(ids[i])).setText(typed[i]);
        }
        a.findViewById(R.id.submit_btn).performClick();
        for (int id : ids) {
            CharSequence e = ((EditText) a.findViewById(id)).getError();
            if (e != null) return e.toString();
        }
        // null means no field shows an error, which the tests take to mean the comment was
        // accepted.
        return null;
    }

    /**
     * The table starts with 4 news rows, and 7 are added, making 11. The first page shows 8,
     * newest first: the 4 seeded March rows, then Ford story 6, 5, 4 and 3, so row 7 is Ford story
     * 3 from 13 February.
     */
    @Test
    public void newsListPagesOnLoadMoreAndTheFeaturedSliderOpensAnArticle() {
        add("news", "Ford story", 7, "cat", "2", "bid", "4", "desc", "Ford item", "photo", "f.jpg");
        View v = open(new NewsAndArticlesFragment());
        RecyclerView rv = list(v, R.id.news_recycler, 8);
        assertEquals("Toyota unveils the new Camry Omar Saleh The new Camry arrives with a hybrid engine and a new design. 12/03/2019 Views 1,200 Comments 2",
                row(rv, 0));
        assertTrue(row(rv, 7), row(rv, 7).startsWith("Ford story 3"));
        ViewPager slider = v.findViewById(R.id.news_pager);
        assertTrue(StandIn.until(() -> slider.getAdapter() != null));
        assertEquals("the two featured articles", 2, slider.getAdapter().getCount());

        View more = v.findViewById(R.id.loadMoreNews);
        more.performClick();
        // The first load more brings the remaining 3 rows: 8 + 3 = 11.
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 11));
        more.performClick();
        // A second load more finds nothing new and hides the button, leaving the count at 11.
        assertTrue("nothing more", StandIn.until(() -> more.getVisibility() == View.GONE));
        assertEquals(11, rv.getAdapter().getItemCount());

        // ViewPager creates its pages lazily, so the first page is awaited before its image is
        // clicked.
        assertTrue(StandIn.until(() -> slider.getChildCount() > 0));
        slider.getChildAt(0).findViewById(R.id.slidr_img).performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        // The featured article is expected to pass its id, category and brand as three string
        // extras, here all "1".
        assertEquals(Arrays.asList("1", "1", "1"),
                Arrays.asList(article.getStringExtra("NEWSID"), article.getStringExtra("NEWSCAT"), article.getStringExtra("NEWSBRAND")));
    }

    @Test
    public void newsSearchByWordCategoryAndBrandAndNothingFound() {
        // With "#", the three rows get cat 0, 1 and 0, so only Ford story 1 is expected to match
        // Car news with brand Ford and the word "ford".
        add("news", "Ford story", 3, "cat", "#", "bid", "4", "desc", "<p>Ford item</p>");
        View v = open(new NewsAndArticlesFragment());
        // 7 rows: the 4 seeded plus the 3 added, all on one page.
        RecyclerView rv = list(v, R.id.news_recycler, 7);
        Toolbar bar = v.findViewById(R.id.toolbar_frag);
        search(v, bar, "ford", "Car news", "Ford");
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 1));
        assertTrue(row(rv, 0), row(rv, 0).startsWith("Ford story 1"));

        // An empty word with the category left at its prompt filters by brand alone, which leaves
        // the one Toyota row.
        search(v, bar, "", "Select Category", "Toyota");
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 1 && row(rv, 0).startsWith("Toyota unveils")));

        search(v, bar, "zeppelin", "Select Category", "Select Brand");
        // A search with no match shows the search_error toast and empties the list.
        assertTrue(StandIn.until(() -> home.getString(R.string.search_error).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rv.getAdapter().getItemCount());
        // Reset brings back the full list of 7 rows at once, with no wait.
        v.findViewById(R.id.reset_btn).performClick();
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void anArticleShowsItsTextPhotosVideosRelatedNewsAndCommentsAndShares() {
        View v = open(new NewsAndArticlesFragment());
        // Opens the first row, the Toyota article.
        list(v, R.id.news_recycler, 4).getChildAt(0).performClick();
        SingleNewsActivity a = next(home, SingleNewsActivity.class, R.id.nested_bar);
        // The list showed 1,200 views and the article shows 1,201, so opening the article counts
        // one view.
        assertEquals("Toyota unveils the new Camry Omar Saleh 12/03/2019 Views 1,201 Comments 2",
                texts(a.findViewById(R.id.news_title)) + " " + text(a, R.id.author) + " " + text(a, R.id.date) + " Views " + text(a, R.id.view_counter)
                        + " Comments " + text(a, R.id.comment_counter));
        assertEquals("The new Camry arrives with a hybrid engine and a new design.", text(a, R.id.description).trim());
        assertTrue(StandIn.until(() -> ((ViewPager) a.findViewById(R.id.news_pager)).getAdapter() != null));
        assertEquals("two photos", 2, ((ViewPager) a.findViewById(R.id.news_pager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Hyundai opens a new showroom in Jeddah 05/03/2019 Views 300 Comments 0"), rows(a.findViewById(R.id.related_recycler)));
        assertEquals("Comments (2)", text(a, R.id.comment_text));
        List<String> comments = rows(list(a.getWindow().getDecorView(), R.id.comment_recycler, 2));
        assertTrue(comments.toString(), comments.get(0).startsWith("Laila Looks very nice.") && comments.get(1).startsWith("Sami Great news"));

        RecyclerView videos = list(a.getWindow().getDecorView(), R.id.video_rv, 1);
        videos.getChildAt(0).findViewById(R.id.btnYoutube_player).performClick();
        assertEquals("https://www.youtube.com/watch?v=cAmRyViD01", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.twitter_share).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("&url=https://www.autonews.example/news/camry"));
        // Granted just before the Facebook share is tapped; the Twitter share above ran without
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        a.findViewById(R.id.fb_share).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getExtras().toString().contains("link=https://www.autonews.example/news/camry"));

        // The related row opens its article through the NEWSID extra, here "4".
        list(a.getWindow().getDecorView(), R.id.related_recycler, 1).getChildAt(0).performClick();
        assertEquals("4", shadowOf(a).getNextStartedActivity().getStringExtra("NEWSID"));
    }

    @Test
    public void aNotificationAndAHomeTileOpenTheArticleOfTheirId() {
        // A launch intent with sec "1" and sec_id "2" is expected to pass through the splash to
        // the article with id 2.
        AppSplash splash = Robolectric.buildActivity(AppSplash.class, new Intent(Intent.ACTION_MAIN).putExtra("sec", "1").putExtra("sec_id", "2")).setup().get();
        // peek leaves the intent in the queue so that next can take it.
        assertTrue(StandIn.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        assertEquals("Review: Nissan Patrol 2019", text(next(splash, SingleNewsActivity.class, R.id.nested_bar), R.id.news_title));

        // Changes the fifth home tile's app_section_id to "3" before HomeActivity loads the tiles;
        // that tile is then expected to open an article.
        server.table("home_features").get(4).addProperty("app_section_id", "3");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tiles = home.findViewById(R.id.icon_recycler);
        // Waits until every home_features row has a tile, so tile 4 exists.
        assertTrue(StandIn.until(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == server.table("home_features").size()));
        CarBrowsingTest.row(tiles, 4).findViewById(R.id.wrapper).performClick();
        assertEquals("Five tips for buying a used car", text(next(home, SingleNewsActivity.class, R.id.nested_bar), R.id.news_title));
    }

    @Test
    public void anArticleTheServerNoLongerHasStillShowsTheNewsOfItsCategoryAndItsSharesWaitForIt() {
        // Id 99 is not among the server's articles, yet the category extra "3" is still expected
        // to fill the related list.
        Intent intent = new Intent().putExtra("NEWSID", "99").putExtra("NEWSCAT", "3").putExtra("NEWSBRAND", "0");
        SingleNewsActivity a = launch(SingleNewsActivity.class, intent, R.id.nested_bar);
        assertTrue(rows(list(a.getWindow().getDecorView(), R.id.related_recycler, 1)).get(0).startsWith("Five tips"));
        a.findViewById(R.id.twitter_share).performClick();
        // With no article loaded, the Twitter share starts nothing, so the queue stays empty.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aCommentIsCheckedThenStoredAndListedFirst() {
        // Signed in, so the name and email fields start filled from the stored user.
        login();
        Intent intent = new Intent().putExtra("NEWSID", "2").putExtra("NEWSCAT", "2").putExtra("NEWSBRAND", "2");
        SingleNewsActivity a = launch(SingleNewsActivity.class, intent, R.id.nested_bar);
        assertEquals("Sami Khalid member@example.com", text(a, R.id.full_name_field) + " " + text(a, R.id.email_field));
        // A single space counts as an empty comment.
        assertEquals(a.getString(R.string.error_comment_empty), comment(a, " ", "Sami Khalid", "member@example.com"));
        assertEquals(a.getString(R.string.error_fullname_empty), comment(a, "Which trim?", "", "member@example.com"));
        // "sami@" has no domain and is refused with error_email.
        assertEquals(a.getString(R.string.error_email), comment(a, "Which trim?", "Sami Khalid", "sami@"));
        assertEquals(null, comment(a, "Which trim?", "Sami Khalid", "member@example.com"));
        assertTrue(StandIn.until(() -> a.findViewById(R.id.info_wrapper).getVisibility() == View.VISIBLE));
        // The new comment is expected as the third row, after the two the table already holds.
        JsonObject stored = server.table("news_comments").get(2);
        assertEquals("2 1 Sami Khalid Which trim?", stored.get("nid").getAsString() + " " + stored.get("uid").getAsString() + " "
                + stored.get("name").getAsString() + " " + stored.get("comment").getAsString());

        // A fresh launch of the same article lists only this comment, with a count of 1.
        SingleNewsActivity again = launch(SingleNewsActivity.class, intent, R.id.nested_bar);
        assertTrue(row(list(again.getWindow().getDecorView(), R.id.comment_recycler, 1), 0).startsWith("Sami Khalid Which trim?"));
        assertEquals("Comments (1)", text(again, R.id.comment_text));
    }

    @Test
    public void videosHomeShowsTheMostWatchedSliderAndTheSportsAndNewCarRows() {
        // Each row list holds 2 videos. The slider holds 4 sorted by views, so Mustang with 3,100
        // comes first, and its date is shown in the short d/M/yy form.
        View v = open(new VideoCarFragment());
        RecyclerView sports = list(v, R.id.sports_car_recycler, 2), newCars = list(v, R.id.new_cars_recycler, 2);
        assertEquals(Arrays.asList("BMW X5 on the track 09/03/2019 Views 1,800", "Mustang sound check 02/03/2019 Views 3,100"), rows(sports));
        assertEquals(Arrays.asList("Camry 2019 walkaround 11/03/2019 Views 2,300", "Patrol 2019 first drive 07/03/2019 Views 950"), rows(newCars));
        ViewPager slider = v.findViewById(R.id.vid_pager);
        assertTrue(StandIn.until(() -> slider.getVisibility() == View.VISIBLE && slider.getChildCount() > 0));
        assertEquals(4, slider.getAdapter().getCount());
        assertEquals("most watched first", "Mustang sound check 2/3/19 Views 3,100", texts(slider.getChildAt(0)));

        slider.getChildAt(0).performClick();
        // Video ids travel in the VIDID extra: the first slider page is video 4 and the first
        // sports row is video 2.
        assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("VIDID"));
        sports.getChildAt(0).performClick();
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("VIDID"));
        // See all sports opens the videos search page.
        v.findViewById(R.id.see_all_sports).performClick();
        assertEquals(VideosSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosPageOnLoadMoreShowAsAGridAndSearchByWordCategoryAndBrand() {
        // All 8 added rows get upload_type "1"; with the 4 seeded videos that makes 12.
        add("videos", "Elantra clip", 8, "cat", "1", "bid", "3", "desc", "Clip", "upload_type", "1");
        VideosSearchActivity a = Robolectric.buildActivity(VideosSearchActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        // The first page shows 8, newest first, so the seeded Camry row leads.
        RecyclerView rv = list(v, R.id.vid_recycler, 8);
        assertEquals("Camry 2019 walkaround 11/03/2019 Views 2,300", row(rv, 0));
        a.findViewById(R.id.loadMoreNews).performClick();
        // Load more brings the other 4 rows: 8 + 4 = 12.
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 12));
        shadowOf(a).clickMenuItem(R.id.action_grid);
        // The grid menu item swaps the layout manager of the same list.
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);

        Toolbar bar = a.findViewById(R.id.toolbar_frag);
        search(v, bar, "clip", "Sports cars", "Hyundai");
        // All 8 added rows share cat 1 and bid 3, so all of them match, and Elantra clip 7, dated
        // 17 February, leads.
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 8 && row(rv, 0).startsWith("Elantra clip 7")));
        search(v, bar, "", "Select Category", "BMW");
        assertTrue(StandIn.until(() -> rv.getAdapter().getItemCount() == 1 && row(rv, 0).startsWith("BMW X5")));
        search(v, bar, "zeppelin", "Select Category", "Select Brand");
        assertTrue(StandIn.until(() -> a.getString(R.string.search_error).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void aSearchListsItsVideosWhenThePageOpenedWithNone() {
        // Emptying the table makes the page open with no rows; the progress view hiding marks that
        // load as done before rows are added.
        server.table("videos").clear();
        VideosSearchActivity a = Robolectric.buildActivity(VideosSearchActivity.class).setup().get();
        assertTrue(StandIn.until(() -> a.findViewById(R.id.vid_progress).getVisibility() == View.GONE));
        add("videos", "Elantra clip", 2, "cat", "1", "bid", "3", "desc", "Clip", "upload_type", "1");
        // The two rows were added after the page opened, so only the search can fetch them from
        // the server.
        search(a.getWindow().getDecorView(), a.findViewById(R.id.toolbar_frag), "clip", "Select Category", "Select Brand");
        // Newest first: Elantra clip 1, dated 11 February, leads.
        assertTrue(row(list(a.getWindow().getDecorView(), R.id.vid_recycler, 2), 0).startsWith("Elantra clip 1"));
    }

    @Test
    public void aVideoTheServerNoLongerHasShowsAnEmptyPageWhoseSharesDoNothing() {
        // ns_view is the view awaited as ready, and it is expected to show even for an id the
        // server lacks.
        SingleVideoActivity a = launch(SingleVideoActivity.class, new Intent().putExtra("VIDID", "99"), R.id.ns_view);
        a.findViewById(R.id.twitter_share).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aVideoPlaysCountsAViewAndTakesALikeOrAnUnlike() {
        // Signed in as user 1, whose like is recorded in the video_likes table.
        login();
        SingleVideoActivity a = launch(SingleVideoActivity.class, new Intent().putExtra("VIDID", "2"), R.id.ns_view);
        // 1,801 against the list's 1,800: opening the video counts a view.
        assertEquals("BMW X5 on the track Powered by: Motor Channel 09/03/2019 1,801", text(a, R.id.vid_title) + " " + text(a, R.id.vid_author) + " "
                + text(a, R.id.vid_date) + " " + text(a, R.id.views_counter));
        assertEquals("the embedded player", View.VISIBLE, a.findViewById(R.id.wv_wrap).getVisibility());
        RecyclerView related = list(a.getWindow().getDecorView(), R.id.related_recycler, 4);

        a.findViewById(R.id.like).performClick();
        assertTrue(StandIn.until(() -> a.getString(R.string.liked).equals(ShadowToast.getTextOfLatestToast())));
        // A like writes the first video_likes row with like "1". The unlike then changes that same
        // row to "2" rather than adding a row.
        assertEquals("1", server.table("video_likes").get(0).get("like").getAsString());
        a.findViewById(R.id.unlike).performClick();
        assertTrue(StandIn.until(() -> a.getString(R.string.unliked).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("2", server.table("video_likes").get(0).get("like").getAsString());

        related.getChildAt(0).performClick();
        // Tapping a related video finishes this activity before the next one opens.
        assertTrue("the related video replaces this one", a.isFinishing());
        SingleVideoActivity b = next(a, SingleVideoActivity.class, R.id.ns_view);
        assertEquals("Mustang sound check 3,101", text(b, R.id.vid_title) + " " + text(b, R.id.views_counter));
        // Video 4 is expected to play in video_view, not in the embedded player wv_wrap used for
        // video 2.
        assertEquals("a file video plays in the video view", View.VISIBLE, b.findViewById(R.id.video_view).getVisibility());
    }

    @Test
    public void aRepeatedLikeIsRefusedOnTheDeviceAndByTheServerAndANotificationOpensTheVideo() {
        login();
        SingleVideoActivity a = launch(SingleVideoActivity.class, new Intent().putExtra("VIDID", "1"), R.id.ns_view);
        a.findViewById(R.id.unlike).performClick();
        assertTrue(StandIn.until(() -> a.getString(R.string.unliked).equals(ShadowToast.getTextOfLatestToast())));
        // Cleared so that the next toast read comes from the second tap.
        ShadowToast.reset();
        a.findViewById(R.id.unlike).performClick();
        // Read without waiting: the second unlike is expected to be refused on the device at once.
        assertEquals(a.getString(R.string.already_unliked), ShadowToast.getTextOfLatestToast());

        AppSplash splash = Robolectric.buildActivity(AppSplash.class, new Intent(Intent.ACTION_MAIN).putExtra("sec", "2").putExtra("sec_id", "1")).setup().get();
        assertTrue(StandIn.until(() -> shadowOf(splash).peekNextStartedActivity() != null));
        SingleVideoActivity b = next(splash, SingleVideoActivity.class, R.id.ns_view);
        // 2,302: the first screen and this one each counted a view on top of 2,300.
        assertEquals("Camry 2019 walkaround 2,302", text(b, R.id.vid_title) + " " + text(b, R.id.views_counter));
        ShadowToast.reset();
        b.findViewById(R.id.unlike).performClick();
        // The fresh screen b is expected to learn of the earlier unlike from video_likes, which
        // still holds a single row.
        assertTrue("stored earlier", StandIn.until(() -> a.getString(R.string.already_unliked).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.table("video_likes").size());
    }

    @Test
    public void aVideoCommentIsCheckedThenStoredAndListedFirst() {
        // Not signed in, so the stored uid is expected to be 0.
        SingleVideoActivity a = launch(SingleVideoActivity.class, new Intent().putExtra("VIDID", "2"), R.id.ns_view);
        assertEquals(2, list(a.getWindow().getDecorView(), R.id.comment_recycler, 2).getAdapter().getItemCount());
        // An empty email gives error_email_empty, a different message from the malformed-email
        // error in the news test.
        assertEquals(a.getString(R.string.error_email_empty), comment(a, "Great laps", "Huda", ""));
        assertEquals(null, comment(a, "Great laps", "Huda", "huda@example.com"));
        assertTrue(StandIn.until(() -> a.findViewById(R.id.info_layout).getVisibility() == View.VISIBLE));
        // Third row: it comes after the two comments video 2 already lists.
        JsonObject stored = server.table("video_comments").get(2);
        assertEquals("logged out: uid 0", "2 0 Huda Great laps", stored.get("nid").getAsString() + " " + stored.get("uid").getAsString() + " "
                + stored.get("name").getAsString() + " " + stored.get("comment").getAsString());

        SingleVideoActivity again = launch(SingleVideoActivity.class, new Intent().putExtra("VIDID", "2"), R.id.ns_view);
        // The new comment is listed first of the 3.
        assertTrue(row(list(again.getWindow().getDecorView(), R.id.comment_recycler, 3), 0).startsWith("Huda Great laps"));
    }
}
