/*
 * Drives the chat screens under Robolectric against the StandIn stub server. Each test logs a user
 * in by writing the login preferences and opens ChatActivity, either directly or through
 * HomeActivity's bottom navigation. It then waits for the top fragment's list to fill, reads its
 * rows, and checks the stub's messages and channels tables to see what was stored. Helpers find
 * the topmost fragment's view, tap rows, and send text through the chat box, while message()
 * appends rows as if another device had sent them. Every opened screen is recorded so the teardown
 * can pause, stop and destroy it before the server stops.
 */
package com.torvaza.developer.motorcityarabia;

import static android.os.Looper.getMainLooper;
import static com.torvaza.developer.motorcityarabia.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torvaza.developer.motorcityarabia.Global.MotorCityArabiaGlobal;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** A buyer's chats, a seller's chats, sending a message, the live-update broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Handle returned by StandIn.start() before each test; tests append to and read its named
     * tables to seed data and check what the screens stored.
     */
    private StandInServer server;
    /** Screens opened, closed after each test so their broadcast receivers (a process-wide manager) go too. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        server = StandIn.start();
    }

    @After
    public void stopServer() {
        // A test that tears a screen down itself removes it from opened first, as the last test
        // does, so each controller is destroyed only once.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        StandIn.stop();
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so
        // the teardown can finish its lifecycle.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Seed users: 1 Sami Khalid and 2 Laila Hassan (members), 10 Gulf Motors (dealer). */
    private static void login(String id, String first, String last, String type) {
        // Marks the session logged in and stores the user as a JSON string of id, names and type;
        // the tests pass type 3 for members and 2 for the dealer, and commit() writes at once so
        // the next screen opened reads this user.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("LoginStatus", true)
                .putString("LogedInUser", "{\"user_id\":\"" + id + "\",\"reg_fname\":\"" + first + "\",\"reg_lname\":\"" + last
                        + "\",\"reg_usertype\":\"" + type + "\"}").commit();
    }

    /** ChatActivity as HomeActivity's bottom navigation starts it. */
    private ChatActivity chats() {
        return open(ChatActivity.class, new Intent());
    }

    /** The screen on top of the chat stack (products, channels or thread). */
    private static View top(ChatActivity chat) {
        // The last fragment in the manager's list is taken as the one shown; with no fragments,
        // get(-1) would throw.
        List<Fragment> frags = chat.getSupportFragmentManager().getFragments();
        return frags.get(frags.size() - 1).getView();
    }

    private static RecyclerView list(ChatActivity chat, int atLeast) {
        // The wait needs an adapter with at least atLeast items and at least one laid-out child,
        // since rows are read by holder right after; rv is looked up again below because the
        // lambda's lookup is local to it.
        assertTrue(StandIn.until(() -> {
            RecyclerView rv = top(chat).findViewById(R.id.rv);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast && rv.getChildCount() > 0;
        }));
        return top(chat).findViewById(R.id.rv);
    }

    private static List<String> row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition only has a holder for laid-out positions, so callers
        // wait for or scroll to the row first.
        return texts(rv.findViewHolderForAdapterPosition(position).itemView, new ArrayList<>());
    }

    private static void tap(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // idle() runs the work the click queued on the main looper, such as a fragment change or a
        // load, before the test reads the screen.
        shadowOf(getMainLooper()).idle();
    }

    private static boolean shows(ChatActivity chat, String text) {
        // The match is exact on a whole text view's text, not a substring.
        return StandIn.until(() -> texts(top(chat), new ArrayList<>()).contains(text));
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) top(chat).findViewById(R.id.edittext_chatbox)).setText(text);
        top(chat).findViewById(R.id.button_chatbox_send).performClick();
        // Feedback such as the range toast is already shown once this returns, which the length
        // test relies on.
        shadowOf(getMainLooper()).idle();
    }

    /** A message another device sent (a new row as the server stores it, each later than the one before). */
    private void message(String channel, String from, String to, String text, String sellerFlag) {
        // n is the row count before this add, so ids and times grow with each call.
        int n = server.table("messages").size();
        JsonObject m = new JsonObject();
        // The id is 1000 plus n and the time is n / 60 hours and n % 60 minutes, so with 65 stored
        // rows the id is 1065 and the time 01:05; read 0 makes the row count as unread.
        for (String[] kv : new String[][]{{"id", "" + (1000 + n)}, {"channel", channel}, {"from", from}, {"to", to}, {"msg", text},
                {"seller", sellerFlag}, {"read", "0"}, {"date", String.format("2019-03-20 %02d:%02d", n / 60, n % 60)}}) {
            m.addProperty(kv[0], kv[1]);
        }
        // Only the stub's table changes; a shown list picks the row up when it reloads, as the
        // broadcast test triggers.
        server.table("messages").add(m);
    }

    @Test
    public void theBuyerTabListsChattedCarsWithUnreadCountsAndOpensTheThread() {
        login("1", "Sami", "Khalid", "3");
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.nav_chat).performClick();
        shadowOf(getMainLooper()).idle();
        // Robolectric records the intent rather than starting the screen, so it is taken here and
        // opened by hand.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        ChatActivity chat = open(ChatActivity.class, started);

        RecyclerView cars = list(chat, 1);
        assertEquals(1, cars.getAdapter().getItemCount());
        // The buyer row ends with the product id and the unread count, 1 here.
        assertEquals(Arrays.asList("Toyota Camry GLE", "Gulf Motors", "New Car", "101", "1"), row(cars, 0));
        tap(cars, 0);
        assertTrue(shows(chat, "89,000 SAR this month."));
        assertTrue(texts(top(chat), new ArrayList<>()).containsAll(Arrays.asList("What is your best price for the Camry?", "Gulf Motors")));
        assertEquals("Gulf Motors", ((TextView) chat.findViewById(R.id.user_name_view_toolbar)).getText().toString());
        // read is read straight from the stub table, so this checks what the opening request
        // stored, not the screen.
        assertEquals("opening the thread read it", "1", server.table("messages").get(4).get("read").getAsString());

        chat.onBackPressed();
        // Back pops the thread, so the chat box is gone, and the reloaded car row has four fields
        // because the unread count is no longer shown.
        assertTrue(StandIn.until(() -> top(chat).findViewById(R.id.edittext_chatbox) == null
                && row(list(chat, 1), 0).equals(Arrays.asList("Toyota Camry GLE", "Gulf Motors", "New Car", "101"))));
    }

    @Test
    public void theCarsAndTheThreadLoadMoreAsTheyAreScrolled() {
        login("1", "Sami", "Khalid", "3");
        // Seven more channels with ids 10 to 16 between member 1 and dealer 10, each with one
        // message; with the seed buyer channel that makes eight, two more than the first page of
        // six.
        String[] cars = {"102", "103", "104", "106", "107", "108", "109"};
        for (int i = 0; i < cars.length; i++) {
            JsonObject ch = new JsonObject();
            ch.addProperty("id", "" + (10 + i));
            ch.addProperty("pid", cars[i]);
            ch.addProperty("buyer", "1");
            ch.addProperty("seller", "10");
            server.table("channels").add(ch);
            message("" + (10 + i), "1", "10", "About " + cars[i], "1");
        }
        // Thirty dealer messages added last to channel 2 make it hold the newest message, so it
        // sorts first and its thread is long enough to page.
        for (int i = 0; i < 30; i++) message("2", "10", "1", "Older " + i, "0");
        ChatActivity chat = chats();

        RecyclerView list = list(chat, 6);
        assertEquals("the first page", 6, list.getAdapter().getItemCount());
        // Scrolls down in steps until load-more has appended the last two channels.
        assertTrue(StandIn.until(() -> {
            list.scrollBy(0, 300);
            return list.getAdapter().getItemCount() == 8;
        }));
        list.scrollToPosition(0);
        assertTrue(StandIn.until(() -> list.findViewHolderForAdapterPosition(0) != null));
        // Field 3 of a buyer row is the product id.
        assertEquals("the channel with the newest message first", "101", row(list, 0).get(3));
        tap(list, 0);

        RecyclerView thread = list(chat, 12);
        assertEquals(12, thread.getAdapter().getItemCount());
        // A negative dy scrolls up, toward the older messages, which raises the thread from 12 to
        // 20 rows.
        assertTrue("older messages above", StandIn.until(() -> {
            thread.scrollBy(0, -300);
            return thread.getAdapter().getItemCount() == 20;
        }));
    }

    @Test
    public void chatsNeedALoggedInMember() {
        // With no login written, the chat tab shows the login dialog and starts nothing.
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.nav_chat).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.login_required), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The dealer account is logged in but still refused, with a toast instead of a dialog.
        login("10", "Gulf", "Motors", "2");
        HomeActivity dealer = open(HomeActivity.class, new Intent());
        dealer.findViewById(R.id.nav_chat).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(home.getString(R.string.unauth_action), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(dealer).getNextStartedActivity());
    }

    @Test
    public void theSellerTabListsTheCarsThenTheirBuyersThenTheThread() {
        login("1", "Sami", "Khalid", "3");
        ChatActivity chat = chats();
        list(chat, 1);
        // seller_chat switches to the cars the member sells; their rows have no counterpart name,
        // so they hold four fields.
        chat.findViewById(R.id.seller_chat).performClick();
        shadowOf(getMainLooper()).idle();

        RecyclerView cars = list(chat, 1);
        // The wait gives the tab switch time to replace the buyer list still on top.
        assertTrue(StandIn.until(() -> row(cars, 0).contains("Toyota Corolla XLI")));
        assertEquals(Arrays.asList("Toyota Corolla XLI", "Used Car", "105", "1"), row(cars, 0));
        tap(cars, 0);
        // On the seller side a car leads to its buyers, each with their last message and unread
        // count, and a buyer leads to the thread.
        RecyclerView buyers = list(chat, 1);
        assertEquals(Arrays.asList("Laila Hassan", "Can I see it tomorrow?", "1"), row(buyers, 0));
        tap(buyers, 0);
        assertTrue(shows(chat, "Is the Corolla still available?"));
        assertTrue(texts(top(chat), new ArrayList<>()).containsAll(Arrays.asList("Yes, it is.", "Can I see it tomorrow?", "Laila Hassan")));
        assertEquals("Laila Hassan", ((TextView) chat.findViewById(R.id.user_name_view_toolbar)).getText().toString());
    }

    @Test
    public void aSentMessageJoinsTheThreadAndShowsUnreadOnTheOtherSide() {
        login("1", "Sami", "Khalid", "3");
        ChatActivity chat = chats();
        list(chat, 1);
        chat.findViewById(R.id.seller_chat).performClick();
        shadowOf(getMainLooper()).idle();
        tap(list(chat, 1), 0);
        // The two taps pick the first car and then its first buyer.
        tap(list(chat, 1), 0);
        assertTrue(shows(chat, "Can I see it tomorrow?"));
        send(chat, "Yes, after 5 pm.");
        assertTrue(shows(chat, "Yes, after 5 pm."));
        // The last stored row is the one just sent: channel 1, from member 1 to member 2, with
        // seller 0 and read 0, the unread state the other side counts.
        JsonObject sent = server.table("messages").get(server.table("messages").size() - 1);
        assertEquals(Arrays.asList("1", "1", "2", "0", "0"), Arrays.asList(sent.get("channel").getAsString(), sent.get("from").getAsString(),
                sent.get("to").getAsString(), sent.get("seller").getAsString(), sent.get("read").getAsString()));

        // Switching the login and opening a new screen plays the other member on the same device;
        // the first screen stays in opened until teardown.
        login("2", "Laila", "Hassan", "3");
        ChatActivity laila = chats();
        RecyclerView cars = list(laila, 1);
        // Member 2 sees the car from the buyer side, with member 1's name and one unread message.
        assertEquals(Arrays.asList("Toyota Corolla XLI", "Sami Khalid", "Used Car", "105", "1"), row(cars, 0));
        tap(cars, 0);
        assertTrue(shows(laila, "Yes, after 5 pm."));
    }

    @Test
    public void theFirstMessageFromTheCarPageOpensTheConversation() {
        login("1", "Sami", "Khalid", "3");
        // With channel_id 0 the first send creates a channel, which the table count of three then
        // shows; the other extras are passed as given.
        ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("channel_id", "0")
                .putExtra("product_id", "106").putExtra("sender_id", "2").putExtra("source_screen", 21));
        // Opened this way the screen hides the tabs.
        assertEquals(View.GONE, chat.findViewById(R.id.tabs).getVisibility());
        send(chat, "Is the Altima still for sale?");
        assertTrue(shows(chat, "Is the Altima still for sale?"));
        assertEquals(3, server.table("channels").size());

        login("2", "Laila", "Hassan", "3");
        ChatActivity laila = chats();
        list(laila, 1);
        laila.findViewById(R.id.seller_chat).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView cars = list(laila, 1);
        // Car 106 belongs to member 2, so the new conversation appears in their seller tab.
        assertTrue(StandIn.until(() -> row(cars, 0).equals(Arrays.asList("Nissan Altima S", "Used Car", "106", "1"))));
        tap(cars, 0);
        assertEquals(Arrays.asList("Sami Khalid", "Is the Altima still for sale?", "1"), row(list(laila, 1), 0));
    }

    @Test
    public void aMessageHasOneTo1000Characters() {
        login("1", "Sami", "Khalid", "3");
        ChatActivity chat = chats();
        tap(list(chat, 1), 0);
        assertTrue(shows(chat, "89,000 SAR this month."));
        // The count is taken before the refused attempts, so exactly one added row must come from
        // the accepted send.
        int stored = server.table("messages").size();
        char[] long1001 = new char[1001];
        Arrays.fill(long1001, 'a');
        // Both the empty text and 1001 characters are refused with the range toast.
        for (String text : new String[]{"", new String(long1001)}) {
            // Clearing the last toast makes each refusal show its own toast.
            ShadowToast.reset();
            send(chat, text);
            assertEquals(chat.getString(R.string.range_error_chat), ShadowToast.getTextOfLatestToast());
        }
        // 1000 characters are accepted, so the upper limit is inclusive.
        send(chat, new String(long1001, 0, 1000));
        assertTrue(StandIn.until(() -> server.table("messages").size() == stored + 1));
        assertTrue(shows(chat, new String(long1001, 0, 1000)));
    }

    @Test
    public void chatBroadcastsReloadTheShownListsAndTheAppKnowsWhenChatIsVisible() {
        login("1", "Sami", "Khalid", "3");
        ChatActivity chat = chats();
        // The application reports chat as visible while this screen is resumed; the pause at the
        // end clears it.
        assertTrue(MotorCityArabiaGlobal.isChatActivityVisible());
        RecyclerView cars = list(chat, 1);
        message("2", "10", "1", "The offer ends Friday.", "0");
        // A buyer update with these extras makes the shown car list reload, and the unread count
        // goes from 1 to 2.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("CHAT_UPDATE_BUYER").putExtra("channel_id", "2")
                .putExtra("product_id", "101").putExtra("sender_id", "10").putExtra("message", "The offer ends Friday."));
        assertTrue(StandIn.until(() -> row(list(chat, 1), 0).equals(Arrays.asList("Toyota Camry GLE", "Gulf Motors", "New Car", "101", "2"))));
        tap(cars, 0);
        assertTrue(shows(chat, "The offer ends Friday."));
        message("2", "10", "1", "Are you coming?", "0");
        // The same action with no extras also reloads the open thread.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("CHAT_UPDATE_BUYER"));
        assertTrue(shows(chat, "Are you coming?"));

        chat.findViewById(R.id.seller_chat).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView sold = list(chat, 1);
        assertTrue(StandIn.until(() -> row(sold, 0).contains("Toyota Corolla XLI")));
        message("1", "2", "1", "I will bring a mechanic.", "1");
        // CHAT_UPDATE_SELLER reloads the seller tab's car list, whose unread count goes from 1 to
        // 2.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("CHAT_UPDATE_SELLER"));
        assertTrue(StandIn.until(() -> row(list(chat, 1), 0).equals(Arrays.asList("Toyota Corolla XLI", "Used Car", "105", "2"))));
        tap(sold, 0);
        list(chat, 1);
        message("1", "2", "1", "And my brother.", "1");
        // CHAT_UPDATE_FRAG reloads the buyer list of the chosen car; the count of 3 is the earlier
        // unread plus the two messages added in this test.
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("CHAT_UPDATE_FRAG"));
        assertTrue(StandIn.until(() -> row(list(chat, 1), 0).equals(Arrays.asList("Laila Hassan", "And my brother.", "3"))));

        // Removed from opened so the teardown does not run the lifecycle of this screen a second
        // time.
        ActivityController<?> shown = opened.remove(0);
        shown.pause();
        assertFalse(MotorCityArabiaGlobal.isChatActivityVisible());
        shown.stop().destroy();
    }
}
