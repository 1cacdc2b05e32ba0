/*
 * Robolectric tests of push handling. A test signs a user in, opens MainActivity and waits until
 * the server knows the device token that screen stored. Server events then queue pushes, and
 * Pushes.deliver sends them and returns their count. Admin pushes are delivered directly as a map
 * of mp_ keys. Each test checks the notification through the NotificationManager shadow, and that
 * its content intent opens the right screen or message.
 */
package com.telvotra.app.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telvotra.app.R;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.support.SignedIn;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment;
import com.telvotra.app.ui.main_flow.fragments.my_admirers.MyAdmirersFragment;
import com.telvotra.host.HostApp;
import com.telvotra.host.Pushes;
import com.telvotra.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private final StubServer server = HostApp.server();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits until the device token that the open main screen made is held by the stand-in server. */
    private void registered() {
        Wait.until("the device", () -> {
            // The token must be both stored in SDSharedPrefs and known to the server before
            // registration counts.
            String token = SDSharedPrefs.INSTANCE.getDeviceToken(app);
            return token != null && server.hasDevice(token);
        });
    }

    /** The one notification shown, once it is. */
    private Notification shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, so it suits tests that show a single one.
        Wait.until("the notification", () -> shadowOf(manager).size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent tap(Notification n) {
        // The intent saved in the notification's PendingIntent is what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text null, so the equality check fails
        // with a readable value.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void afterSignInTheServerHoldsTheDeviceToken() {
        SignedIn.main(SignedIn.user("+12065559601", "Pia"));
        registered();
    }

    @Test
    public void aNewAdmirerPushShowsANotificationThatOpensMyAdmirers() {
        String me = SignedIn.user("+12065559602", "Ava");
        ActivityController<MainActivity> screen = SignedIn.main(me);
        registered();

        // A like aimed at the signed-in user is what queues the admirer push.
        server.like("seed-noah", me);
        // Exactly one push must go out for this event.
        assertEquals(1, Pushes.deliver());
        Notification n = shown();
        assertEquals("You have a new admirer", text(n, Notification.EXTRA_TITLE));
        screen.newIntent(tap(n)); // MainActivity is singleTop
        Wait.until("my admirers", () -> screen.get().getCurrentFragment() instanceof MyAdmirersFragment);
    }

    @Test
    public void aNewMessagePushShowsTheSenderAndOpensThatChat() {
        String me = SignedIn.user("+12065559603", "Eva");
        // The returned match id is kept to check the chat fragment's argument later.
        String match = server.like(me, "seed-liam");
        ActivityController<MainActivity> screen = SignedIn.main(me);
        registered();

        server.postMessage("seed-liam", match, "Coffee later?");
        assertEquals(1, Pushes.deliver());
        Notification n = shown();
        assertEquals("Liam", text(n, Notification.EXTRA_TITLE));
        assertEquals("Coffee later?", text(n, Notification.EXTRA_TEXT));
        screen.newIntent(tap(n));
        // Being on a ChatFragment is not enough; its ARG_MATCH_ID must equal this match.
        Wait.until("the chat", () -> screen.get().getCurrentFragment() instanceof ChatFragment
                && match.equals(screen.get().getCurrentFragment().getArguments().getString(ChatFragment.ARG_MATCH_ID)));
    }

    @Test
    public void aUserDeletedPushRemovesThatAdmirerFromTheOpenList() {
        String otto = SignedIn.user("+12065559604", "Otto"), me = SignedIn.user("+12065559605", "Ida");
        JsonObject man = new JsonObject();
        man.addProperty("gender", "MALE");
        server.putMe(otto, man);
        server.like(otto, me);
        MainActivity main = SignedIn.main().get();
        registered();
        Wait.until("my admirers", () -> main.getCurrentFragment() instanceof MyAdmirersFragment);
        RecyclerView grid = main.findViewById(R.id.rv_people);
        // The grid holds three items before the deletion and two after, so one item going away
        // shows the push was handled.
        Wait.until("Liam and Otto", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);

        server.deleteUser(otto);
        assertEquals(1, Pushes.deliver());
        Wait.until("Otto gone", () -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void anAdminPushShowsANotificationThatOpensItsMessage() {
        SignedIn.user("+12065559606", "Una");
        // An admin push needs no server event; the map is delivered as the push's data.
        Pushes.deliver(Map.of("mp_message", "Maintenance tonight", "mp_message_id", "7", "mp_title", "News"));
        Notification n = shown();
        assertEquals("News", text(n, Notification.EXTRA_TITLE));

        // No MainActivity is open in this test, so the tap's intent starts a new one.
        Robolectric.buildActivity(MainActivity.class, tap(n)).setup();
        Wait.until("the message", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && ((TextView) d.findViewById(R.id.tv_body)).getText().toString().equals("Maintenance tonight");
        });
    }

    @Test
    public void aSecondAdminPushOpensItsOwnMessage() {
        SignedIn.user("+12065559607", "Vic");
        Pushes.deliver(Map.of("mp_message", "Pool closed", "mp_message_id", "8", "mp_title", "News"));
        shown();
        Pushes.deliver(Map.of("mp_message", "Pool open again", "mp_message_id", "9", "mp_title", "News"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up notification id 9, the mp_message_id of the second push, so each admin message
        // keeps its own notification.
        Wait.until("the second notification", () -> shadowOf(manager).getNotification(9) != null);

        // The second notification's tap intent must carry its own message text, not the first
        // push's.
        assertEquals("Pool open again", tap(shadowOf(manager).getNotification(9)).getStringExtra(MainActivity.ARG_MIXPANEL_MESSAGE));
    }
}
