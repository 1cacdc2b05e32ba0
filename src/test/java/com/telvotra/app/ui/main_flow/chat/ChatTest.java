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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvotra.app.R;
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
    private MainActivity main;

    /** The first match's chat, opened from My matches, once its thread is loaded. */
    private View openChat(String me) {
        if (main == null) {
            main = SignedIn.main().get();
            main.findViewById(R.id.rel_btn_my_matches).performClick();
        }
        Wait.until("my matches", () -> main.getCurrentFragment() instanceof MyMatchesFragment
                && ((RecyclerView) main.findViewById(R.id.rv_people)).getChildCount() > 0);
        ((RecyclerView) main.findViewById(R.id.rv_people)).getChildAt(0).findViewById(R.id.lin_open_chat).performClick();
        Wait.until("the chat", () -> main.getCurrentFragment() instanceof ChatFragment);
        View chat = main.getCurrentFragment().getView();
        Wait.until("the thread", () -> chat.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                && ((TextView) chat.findViewById(R.id.tv_title_text)).length() > 0);
        return chat;
    }

    private static List<String> texts(View chat) {
        return SignedIn.texts(chat.findViewById(R.id.rvData), R.id.tvText);
    }

    private static JsonObject last(List<JsonObject> messages) {
        return messages.get(messages.size() - 1);
    }

    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.etEnterMessage)).setText(text);
        chat.findViewById(R.id.ivSend).performClick();
    }

    @Test
    public void aSentMessageReachesTheServerAndShowsInTheThread() {
        String me = SignedIn.user("+12065558201", "Gia");
        String match = server.like(me, "seed-liam");
        View chat = openChat(me);

        send(chat, "Coffee on Sunday?");
        Wait.until("the sent message", () -> texts(chat).contains("Coffee on Sunday?"));
        assertEquals("Coffee on Sunday?", last(server.messages(match)).get("text").getAsString());
        assertEquals(0, ((EditText) chat.findViewById(R.id.etEnterMessage)).length());
    }

    @Test
    public void aMessageFromTheOtherUserArrivesLive() {
        String me = SignedIn.user("+12065558211", "Hana");
        String match = server.like(me, "seed-liam");
        View chat = openChat(me);
        Wait.until("the chat socket", () -> server.chatOpen(me));

        server.postMessage("seed-liam", match, "Are you around?");
        Wait.until("the live message", () -> texts(chat).contains("Are you around?"));
    }

    @Test
    public void aCancelledMatchLeavesTheChatAndTheList() {
        String me = SignedIn.user("+12065558241", "Kim");
        server.like(me, "seed-liam");
        View chat = openChat(me);

        server.block("seed-liam", me);
        send(chat, "Still there?");
        Wait.until("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.str_match_canceled), ((TextView) notice.findViewById(R.id.tv_body)).getText().toString());
        notice.findViewById(R.id.btnSend).performClick();
        Wait.until("my matches, now empty", () -> main.getCurrentFragment() instanceof MyMatchesFragment
                && main.findViewById(R.id.placeholderLayout).isShown());
    }

    @Test
    public void aRemovedAccountShowsInTheChatAndLocksTheInput() {
        String bo = SignedIn.user("+12065558251", "Bo");
        String me = SignedIn.user("+12065558252", "Lea");
        server.like(bo, me);
        server.like(me, bo);
        server.deleteUser(bo);
        View chat = openChat(me);

        Wait.until("the notice", () -> chat.findViewById(R.id.tvAccountRemoved).isShown());
        assertEquals("Bo’s account has been removed", ((TextView) chat.findViewById(R.id.tvAccountRemoved)).getText().toString());
        assertFalse(chat.findViewById(R.id.etEnterMessage).isEnabled());
    }
}
