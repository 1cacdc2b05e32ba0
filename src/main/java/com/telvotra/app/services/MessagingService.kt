/*
 * Receives Firebase Cloud Messaging pushes and turns them into EventBus events and system
 * notifications. onMessageReceived reads the payload's "evt" key. New-admirer pushes may raise an
 * admirers notification. New-message pushes post an inbound chat event, then raise a chat
 * notification unless that chat is already open. User-deleted pushes only post an event, and
 * payloads without "evt" become admin notifications built from their mp_ fields. Every
 * notification goes through the default channel, which is re-created before each notify on Android
 * O and later. Its id is handed to MainActivity when that activity is current.
 */
package com.telvotra.app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.torindev.lgi_android.Lgi
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telvotra.app.App
import com.telvotra.app.R
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.MessageItem
import com.telvotra.app.ui.common.events.OnAdminSmsPush
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.common.events.OnNewMyAdmire
import com.telvotra.app.ui.common.events.OnUserRemoved
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment
import com.telvotra.app.utils.clearUpperStackAndSentIntentToExistingActivity
import com.telvotra.app.utils.TimeUtil
import com.telvotra.app.utils.ViewUtil

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import timber.log.Timber

class MessagingService : FirebaseMessagingService() {
    /**
     * Badge number passed to setNumber, shared by chat and admin notifications; like the counter
     * below, it is an instance field and starts again at 0 for each new service instance.
     */
    private var numMessages = 0
    /**
     * Separate badge counter used only by new-admirer notifications.
     */
    private var numMessagesNewAdmirers = 0

    override fun onCreate() {
        super.onCreate()
        Lgi.p("onCreate")
    }

    /**
     * The refreshed token is passed on only when MainActivity is the app's current activity at
     * this moment; otherwise it is only logged here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Lgi.p("NEW_TOKEN: $token")

        if ((applicationContext as App).currentActivity is MainActivity) {
            val mainActivity = (applicationContext as App).currentActivity as MainActivity
            mainActivity.putDeviceToken(token)
        }

    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Lgi.p("remoteMessage ${remoteMessage.data}")
        // getString throws for a missing key; only the evt lookup below catches that, so a missing
        // field inside one of the event branches propagates out of this method.
        val jsonData = JSONObject(remoteMessage.data as Map<*, *>)
        val currentActivity = (applicationContext as? App)?.currentActivity
        // Immediately invoked anonymous function: yields the evt value, or null after logging when
        // the key is absent.
        val evt = fun(): String? {
            return try {
                // pushes without an event are mixpanel pushes
                jsonData.getString("evt")
            } catch (t: Throwable) {
                Lgi.err(t)

                null
            }
        }()
        // An evt value that matches no branch is ignored; only a missing evt reaches the else
        // branch.
        if (evt != null) when (evt) {

            "match/new-admirer" -> {
                val body = jsonData.getString("body")
                val title = jsonData.getString("title")
                val admireUserId = jsonData.getString("admirer_user_id")
                // The notification depends on a shared-preference setting, but OnNewMyAdmire is
                // posted whether or not it is shown.
                if (SDSharedPrefs.isNeedToShowNewAdmirePush(baseContext)) createNotificationForNewAdmirers(
                    title,
                    body,
                    admireUserId
                )

                EventBus.getDefault().post(OnNewMyAdmire())
            }
            "match/new-message" -> {

                // Minimal inbound message for the chat event: only text and a creation time, which
                // is the device's current time formatted with a literal Z suffix, not a time read
                // from the payload.
                val msgItem = MessageItem()

                msgItem.text = jsonData.getString("message_text")
                msgItem.createdAt =
                    TimeUtil.getFormatFromMs(
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        System.currentTimeMillis()
                    )
                val matchId = jsonData.getString("match_id")
                val isFile = jsonData.getString("message_kind") == "FILE"
                // Posted before the notification decision, so listeners receive the message even
                // when that chat is on screen.
                EventBus.getDefault()
                    .post(OnBackOnChat(true, matchId, "INBOUND", msgItem,false,isFile))

                // Non-null only when MainActivity is current and its current fragment is a
                // ChatFragment.
                val chatFragment =
                    ((applicationContext as? App)?.currentActivity as? MainActivity)?.currentFragment as? ChatFragment
                // Any message_kind other than TEXT, FILE included, is shown in the notification as
                // the localized photo string.
                val message =
                    if (jsonData.getString("message_kind") == "TEXT") jsonData.getString("message_text") else getString(
                        R.string.photo
                    )
                val senderId = jsonData.getString("sender_id")
                val senderName = jsonData.getString("sender_name")
                val senderPrimaryMediaUrl = jsonData.getString("sender_primary_media_url")
                val title = applicationContext.getString(R.string.you_have_new_message)
                // Elvis binds tighter than ==, so the last argument is (matchId ?: "") == the open
                // chat's ARG_MATCH_ID. It is true only when that chat is open, and it is false
                // when no chat is open because the right side is then null.
                getIntentForMessage(
                    matchId, title, message, senderId, senderName, senderPrimaryMediaUrl, matchId
                        ?: "" == chatFragment?.arguments?.getString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID")
                )


            }
            "admin/user-deleted" -> {
                // Posts OnUserRemoved only; no notification is shown for this event.
                val userId = jsonData.getString("userId")
                EventBus.getDefault().post(OnUserRemoved(userId))
            }
        } else {
            // mp_message is read first, and if it is missing the id and title are not attempted.
            // mp_message_id must parse as an Int; if it does not, mp_title is also left null
            // because both sit in the same inner try.
            Lgi.p("message: ${jsonData.toString()}")
            var mixpanelNotifyId: Int? = null
            var mixpanelMessage: String? = null
            var mixpanelTitle: String? = null
            try {
                mixpanelMessage = jsonData.getString("mp_message")
                try {
                    mixpanelNotifyId = jsonData.getString("mp_message_id").toInt()
                    mixpanelTitle = jsonData.getString("mp_title")
                } catch (e: Throwable) {
                    Lgi.err(e)
                }
            } catch (e: Throwable) {
                Lgi.err(e)
            }


            val intent = Intent(baseContext, MainActivity::class.java)
            // NEW_TASK lets the activity start from a service context; CLEAR_TOP closes activities
            // above an existing MainActivity and delivers the intent to it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // Marks the launch as coming from an admin push; the message and title extras may be
            // null.
            intent.putExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_PUSH_MIXPANEL", true)
            intent.putExtra("com.telvotra.app.ui.main_flow.ARG_MIXPANEL_MESSAGE", mixpanelMessage)
            intent.putExtra("com.telvotra.app.ui.main_flow.ARG_MIXPANEL_TITLE", mixpanelTitle)
            intent.putExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_PUSH_TYPE", MainActivity.ARG_IS_FROM_PUSH_MESSAGE_FROM_ADMIN)
            // Example: mp_message "Hi", with no mp_title and no mp_message_id, gives title
            // "Admin", text "Hi" and notifyId null. The PendingIntent then uses request code 0,
            // and the notification id comes from the clock.
            createNotificationMixpanel(
                mixpanelTitle.takeIf { !it.isNullOrEmpty() } ?: "Admin",
                mixpanelMessage ?: "none",
                mixpanelNotifyId,
                intent
            )
        }
    }

    /**
     * Builds the MainActivity intent that opens the chat for matchId and, unless isSameChat, posts
     * a chat notification with it; the intent is returned in both cases.
     */
    private fun getIntentForMessage(
        matchId: String?, title: String, message: String, senderId: String,
        senderName: String, senderPrimaryMediaUrl: String, isSameChat: Boolean
    ): Intent {
        val intent = Intent(baseContext, MainActivity::class.java)
        intent.clearUpperStackAndSentIntentToExistingActivity()
        // The action makes intents for different matches differ under Intent.filterEquals, which
        // ignores extras. Without it, PendingIntent.getActivity with request code 0 and flags 0
        // would return the PendingIntent already created for another chat, extras included.
        intent.action = matchId

        intent.putExtra("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID", matchId)
        intent.putExtra("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_SENDER_ID", senderId)
        intent.putExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_IS_FROM_PUSH", true)
        intent.putExtra("com.telvotra.app.ui.main_flow.MainActivity.ARG_PUSH_TYPE", MainActivity.ARG_IS_FROM_PUSH_MESSAGE)

        if (!isSameChat) createNotification(
            title,
            message,
            senderName,
            senderPrimaryMediaUrl,
            intent
        )
        return intent
    }

    /**
     * When notifyId is present, it is both the PendingIntent request code and the notification id.
     * A repeat push with the same id therefore replaces the earlier notification, and
     * FLAG_UPDATE_CURRENT replaces its intent extras.
     */
    private fun createNotificationMixpanel(
        title: String = "Admin",
        message: String?,
        notifyId: Int?,
        intent: Intent
    ) {
        val pending =
            PendingIntent.getActivity(applicationContext, notifyId ?: 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)


        val soundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Incremented before building, so the first notification shows 1.
        numMessages++


        val notifyBuilder = NotificationCompat
            .Builder(
                applicationContext,
                applicationContext.getString(R.string.default_notification_channel_id)
            )
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setGroup(applicationContext.getString(R.string.default_notification_channel_id))
            .setNumber(numMessages)
            .setContentIntent(pending /* Intent que se ejecutará */)
        notifyBuilder.setSound(soundUri)
        // Pattern values: wait 300 ms, then vibrate 300 ms.
        notifyBuilder.setVibrate(longArrayOf(300, 300))
        // A failed decode is logged and leaves the notification without a large icon.
        try {
            notifyBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.icon,
                    BitmapFactory.Options()
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
        }


        val notifyManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notifyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This runs before every notify. Re-creating a channel with an existing id does
                // not change its importance, so editing the importance only affects devices where
                // the channel does not exist yet.
                createChannel(applicationContext, notifyManager)
            }
            // Fallback id: current milliseconds truncated to the low 32 bits, so it can be
            // negative and repeats within the same millisecond.
            val defId = (System.currentTimeMillis()).toInt()
            val idNew = notifyId ?: defId
            notifyManager.notify(idNew, notifyBuilder.build())

            // Carries the title, the message (empty when null) and the same id passed to notify.
            EventBus.getDefault().post(OnAdminSmsPush(title, message ?: "", idNew))

            val appContext = (applicationContext as App)
            if (appContext.currentActivity is MainActivity) {
                val mainActivity = appContext.currentActivity as MainActivity
                // Ids are recorded only when MainActivity is current as the push arrives;
                // notifications posted while another activity is shown are not added here.
                mainActivity.addNotificationIdToList(idNew)
            }
        }

    }

    /**
     * Unlike chat notifications, this one always uses the bundled icon as its large icon and
     * counts with numMessagesNewAdmirers.
     */
    private fun createNotificationForNewAdmirers(
        title: String, message: String, admireUserId: String
    ) {
        val intent = MainActivity.newIntentOpenAdmirers(baseContext)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // Gives each admirer a distinct action, so the request-code-0 PendingIntent below is not
        // shared between admirers.
        intent.action = admireUserId
        // Flags 0: an existing PendingIntent with an equal intent is returned unchanged.
        val pending =
            PendingIntent.getActivity(applicationContext, 0, intent, 0)

        val soundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        numMessagesNewAdmirers++

        val notifyBuilder = NotificationCompat
            .Builder(
                applicationContext,
                applicationContext.getString(R.string.default_notification_channel_id)
            )
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setGroup(applicationContext.getString(R.string.default_notification_channel_id))
            .setNumber(numMessagesNewAdmirers)
            .setContentIntent(pending /* Intent que se ejecutará */)
        notifyBuilder.setSound(soundUri)
        notifyBuilder.setVibrate(longArrayOf(300, 300))
        try {
            notifyBuilder.setLargeIcon(
                BitmapFactory.decodeResource(
                    applicationContext.resources,
                    R.drawable.icon,
                    BitmapFactory.Options()
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
        }
        showNotify(notifyBuilder)
    }

    /**
     * Titled with senderName; the title parameter does not reach the builder here.
     */
    private fun createNotification(
        title: String, message: String, senderName: String, senderPrimaryMediaUrl: String,
        intent: Intent
    ) {
        // Request code 0 is shared with other chat notifications; they stay apart through the
        // match-id action set in getIntentForMessage.
        val pending =
            PendingIntent.getActivity(applicationContext, 0, intent, 0)

        val soundUri =
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        numMessages++

        val notifyBuilder = NotificationCompat
            .Builder(
                applicationContext,
                applicationContext.getString(R.string.default_notification_channel_id)
            )
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            .setContentTitle(senderName)
            .setContentText(message)
            .setAutoCancel(true)
            .setGroup(applicationContext.getString(R.string.default_notification_channel_id))
            .setNumber(numMessages)
            .setContentIntent(pending /* Intent que se ejecutará */)
        notifyBuilder.setSound(soundUri)
        notifyBuilder.setVibrate(longArrayOf(300, 300))

        // An empty URL skips the network load and uses the bundled icon synchronously.
        if (senderPrimaryMediaUrl.isNotEmpty()) {
            // Loading is asynchronous: the notification is posted from onResourceReady, after the
            // avatar arrives, with a cropped bitmap as the large icon, or from onLoadFailed
            // without the avatar.
            Glide.with(this).asBitmap().load(senderPrimaryMediaUrl).into(object : CustomTarget<Bitmap>() {
                // No cleanup needed: the bitmap is handed to the builder only once, in
                // onResourceReady.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    showNotify(notifyBuilder)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    notifyBuilder.setLargeIcon(ViewUtil.getCroppedBitmap(resource))
                    showNotify(notifyBuilder)
                }
            })
        } else {
            try {
                notifyBuilder.setLargeIcon(
                    BitmapFactory.decodeResource(
                        applicationContext.resources,
                        R.drawable.icon,
                        BitmapFactory.Options()
                    )
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
            showNotify(notifyBuilder)
        }
    }

    /**
     * Shared final step for admirer and chat notifications. It ensures the channel on O and later,
     * posts with an id taken from the current time and records that id with MainActivity when it
     * is current. Two notifications posted in the same millisecond get the same id, and the second
     * replaces the first.
     */
    fun showNotify(builder: NotificationCompat.Builder){
        val notifyManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notifyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(applicationContext, notifyManager)
            }
            val notifyId = (System.currentTimeMillis()).toInt()
            notifyManager.notify(notifyId, builder.build())

            val appContext = (applicationContext as App)
            if (appContext.currentActivity is MainActivity) {
                val mainActivity = appContext.currentActivity as MainActivity
                mainActivity.addNotificationIdToList(notifyId)
            }
        }
    }

    /**
     * The channel id is the same string each builder uses. Badges are off, and the lock screen
     * shows full content. A later call with the same id can update the name from app_name, but the
     * badge and lock-screen settings, like importance, keep their first-creation values.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context, mNotificationManager: NotificationManager) {

        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val id = context.getString(R.string.default_notification_channel_id)
        val name = context.getString(R.string.app_name)

        val mChannel = NotificationChannel(id, name, importance)

        mChannel.setShowBadge(false)
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        mNotificationManager.createNotificationChannel(mChannel)
    }

    companion object {
        private const val TAG = "FirebaseService"
    }
}
