package com.telvotra.app.ui.main_flow.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.base.database.AppDatabaseImpl;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.models.dataBase.MessagesDao;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment;
import com.telvotra.app.ui.main_flow.fragments.my_matches.MyMatchesFragment;
import com.telvotra.host.HostApp;
import com.telvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final StubServer server = HostApp.server();
    /**
     * Null until the first openChat of a test; set there and reused by the later calls in that
     * test.
     */
    private MainActivity main;

    /** The first match's chat, opened from My matches, once its thread is loaded. */
    private View openChat(String me) {
        // Only the first call builds the signed-in main screen and taps My matches; a later call
        // relies on the screen having come back to My matches.
        if (main == null) {
            main = SignedIn.main().get();
            main.findViewById(R.id.rel_btn_my_matches).performClick();
        }
        // Waits until the list has at least one row, because the first row is tapped next.
        Wait.until("my matches", () -> main.getCurrentFragment() instanceof MyMatchesFragment
                && ((RecyclerView) main.findViewById(R.id.rv_people)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rv_people)).getChildAt(0).findViewById(R.id.lin_open_chat).performClick();
        Wait.until("the chat", () -> main.getCurrentFragment() instanceof ChatFragment);
        View chat = main.getCurrentFragment().getView();
        // The thread counts as loaded once the progress bar is gone and the title has text.
        Wait.until("the thread", () -> chat.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                && ((TextView) chat.findViewById(R.id.tv_title_text)).length() > 0);
        return chat;
    }

    private static List<String> texts(View chat) {
        // The texts of the bound rows of the thread, in their order on screen.
        return SignedIn.texts(chat.findViewById(R.id.rvData), R.id.tvText);
    }

    private static JsonObject last(List<JsonObject> messages) {
        // Throws on an empty list, so callers use it only after at least one message exists.
        return messages.get(messages.size() - 1);
    }

    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.etEnterMessage)).setText(text);
        // Sends whatever text is in the input; the caller sets the text first.
        chat.findViewById(R.id.ivSend).performClick();
    }

    @Test
    public void aSentMessageReachesTheServerAndShowsInTheThread() {
        String me = SignedIn.user("+12065558201", "Gia");
        // like returns the id of the match, which is used to read that match's messages from the
        // server.
        String match = server.like(me, "seed-liam");
        View chat = openChat(me);

        send(chat, "Coffee on Sunday?");
        Wait.until("the sent message", () -> texts(chat).contains("Coffee on Sunday?"));
        assertEquals("Coffee on Sunday?", last(server.messages(match)).get("text").getAsString());
        // Sending also empties the input field.
        assertEquals(0, ((EditText) chat.findViewById(R.id.etEnterMessage)).length());
    }

    @Test
    public void pullingDownLoadsTheOlderPage() throws Exception {
        String me = SignedIn.user("+12065558281", "Oda");
        String match = server.like(me, "seed-liam");
        // Posts 25 messages; odd numbers come from Liam and even numbers from the user, with
        // Message 1 the oldest.
        for (int i = 1; i <= 25; i++) server.postMessage(i % 2 == 0 ? me : "seed-liam", match, "Message " + i);
        View chat = openChat(me);
        RecyclerView thread = chat.findViewById(R.id.rvData);
        // The first load holds 20 of the 25, and Message 1 is not among them.
        Wait.until("the last page", () -> thread.getAdapter().getItemCount() == 20);

        // Pulling the refresh layout down loads the older page above the current one.
        SignedIn.pull(chat.findViewById(R.id.swipe_refresh_layout));
        Wait.until("the older page on top", () -> thread.getAdapter().getItemCount() == 25);
        // Scrolling to the top binds the first row, so texts(chat) can read it.
        thread.scrollToPosition(0);
        Wait.until("the first message on top", () -> "Message 1".equals(texts(chat).get(0)));
    }

    @Test
    public void aMessageFromTheOtherUserArrivesLive() {
        String me = SignedIn.user("+12065558211", "Hana");
        String match = server.like(me, "seed-liam");
        View chat = openChat(me);
        // The socket must be open first; a message posted before it connects would not arrive
        // live.
        Wait.until("the chat socket", () -> server.chatOpen(me));

        server.postMessage("seed-liam", match, "Are you around?");
        Wait.until("the live message", () -> texts(chat).contains("Are you around?"));
    }

    @Test
    public void aCameraPhotoIsUploadedAndSentAsAFileMessage() {
        String me = SignedIn.user("+12065558221", "Ivy");
        String match = server.like(me, "seed-liam");
        server.postMessage("seed-liam", match, "Send a picture?");
        server.postMessage(me, match, "Sure");
        View chat = openChat(me);

        // Granting the camera permission up front lets the click go straight to the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.llCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A capture result with no output file carries its image as a Bitmap in the data extra;
        // here that is a blank 40 by 40 bitmap.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        // Confirms the photo in the send dialog that opens after the capture.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();

        Wait.until("the file message on the server", () -> last(server.messages(match)).get("kind").getAsString().equals("FILE"));
        RecyclerView thread = chat.findViewById(R.id.rvData);
        // Position 2 follows the two text messages, so the photo's row is third.
        Wait.until("the photo in the thread", () -> thread.findViewHolderForAdapterPosition(2) != null
                && thread.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cvImage).isShown());
    }

    @Test
    public void offlineTheChatShowsTheMessagesCachedInRoom() throws InterruptedException {
        String me = SignedIn.user("+12065558231", "Joy");
        String match = server.like(me, "seed-liam");
        server.postMessage("seed-liam", match, "First");
        Thread.sleep(5); // Room orders by the millisecond of sending
        server.postMessage("seed-liam", match, "Second");
        View online = openChat(me);
        Wait.until("the thread from the server", () -> texts(online).equals(Arrays.asList("First", "Second")));
        // The chat stores a fetched page in Room on a thread of its own, without waiting for it.
        MessagesDao cache = Room.databaseBuilder(main, AppDatabaseImpl.class, "database").allowMainThreadQueries().build().messagesDao();
        // Asks for up to 20 rows of this match and waits until both messages are stored.
        Wait.until("the thread in Room", () -> cache.getMessagesByMatchId(match, 20).blockingGet().size() == 2);

        // Leaves the chat and idles a second so that My matches is back before openChat runs
        // again.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This message is on the server only, so seeing just two messages proves the thread came
        // from Room.
        server.postMessage("seed-liam", match, "Third, not cached");
        View offline = openChat(me);
        Wait.until("the thread from Room", () -> texts(offline).equals(Arrays.asList("First", "Second")));
    }

    /**
     * Opens the chat menu, then taps the given item in the dialog it shows.
     */
    private static void leaveByMenu(View chat, int item) {
        ((Toolbar) chat.findViewById(R.id.toolbar_view)).getMenu().performIdentifierAction(R.id.menu_chat, 0);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void hidingFromTheMenuLeavesTheChatAndDropsTheMatch() {
        String me = SignedIn.user("+12065558261", "Mae");
        // Liam sends a first message so the match has a thread to open.
        server.postMessage("seed-liam", server.like(me, "seed-liam"), "Hi Mae");
        leaveByMenu(openChat(me), R.id.tvHideMe);

        Wait.until("my matches, without Liam", () -> main.getCurrentFragment() instanceof MyMatchesFragment
                && ((RecyclerView) main.findViewById(R.id.rv_people)).getChildCount() == 0);
        // The server also returns no matches, so the hide went through beyond the list on screen.
        assertEquals(0, SignedIn.api().getMatches(SDSharedPrefs.INSTANCE.getAccessToken(main), null, null, null, null).blockingFirst().getData().size());
    }

    @Test
    public void reportingFromTheMenuSendsTheReasonAndDropsTheMatch() {
        String me = SignedIn.user("+12065558271", "Nel");
        server.postMessage("seed-liam", server.like(me, "seed-liam"), "Hi Nel");
        leaveByMenu(openChat(me), R.id.tvReportThem);
        // Sends the report with the reason the dialog starts with; the server records it as
        // INAPPROPRIATE_MEDIA.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSend).performClick();

        Wait.until("my matches, without Liam", () -> main.getCurrentFragment() instanceof MyMatchesFragment
                && ((RecyclerView) main.findViewById(R.id.rv_people)).getChildCount() == 0);
        JsonObject report = last(server.reports());
        assertEquals(me, report.get("from").getAsString());
        // The report records both the sender and the reason.
        assertEquals("INAPPROPRIATE_MEDIA", report.get("kind").getAsString());
    }

    @Test
    public void aCancelledMatchLeavesTheChatAndTheList() {
        String me = SignedIn.user("+12065558241", "Kim");
        server.like(me, "seed-liam");
        View chat = openChat(me);

        // Liam blocks after the chat is open, so the cancellation only shows up when the user next
        // sends.
        server.block("seed-liam", me);
        send(chat, "Still there?");
        Wait.until("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice's body is the match-cancelled string.
        assertEquals(main.getString(R.string.str_match_canceled), ((TextView) notice.findViewById(R.id.tv_body)).getText().toString());
        notice.findViewById(R.id.btnSend).performClick();
        // The only match is gone, so My matches shows its placeholder.
        Wait.until("my matches, now empty", () -> main.getCurrentFragment() instanceof MyMatchesFragment
                && main.findViewById(R.id.placeholderLayout).isShown());
    }

    @Test
    public void aRemovedAccountShowsInTheChatAndLocksTheInput() {
        String bo = SignedIn.user("+12065558251", "Bo");
        String me = SignedIn.user("+12065558252", "Lea");
        // Two likes in turn make a match, and Bo is deleted before the chat is opened.
        server.like(bo, me);
        server.like(me, bo);
        server.deleteUser(bo);
        View chat = openChat(me);

        Wait.until("the notice", () -> chat.findViewById(R.id.tvAccountRemoved).isShown());
        // The text uses a typographic apostrophe and must match it exactly.
        assertEquals("Bo’s account has been removed", ((TextView) chat.findViewById(R.id.tvAccountRemoved)).getText().toString());
        // The input is disabled, so the user cannot write to a removed account.
        assertFalse(chat.findViewById(R.id.etEnterMessage).isEnabled());
    }
}
