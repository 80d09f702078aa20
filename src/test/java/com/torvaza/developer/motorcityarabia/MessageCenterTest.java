/*
 * Robolectric tests of MessageCenterActivity, run against the server tables StandIn.start returns,
 * with user 1 signed in through shared preferences before each test. rows reads every row of
 * section_rv by scrolling each position into view and idling the main looper, so rows beyond the
 * first screen get bound. It then scrolls back so openRow can find row 0. form and send drive the
 * ticket and reply dialogs through the toolbar menu and report the toast each tap gives. The tests
 * then check both the screen and the rows stored in mc_threads and mc_replies.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.MessageCenterScreens.MessageCenterActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The message center: sections, threads and their read count, tickets to the support team and replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Set before each test; its tables are read and changed to check what the screen stores.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandIn.start();
        // User 1, Sami Khalid, is the default reader; the paging test signs in as user 2 to see an
        // empty listing.
        login("1", "Sami", "Khalid");
    }

    @After
    public void stopServer() {
        StandIn.stop();
    }

    private static void login(String id, String first, String last) {
        // commit writes synchronously, so the activity built next reads this user; the name is
        // shown as the author of threads the user sends.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("LoginStatus", true)
                .putString("LogedInUser", "{\"user_id\":\"" + id + "\",\"reg_fname\":\"" + first + "\",\"reg_lname\":\"" + last
                        + "\",\"reg_usertype\":\"3\"}").commit();
    }

    private static MessageCenterActivity open(Intent intent) {
        return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
    }

    /** The titles of the rows of the listing or thread shown, once at least `atLeast` are there. */
    private static List<String> rows(MessageCenterActivity mc, int atLeast) {
        // section_rv is looked up on every poll and checked for null, since the list may not be in
        // place yet.
        assertTrue(StandIn.until(() -> {
            RecyclerView rv = mc.findViewById(R.id.section_rv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast && rv.getChildCount() > 0;
        }));
        RecyclerView rv = mc.findViewById(R.id.section_rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only laid-out rows have a view holder, so each row is scrolled to and the looper
            // idled before its holder is read.
            rv.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            out.add(texts(rv.findViewHolderForAdapterPosition(i).itemView, new ArrayList<>()).toString());
        }
        // Scrolling back keeps row 0's holder available to openRow.
        rv.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        return out;
    }

    private static void openRow(MessageCenterActivity mc, int position) {
        ((RecyclerView) mc.findViewById(R.id.section_rv)).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.click_wrapper).performClick();
        // Idling lets the screen switch to the thread before the caller reads its rows.
        shadowOf(getMainLooper()).idle();
    }

    private static String title(MessageCenterActivity mc) {
        return String.valueOf(mc.getSupportActionBar().getTitle());
    }

    private static boolean menuShows(MessageCenterActivity mc, int item) {
        return ((Toolbar) mc.findViewById(R.id.app_bar)).getMenu().findItem(item).isVisible();
    }

    private static AlertDialog form(MessageCenterActivity mc, int item) {
        // Reset so getLatestDialog cannot return a dialog left from an earlier form.
        ShadowDialog.reset();
        shadowOf(mc).clickMenuItem(item);
        assertTrue(StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps send; returns the toast it gave (null for none). */
    private static String send(AlertDialog dialog) {
        // Reset first, so a null result means this tap gave no toast, not that an older toast is
        // being read.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theNotificationMenuOpensTheMessageCenterWhereReadingAThreadLowersTheCount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The second entry of the badge menu carries the unread count, which reads 2 once the
        // count arrives from the server.
        assertTrue(StandIn.until(() -> home.findViewById(R.id.badge_icon_button) != null
                && home.getMenuListNotification().get(1).getTitle().equals("Message Center (2)")));
        home.findViewById(R.id.badge_icon_button).performClick();
        shadowOf(getMainLooper()).idle();
        // The notification menu is a DialogFragment tagged "dialog", and its list is the view with
        // id rv.
        RecyclerView menu = ((DialogFragment) home.getFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.rv);
        assertEquals("Message Center (2)", texts(menu.findViewHolderForAdapterPosition(1).itemView, new ArrayList<>()).get(0));
        menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_view).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), started.getComponent().getClassName());

        MessageCenterActivity mc = open(started);
        // Only the first row, the user's own thread, ends with a View More label.
        assertEquals(Arrays.asList(
                "[Question about my ad, Sami Khalid, 2019-03-14 13:30:00, Why is my Sportage (ad #110) still pending?, View More]",
                "[New: chat with sellers, 2019-03-10 09:00:00, You can now chat with sellers from the car page.]",
                "[Finance week, 2019-03-05 09:00:00, Special finance rates all week.]"), rows(mc, 3));
        assertTrue(StandIn.until(() -> title(mc).equals("Message Center (2)")));
        openRow(mc, 0);
        assertEquals(Arrays.asList(
                "[Question about my ad, Sami Khalid, 2019-03-14 13:30:00, Why is my Sportage (ad #110) still pending?]",
                "[Question about my ad, Support team, 2019-03-14 14:00:00, We received your question about ad #110.]",
                "[Question about my ad, Support team, 2019-03-14 15:00:00, It is being reviewed and will be live within a day.]"), rows(mc, 3));
        // Opening the unread thread drops the title count from 2 to 1 and sets the thread's read
        // field to "1" on the server.
        assertTrue(StandIn.until(() -> title(mc).equals("Message Center (1)")));
        assertEquals("1", server.table("mc_threads").get(0).get("read").getAsString());
    }

    @Test
    public void aNotificationOpensItsThreadInItsSectionAndBackLeadsHome() {
        // SRC, SEC and SEC_ID are int extras; here they lead straight to thread 2 inside its
        // section.
        MessageCenterActivity mc = open(new Intent().putExtra("SRC", 0).putExtra("SEC", 25).putExtra("SEC_ID", 2));
        assertEquals(Arrays.asList("[New: chat with sellers, 2019-03-10 09:00:00, You can now chat with sellers from the car page.]"), rows(mc, 1));
        assertFalse("only contact threads take replies", menuShows(mc, R.id.reply_ticket));
        // The first back returns to that section's listing, which holds one row and offers a new
        // ticket.
        mc.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(StandIn.until(() -> mc.findViewById(R.id.stateful) != null));
        assertEquals("the announcements only", 1, rows(mc, 1).size());
        assertTrue(menuShows(mc, R.id.new_ticket));
        // A second back starts HomeActivity and finishes the message center.
        mc.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(mc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mc.isFinishing());
    }

    @Test
    public void aTicketIsCheckedThenSentAndAnsweredInItsThread() {
        // rows waits for the listing first, so the menu exists before form clicks it.
        MessageCenterActivity mc = open(new Intent());
        rows(mc, 3);
        AlertDialog ticket = form(mc, R.id.new_ticket);
        Spinner subject = ticket.findViewById(R.id.ticket_subject);
        // The subject spinner has four entries. The form checks the title, then the description,
        // then the subject, and the dialog stays open while any of them is missing.
        assertEquals(4, subject.getAdapter().getCount());
        assertEquals(mc.getString(R.string.please_add_title), send(ticket));
        ((EditText) ticket.findViewById(R.id.ticket_title)).setText("Photos not showing");
        assertEquals(mc.getString(R.string.please_add_description), send(ticket));
        ((EditText) ticket.findViewById(R.id.ticket_description)).setText("The photos of my Corolla ad do not appear.");
        assertEquals(mc.getString(R.string.please_select_subject), send(ticket));
        assertTrue(ticket.isShowing());
        // Selection 3 is stored as subject "3".
        subject.setSelection(3);
        send(ticket);
        assertFalse(ticket.isShowing());
        assertTrue(toasted(mc.getString(R.string.ticket_sent)));
        assertTrue(StandIn.until(() -> rows(mc, 4).get(0).startsWith("[Photos not showing, Sami Khalid,")));
        // Index 4 is the new fifth row, stored with uid "1", type "24" and subject "3".
        JsonObject stored = server.table("mc_threads").get(4);
        assertEquals(Arrays.asList("1", "24", "3"), Arrays.asList(stored.get("uid").getAsString(), stored.get("type").getAsString(),
                stored.get("subject").getAsString()));

        openRow(mc, 0);
        rows(mc, 1);
        assertTrue(menuShows(mc, R.id.reply_ticket));
        AlertDialog reply = form(mc, R.id.reply_ticket);
        assertEquals(mc.getString(R.string.please_add_description), send(reply));
        ((EditText) find(reply.getWindow().getDecorView(), EditText.class, View.NO_ID)).setText("It is ad 105.");
        send(reply);
        assertTrue(toasted(mc.getString(R.string.replied_success)));
        assertTrue(StandIn.until(() -> rows(mc, 2).size() == 2 && rows(mc, 2).get(1).contains("It is ad 105.")));
        // The reply is stored as the third mc_replies row and points at thread "5", the ticket
        // just sent.
        assertEquals("5", server.table("mc_replies").get(2).get("thread").getAsString());
    }

    private static boolean toasted(String text) {
        return StandIn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first view of a class (and id, unless NO_ID): rows carry a "loadMore" label too. */
    private static View find(View v, Class<?> type, int id) {
        // Searches depth first in pre-order: a view is checked before its children, and the first
        // match ends the search.
        if (type.isInstance(v) && (id == View.NO_ID || v.getId() == id)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type, id);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theListingLoadsEightAtATimeAndAnEmptyOneSaysSo() {
        // Ten threads of type 27 for user 1, all marked read "1", so they leave the unread count
        // as it was.
        for (int i = 0; i < 10; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("id", "" + (10 + i));
            t.addProperty("uid", "1");
            t.addProperty("type", "27");
            t.addProperty("title", "Promotion " + i);
            t.addProperty("desc", "Offer " + i);
            t.addProperty("read", "1");
            // i % 9 + 1 keeps the day to one digit: i = 8 gives 09, and i = 9 wraps to 01.
            t.addProperty("date", "2019-02-0" + (i % 9 + 1) + " 09:00:00");
            server.table("mc_threads").add(t);
        }
        MessageCenterActivity mc = open(new Intent());
        // A page of 8 comes first. Load more adds the rest: the 3 listed before plus the 10 added
        // make 13.
        assertEquals(8, rows(mc, 8).size());
        find(mc.findViewById(R.id.stateful), android.widget.Button.class, R.id.loadMore).performClick();
        assertEquals(13, rows(mc, 13).size());

        login("2", "Laila", "Hassan");
        MessageCenterActivity empty = open(new Intent());
        // User 2 has no threads, so the listing is expected to show the search_error text.
        assertTrue(StandIn.until(() -> texts(empty.findViewById(R.id.stateful), new ArrayList<>()).contains(empty.getString(R.string.search_error))));
    }
}
