/*
 * Runs the chat screen for one match. It reads the match and sender ids from the view's arguments
 * and loads the sender's profile. It then pages messages from the server when online, or from the
 * local message table when offline, and listens on a websocket for new messages. The messages list
 * is fed by page loads, socket frames and successful sends; the flags set along the way gate image
 * sending and decide what onViewDestroy reports. viewIsReady has to run first, because loading,
 * sending and reporting use the ids it stores. detachView closes the socket and cancels the
 * keep-alive timer.
 */
package com.telvotra.app.ui.main_flow.fragments.chat

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.torindev.lgi_android.Lgi
import com.koushikdutta.async.http.AsyncHttpClient
import com.koushikdutta.async.http.WebSocket
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.base.database.AppDatabaseImpl
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.chat.ChatRepository
import com.telvotra.app.domain.connections.ConnectionsRepo
import com.telvotra.app.domain.login.LoginRepoImpl
import com.telvotra.app.domain.registration.RegistrationRepository
import com.telvotra.app.domain.session.SDSession
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.getApp
import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.models.requests.PutMessageToChatRequest
import com.telvotra.app.models.responses.MessagesResponse
import com.telvotra.app.models.toUserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.OnReportAbility
import com.telvotra.app.ui.common.events.OnBackOnChat
import com.telvotra.app.ui.common.events.OnRemoveItemFromMatches
import com.telvotra.app.ui.main_flow.fragments.user_detail.UserModelDetailActivity
import com.telvotra.app.utils.TimeUtil
import com.telvotra.app.utils.somethingWentWrong
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The presenter holds its own copies of the sender profile and ids, and views the screen only
 * through getView(). Each view call is a safe call, so callbacks that finish after the view is
 * gone do nothing there.
 */
class ChatPresenterImpl(
        private val context: Context,
        private val session: SDSession,
        private val chatRepository: ChatRepository,
        private val registrationRepository: RegistrationRepository,
        private val connectionsRepo: ConnectionsRepo,
        private val appDatabase: AppDatabaseImpl,
        private val loginRepo: LoginRepoImpl
) : BaseMvpPresenter<ChatContract.View>(context), ChatContract.Presenter {

    /**
     * These three are filled in viewIsReady and init; loadMoreItems can replace matchId when the
     * caller passes one.
     */
    var userSenderModel: UserModel? = null
    var matchId: String? = null
    var senderId: String? = null
    /**
     * Mirrors the list the view shows. Each first-page load replaces it, older pages are put in
     * front of it, and socket or sent messages are appended. onViewDestroy treats its last element
     * as the newest message.
     */
    private var messages = mutableListOf<MessageItem>()
    /**
     * One timer serves the presenter's whole life. detachView cancels it, and a cancelled
     * java.util.Timer throws IllegalStateException if anything schedules on it again.
     */
    val timer = Timer()

    /**
     * Volatile because it is written on the socket's connect thread and read by the timer thread
     * and by detachView.
     */
    @Volatile
    var webSocket: WebSocket? = null

    /**
     * Set by detachView so that a websocket whose connection finishes afterwards is closed at once
     * instead of being kept.
     */
    @Volatile
    private var detached = false

    /**
     * Holds the size of the page loaded last, not of the whole list. After 20 shown messages plus
     * 15 older ones it is 15, while messages holds 35.
     */
    var initialMessageCount = 0

    /**
     * Set when a message arrives or is sent here. onViewDestroy posts OnBackOnChat only when this
     * or isRemovedChat is true.
     */
    var chatHasNewMessages = false
    /**
     * Updated from server responses to message loads and text sends; while true,
     * addNewMessageImage refuses to send pictures.
     */
    var onlyText = false

    /**
     * Set only after a report or hide succeeds, so onViewDestroy posts OnBackOnChat even when no
     * new message arrived.
     */
    var isRemovedChat = false

    /**
     * Entry point once the view exists. The ids must be stored before init runs, because init,
     * loadMoreItems and the socket callback all read them.
     */
    override fun viewIsReady() {
        Lgi.p("SOCKET1219: viewIsReady ")
        matchId = getView()?.getArguments()?.getString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID")
        senderId = getView()?.getArguments()?.getString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_SENDER_ID")

        // The analytics event gets a Match Id property only when matchId is present; otherwise no
        // properties are sent.
        context.getApp().trackMixpanel("Open Chat", matchId?.let {
            JSONObject().apply {
                put("Match Id", it)
            }
        })

        init()

        (getView()?.getActivity() as BaseActivity).showStatusBar()

        // The main layout stays hidden until loadMoreItems shows it after the first page arrives.
        getView()?.hideMainLayout()

        Lgi.p("SOCKET1219: senderId $senderId" )
        Lgi.p("SOCKET1219: matchId $matchId" )
    }

    /**
     * Chooses how the sender is found. Archived chats use the profile JSON in the arguments; other
     * chats fetch the user by senderId. With neither an archived flag nor a senderId, nothing is
     * loaded.
     */
    private fun init() {
        val token = SDSharedPrefs.getAccessToken(context)

        // An archived chat takes the sender from the serialized profile argument
        val isArchived = getView()?.getArguments()?.getBoolean("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_IS_ARCHIVED", false) ?: false

        if (isArchived) {
            continueIsArchivedFlow()
        } else if (!senderId.isNullOrEmpty()) {
            getView()?.showProgress()
            // The profile is stored before loading and connecting, because prepareList and the
            // socket callback stamp each message's senderAva from userSenderModel.
            loginRepo.getUserById(token, senderId!!, {um: UserModel ->

                userSenderModel = um
                val senderName = um.name ?: "No name"
                val senderAva = um.primaryMedia?.url ?: ""

                getView()?.setToolbarNameAndAvatar(senderName, senderAva)

                loadMoreItems(null, null)

                initWebSocket()

            }, {err ->
                getView()?.hideProgress()

                // A 404 means the sender no longer exists. The toolbar is then filled from the
                // serialized profile and the chat is marked as removed, without loading messages.
                if (err is HttpException && err.code() == 404) {
                    val userSenderModel = getView()?.getArguments()?.getString("com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM")?.toUserModel()

                    val senderName = userSenderModel?.name ?: "No name"
                    val senderAva = userSenderModel?.primaryMedia?.url ?: ""

                    getView()?.setToolbarNameAndAvatar(senderName, senderAva)
                    getView()?.setAccountIsRemoved(userSenderModel?.name)
                } else {
                    getView()?.showError("Error 307", err)
                }
            })

        }

    }

    /**
     * Sets up the chat from the serialized profile alone. It loads messages and opens the socket
     * like a live chat, but also marks the account as removed. A missing or unparseable profile
     * shows Error 308 instead.
     */
    private fun continueIsArchivedFlow() {
        getView()?.hideProgress()
        val profileJson = getView()?.getArguments()?.getString("com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM")
        val model = profileJson?.toUserModel()

        if (model != null) {
            userSenderModel = model
            val senderName = model.name ?: "No name"
            val senderAva = model.primaryMedia?.url ?: ""

            getView()?.setToolbarNameAndAvatar(senderName, senderAva)

            loadMoreItems(null, null)

            initWebSocket()

            getView()?.setAccountIsRemoved(userSenderModel?.name)
        } else {
            getView()?.showError("Error 308")
        }

    }

    /**
     * A null before asks for the first page; otherwise before marks where the older page ends. A
     * non-null mMatchId replaces the stored matchId first. Offline, the local table is read 20
     * rows at a time.
     */
    override fun loadMoreItems(before: String?, mMatchId: String?) {
        mMatchId?.let {
            matchId = it
        }

        if (isOnline()) {
            // Only the first page shows a loading indicator; older pages load without one.
            if (before == null) {
                getView()?.showProgress(context.getString(R.string.loading))
            }
            val token = SDSharedPrefs.getAccessToken(context)
            chatRepository.getChatMessages(token, matchId, before, {response ->
                response.onlyText?.let {onlyText = it}
                // A first page replaces the list, and an older page is put in front of it.
                val page = prepareList(response)
                val shown = messages
                messages = page
                fixInitialMessageCount()
                // Example: 20 messages shown and a 20-message older page arrive. messages becomes
                // the 20 older ones followed by the 20 shown (40 in all), and initialMessageCount
                // is 20 because it was fixed before the merge.
                if (before != null) messages = (page + shown).toMutableList()
                // Only the new page goes to the view; the presenter's list is what keeps the
                // combined history.
                getView()?.setItems(page, false)
                getView()?.showMainLayout()
                getView()?.hideProgress()
            }, {error ->
                getView()?.hideProgress()
                resolveMessageError(error)
            })
        } else {
            getView()?.showProgress(context.getString(R.string.loading))
            matchId?.let { id ->
                appDatabase.messagesDao().let {
                    // The view's count decides between first and older page. With 25 messages
                    // shown, 20 rows older than the top item's createdAtMs are read; with 12
                    // shown, the latest 20 for the match are read again.
                    if ((getView()?.getMessagesCount() ?: 0) >= 20) {
                        it.getMessagesByMatchIdWithBefore(id, getView()?.getMessageItemFromTopList()?.createdAtMs, 20)
                    } else {
                        it.getMessagesByMatchId(id, 20)
                    }
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { list ->
                    val shown = messages
                    // The count is taken before setItems, because setItems changes what the view
                    // reports.
                    val older = (getView()?.getMessagesCount() ?: 0) >= 20
                    this.messages = list.toMutableList()
                    fixInitialMessageCount()
                    getView()?.setItems(this.messages, true)
                    // An older page, newest first and up to the top message, goes in front.
                    if (older) messages = (list.reversed().filter { item -> shown.none { it.id == item.id } } + shown).toMutableList()
                    getView()?.showMainLayout()
                    getView()?.hideProgress()
                }
            }
        }
    }

    private fun fixInitialMessageCount() {
        initialMessageCount = messages.size
    }

    /**
     * Listen for incoming messages
     */
    private fun initWebSocket() {
        val url = "wss://" + SDSharedPrefs.getServerAPI(context).removePrefix("https://") + "/io/v1/?EIO=3&transport=websocket"
        Lgi.p("SOCKET1219: url > $url")
        Lgi.p("SOCKET1219: Socket init before" )
        AsyncHttpClient.getDefaultInstance().websocket(url, "my-protocol", object : AsyncHttpClient.WebSocketConnectCallback {
            // The connect callback runs on the async client's thread, not on the UI thread, which
            // is why detached and webSocket are volatile.
            override fun onCompleted(ex: Exception?, webSocket: WebSocket?) {
                Lgi.p("SOCKET1219: initWebSocket successfull" )

                this@ChatPresenterImpl.webSocket = webSocket

                if (detached) {
                    webSocket?.close()
                    return
                }

                // Authenticates the socket with the access token before any match events are
                // handled.
                webSocket?.send("42[\"authentication\",{\"token\":\"${SDSharedPrefs.getAccessToken(context)}\"}]")

                webSocket?.setStringCallback(object : WebSocket.StringCallback {
                    override fun onStringAvailable(s: String) {

                        val newMessageEvent = "\"match/new-message\","

                        // When the marker is missing, substringAfter returns the whole frame. Such
                        // frames reach JSONObject and, if they hold no parseable object, throw and
                        // are logged by the outer catch.
                        val jsonString = s.substringAfter(newMessageEvent)
                        Lgi.p("SOCKET1219: setStringCallback jsonString > $jsonString")
                        try {

                            val json = JSONObject(jsonString)
                            val message = MessageItem()

                            // Frames for other matches fall through the single branch and are
                            // dropped.
                            when (json.getString("matchId")) {
                                matchId -> {
                                    chatHasNewMessages = true
                                    message.id = json.getString("id")
                                    message.createdAt = json.getString("createdAt")
                                    message.senderId = json.getString("senderId")
                                    message.kind = json.getString("kind")
                                    // getString throws when the key is absent, so a message
                                    // without text keeps text unset instead of failing the whole
                                    // frame.
                                    try {
                                        message.text = json.getString("text")
                                    } catch (e: Exception) {
                                        // Not every message has a text
                                    }
                                    // A FILE message without fileUrl throws to the outer catch and
                                    // is dropped, although chatHasNewMessages is already true.
                                    if (message.kind == "FILE") {
                                        message.fileUrl = json.getString("fileUrl")
                                    }
                                    message.type = JavaConstants.CHAT_MESSAGE_TYPE_INPUT
                                    message.senderAva = userSenderModel?.primaryMedia?.url

                                    // The socket callback runs off the main thread, so the list
                                    // and view updates are posted to the UI thread.
                                    Handler(Looper.getMainLooper()).post {
                                        messages.add(message)
                                        // The message is shown only while the view still has an
                                        // activity, but it is added to messages either way.
                                        getView()?.getActivity()?.also { getView()?.addNewMessage(message) }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Lgi.err("Parsing error " + e, e)
                        }
                    }
                })

                // Pings from the server are only logged; no reply is sent here.
                webSocket?.setPingCallback(object : WebSocket.PingCallback {
                    override fun onPingReceived(text: String) {
                        Lgi.err("setPingCallback, $text")
                    }
                })

                try {
                    // Keep-alive ping every 25 seconds
                    val timerTask = object : TimerTask() {
                        override fun run() {
                            this@ChatPresenterImpl.webSocket?.send("2")
                        }
                    }
                    // The first ping goes out at once, then one every 25000 ms. The task reads the
                    // field rather than the parameter, so after detachView it sends on a closed
                    // socket or on nothing.
                    timer.schedule(timerTask, 0L, 25000L)
                } catch (t: Throwable) {
                    Lgi.err(t)
                    (getView()?.getActivity() as? BaseActivity)?.addAnalytics("Error 013", "Attempt to schedule timer", t)
                }

                // When the connection failed, webSocket is null, so the safe calls above did
                // nothing.
                if (ex != null) {
                    Lgi.p("SOCKET1219: webSocket%s ${ex.toString()}")
                    return
                }

                if (this@ChatPresenterImpl.webSocket == null) {
                    Lgi.p("SOCKET1219: webSocketwebSocket is null")
                }
            }
        })
    }

    /**
     * Marks each message as output when its sender is the session user and as input otherwise. It
     * parses createdAt into createdAtMs and stamps the sender's avatar. It then sorts oldest
     * first, so the list appends cleanly below older pages.
     */
    private fun prepareList(response: MessagesResponse): MutableList<MessageItem> {
        val items = mutableListOf<MessageItem>()
        response.data?.forEach {
            val myId = session.user?.id
            it.type = (if (myId == it.senderId) {
                JavaConstants.CHAT_MESSAGE_TYPE_OUTPUT
            } else {
                JavaConstants.CHAT_MESSAGE_TYPE_INPUT
            })

            // The pattern reads ISO-8601 UTC timestamps with milliseconds, which is the same form
            // the send paths write.
            it.createdAtMs = TimeUtil.getMsByFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", it.createdAt)
            it.senderAva = userSenderModel?.primaryMedia?.url

            items.add(it)
        }

        if (items.size > 1) {
            items.sortBy {
                TimeUtil.getMsByFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", it.createdAt)
            }
        }

        // The local copy is written on a new thread that is never joined, so the list is returned
        // before the insert finishes. The offline branch of loadMoreItems reads these rows.
        thread (start = true) {
            appDatabase.messagesDao().insertListMessages(items)
        }

        // Runs on every page so that an archived chat stays marked as removed after each load.
        checkIfAccountIsRemoved()

        return items
    }

    /**
     * Reads the archived flag from the arguments on each call instead of caching it.
     */
    private fun checkIfAccountIsRemoved() {
        if (getView()?.getArguments()?.getBoolean("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_IS_ARCHIVED", false) == true) {
            getView()?.setAccountIsRemoved(userSenderModel?.name)
        }
    }

    override fun getSenderModel() = userSenderModel

    /**
     * When offline, it returns before clearing the input box, so the typed text stays. The message
     * is shown only after the server accepts it.
     */
    override fun addNewMessage(text: String) {
        if (!isOnline()) {
            getView()?.showConnectionErrorDialog()
            return
        }

        getView()?.clearSmsBox()

        context.getApp().trackMixpanel("Sent message (Chat)", null)

        val request = PutMessageToChatRequest().apply {
            kind = "TEXT"
            this.text = text
        }
        chatRepository.putMessageToChat(SDSharedPrefs.getAccessToken(context), matchId, request, {
            // The response can lift or set the text-only restriction for this match.
            it.onlyTextInMatch?.let {onlyText = it}

            // Update UI to chat
            val message = MessageItem()
            message.type = JavaConstants.CHAT_MESSAGE_TYPE_OUTPUT
            message.text = text
            message.kind = "TEXT"
            // There is no local time zone shift here: the send time is written in the same UTC
            // pattern that prepareList parses.
            message.createdAt = TimeUtil.getFormatFromMs("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", System.currentTimeMillis())
            messages.add(message)

            chatHasNewMessages = true

            getView()?.addNewMessage(message)
        }, {error ->
            resolveMessageError(error)
        })
    }

    override fun addNewMessageImage(imagePath: String, text: String) {
        // The text-only check comes before the connection check, so the explanation dialog appears
        // even when offline.
        if (onlyText) {
            getView()?.getActivity()?.also {
                DialogBox.showErrorDialog(it, context.getString(R.string.chat_a_bit_more), context.getString(R.string.before_you_can_send_pictures_both_of_you_should_chat_some_more), null, this.context.getString(R.string.str_ok), {}, {})
            }
            return
        }

        if (!isOnline()) {
            getView()?.showConnectionErrorDialog()
            return
        }


        getView()?.getActivity()?.also {
            // Nothing is uploaded until the user confirms the picture.
            DialogBox.showDialogConfirmImage(it, imagePath) {
                sendPictureToServer(imagePath, text)
            }
        }
    }

    /**
     * Uploads the file, then sends a FILE message that refers to the returned media id. Either
     * step failing hides the progress indicator; an upload failure shows Error 185 and a send
     * failure goes through resolveMessageError.
     */
    private fun sendPictureToServer(imagePath: String, text: String) {
        getView()?.showProgress()
        // First upload image
        registrationRepository.uploadMedia(SDSharedPrefs.getAccessToken(context), File(imagePath), "MESSAGE_IMAGE", {url: String? ->

            // Update server with real url
            val request = PutMessageToChatRequest().apply {
                kind = "FILE"
                fileId = url
                this.text = text
            }

            chatRepository.putMessageToChat(SDSharedPrefs.getAccessToken(context), matchId, request, {
                getView()?.hideProgress()
                // Update UI to chat
                val message = MessageItem()
                message.type = JavaConstants.CHAT_MESSAGE_TYPE_OUTPUT
                message.createdAt = TimeUtil.getFormatFromMs("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", System.currentTimeMillis())
                message.kind = "FILE"
                // The local path is used for display, so the view shows the picture without
                // downloading it back.
                message.fileUrl = imagePath
                message.text = text
                messages.add(message)

                getView()?.addNewMessageImage(message)
            }, { error ->
                getView()?.hideProgress()
                resolveMessageError(error)
            })
        }, {error ->
            getView()?.hideProgress()
            getView()?.showError("Error 185", error)
        })
    }

    /**
     * Refuses archived or removed accounts, checks that the account still exists, and then opens
     * the stored sender model with like and dislike disabled.
     */
    override fun onClickAvatar() {
        if (getView()?.getArguments()?.getBoolean("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_IS_ARCHIVED", false) == true || getView()?.isAccountRemoved() == true) {
            getView()?.showError(getString(R.string.str_error), getString(R.string.str_users_acc_has_been_removed))
            return
        }

        if (!isOnline()) {
            getView()?.showConnectionErrorDialog()
            return
        }

        userSenderModel?.let { um ->
            val token = SDSharedPrefs.getAccessToken(context)
            getView()?.showProgress(getString(R.string.str_loading))
            // The fetched user is used only as proof that the account exists; the detail screen
            // gets um.
            loginRepo.getUserById(token, um.id, {
                getView()?.hideProgress()
                getView()?.getActivity()?.also { activity ->
                    activity.startActivity(UserModelDetailActivity.newIntentDisableLikeDislike(activity, um))
                }
            }, { error: Throwable ->
                getView()?.hideProgress()

                if (error is HttpException && error.code() == 404) {
                    getView()?.getActivity()?.also { activity ->
                        DialogBox.showErrorDialog(activity, context.getString(R.string.str_error), context.getString(R.string.str_users_acc_has_been_removed),
                                null,
                                getString(R.string.str_ok),
                                {}, {})
                    }
                    // A 404 here marks the chat removed, so later avatar taps stop at the first
                    // check.
                    getView()?.setAccountIsRemoved(userSenderModel?.name)
                } else {

                    resolveMessageError(error)
                }

            })
        }
    }

    /**
     * Opens the report dialog. After the report succeeds, the chat is flagged as removed and
     * closed, so onViewDestroy posts the removal.
     */
    override fun onReportMe() {
        getView()?.getActivity()?.also {
            OnReportAbility().onReportDialog(
                it, getView()!!,
                {reportRequest ->
                    getView()?.showProgress(R.string.str_loading, true)
                    // The report is filed against senderId, the user id taken from the arguments.
                    connectionsRepo.postReportThem(senderId, reportRequest, {
                        getView()?.hideProgress()
                        isRemovedChat = true
                        onClickBackChat()
                    }, {
                        getView()?.hideProgress()
                        getView()?.showError("Error 186", it, it?.message)
                    })
                },
                {
                    getView()?.getBaseActivity()?.hideStatusBar()
                },
                {
                    getView()?.showConnectionErrorDialog()
                })
        }
    }

    /**
     * Hides the sender. After success, the chat is flagged as removed and closed, just like a
     * successful report.
     */
    override fun onClickHideMe() {
        getView()?.showProgress(context.getString(R.string.loading))
        connectionsRepo.postHideMe(senderId, {
            getView()?.hideProgress()
            isRemovedChat = true
            onClickBackChat()
        }, {e ->
            getView()?.hideProgress()
            getView()?.showError("Error 103", e, e?.message)
        })
    }

    /**
     * The keyboard is hidden before the fragment is popped, while the view still exists.
     */
    override fun onClickBackChat() {
        getView()?.hideKeyboard()
        getView()?.getMainView()?.removeFromBackStack(ChatFragment.tag())
    }

    /**
     * detached is set before closing, so a connect callback finishing later closes its own socket
     * instead of keeping it.
     */
    override fun detachView() {
        super.detachView()
        detached = true
        Lgi.p("SOCKET1219: webSocket?.close()")
        webSocket?.close()
        timer.cancel()
    }

    /**
     * Uses the match id from the arguments, not the field. It posts only when there is at least
     * one message and something changed. Example: a last message sent here with kind TEXT gives
     * OUTBOUND and isImage false.
     */
    override fun onViewDestroy() {
        getView()?.getArguments()?.getString("com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID")?.let { matchId ->
            if (messages.size > 0 && (chatHasNewMessages || isRemovedChat)) {
                val lastMessage = messages[messages.size - 1]
                val dateLastMessage = if (lastMessage.type != null && lastMessage.type == JavaConstants.CHAT_MESSAGE_TYPE_OUTPUT) {
                    "OUTBOUND"
                } else {
                    "INBOUND"
                }

                val isImage = lastMessage.kind == "FILE"

                EventBus.getDefault().post(OnBackOnChat(false, matchId, dateLastMessage, lastMessage, isRemovedChat, isImage))
            }
        }
    }

    /**
     * Passed as the dialog's second action for 404 errors. It removes the sender from the matches
     * list and leaves the chat.
     */
    private val resolveMessageError404Cancel: () -> Unit = {
        EventBus.getDefault().post(OnRemoveItemFromMatches(senderId))
        getView()?.removeFromBackStack(ChatFragment.tag())
    }

    /**
     * Resolve error on messages
     */
    private fun resolveMessageError(err: Throwable) {
        // HTTP 400 means the account was removed; 404 means the match was cancelled. Other HTTP
        // codes show Error 312 with the response status message. Any other throwable shows Error
        // 313 with its own message, and a fallback text is used when a message is null.
        if (err is HttpException) {
            when (err.code()) {
                400 -> {
                    getView()?.getActivity()?.also { activity ->
                        DialogBox.showErrorDialog(activity, context.getString(R.string.str_error), context.getString(R.string.str_users_acc_has_been_removed),
                                null,
                                getString(R.string.str_ok),
                                {}, {})
                    }
                    getView()?.setAccountIsRemoved(userSenderModel?.name)
                }
                404 -> {
                    getView()?.getActivity()?.also { activity ->
                        DialogBox.showErrorDialog(activity, getString(R.string.str_sorry2), getString(R.string.str_match_canceled),
                                null,
                                getString(R.string.str_ok),
                                {}, resolveMessageError404Cancel, false, false, false)
                    }
                }
                else -> {
                    getView()?.getActivity()?.also { activity ->
                        DialogBox.showErrorDialog(activity, "Error 312", err.message() ?: context.somethingWentWrong(), null, getString(R.string.str_ok), {}, {})
                    }
                }
            }
        } else {
            getView()?.getActivity()?.also { activity ->
                DialogBox.showErrorDialog(activity, "Error 313", err.message ?: context.somethingWentWrong(), null, getString(R.string.str_ok), {}, {})
            }
        }
    }
}
