/*
 * Shows one chat conversation as a scrolling list of messages, sends text and image messages
 * through an injected presenter, and lets the user pull to refresh to load older history. The
 * presenter drives the screen through the ChatContract.View callbacks such as setItems,
 * addNewMessage, addNewMessageImage and clearChat. The fragment owns the adapter's message list
 * and merges each incoming page into it itself. onViewCreated wires the list, input box and image
 * picker before calling presenter.viewIsReady and building the toolbar, and onDestroyView detaches
 * the presenter and releases its component. Gallery and camera images go through runtime
 * permission requests (codes 1 and 2) and EasyImage results before reaching
 * presenter.addNewMessageImage.
 */
package com.telvotra.app.ui.main_flow.fragments.chat

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.widget.RxTextView
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.getApp
import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.chat.di.ChatComponent
import com.telvotra.app.ui.main_flow.fragments.chat.parts.ChatAdapter
import com.telvotra.app.ui.main_flow.fragments.chat.parts.GalleryImagesAdapter
import com.telvotra.app.utils.KeyboardUtils
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.telvotra.app.utils.view.toolbar.ToolbarManager
import com.telvotra.app.utils.visible
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_chat_visibility.*
import kotlinx.android.synthetic.main.fragment_chat.*
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import timber.log.Timber

/**
 * The message list itself lives in ChatAdapter.chatMessagesList, which this class reads and
 * changes directly, and then notifies the adapter.
 */
class ChatFragment : BaseToolbarFragment(), ChatContract.View {
    /**
     * Set by initDependencies through the chat component; being lateinit, any use before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ChatContract.Presenter

    override fun getName(): String =
        tag()

    private var adapter: ChatAdapter? = null

    private var galleryImagesAdapter: GalleryImagesAdapter? = null
    /**
     * Set only by setAccountIsRemoved and never cleared here; isAccountRemoved reports it back to
     * the presenter.
     */
    private var isAccRemoved = false

    /**
     * Remembers whether the go-to-bottom arrow was grown up, so onScrolled animates it only when
     * that state flips.
     */
    var arrowIsVisible = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? BaseActivity)?.setStatusBarLight()
            configureMenu()
            initAdapter()
            initInputMessageLayout()
            initImagesSection()
            // Pull to refresh starts disabled; it is turned on here when offline, and setItems
            // turns it on once 20 or more messages are shown.
            swipe_refresh_layout.isEnabled = false
            context?.let { swipe_refresh_layout.setColorSchemeColors(ContextCompat.getColor(it, R.color.colorAccent)) }
            if(!presenter.isOnline()) {
                swipe_refresh_layout.isEnabled = true
            }
            // Asks for the page older than the top (oldest) message by its id, or passes null when
            // nothing is shown yet.
            swipe_refresh_layout.setOnRefreshListener {
                if (adapter?.chatMessagesList?.isNotEmpty() == true) {
                    presenter.loadMoreItems(getMessageItemFromTopList()?.id, null)
                } else {
                    presenter.loadMoreItems(null, null)
                }
            }
            // Jumps to the newest message and shrinks the arrow away.
            ivGoToBottom?.setOnClickListener {
                scrollToLastPosition()
                ivGoToBottom?.growDownView(300, {})
            }
            // Called after the adapter and views exist, so presenter callbacks such as setItems
            // find a non-null adapter.
            presenter.viewIsReady()
            initToolbar()
    }


    /**
     * Index 0 is the oldest shown message, because older pages are always inserted at the top of
     * the list.
     */
    override fun getMessageItemFromTopList(): MessageItem? =
            if (adapter?.chatMessagesList?.isEmpty() == false)
                // get the top message from chat messages list
                adapter?.chatMessagesList?.get(0) else null


    /**
     * Returns 0 while no adapter exists yet.
     */
    override fun getMessagesCount(): Int {
        return adapter?.chatMessagesList?.size ?: 0
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                        Toolbar
    // -----------------------------------------------------------------------------------------------------------------

    private fun initToolbar() {
        // builder reads the sender's name and avatar from the presenter, so this runs after
        // viewIsReady.
        val toolbar = builder()
        view?.let {
            ToolbarManager(toolbar, it).prepareToolbar()
        }
        showStatusBar()
    }

    /**
     * Must run before initToolbar, since builder passes menuItems and menuClicks on to the
     * toolbar.
     */
    private fun configureMenu() {
        menuItems.add(R.id.menu_chat)
        // Opens the report/hide bottom sheet and returns false, so the click is not marked as
        // consumed.
        menuClicks.add(MenuItem.OnMenuItemClickListener {
            showVisibilityDialogBottom()
            false
        })
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                        MessageItem Input & Attach Image layouts
    // -----------------------------------------------------------------------------------------------------------------

    private fun initInputMessageLayout() {
        // textChanges emits the current text as soon as it is subscribed, so the send button
        // starts disabled while the box is empty.
        RxTextView.textChanges(etEnterMessage).subscribe {
            context?.apply {
                if (it.toString().isEmpty()) {
                    ivSend.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_send_disable))
                    ivSend.isEnabled = false
                } else {
                    ivSend.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_send))
                    ivSend.isEnabled = true
                }
            }
        }

        ivSend.setOnClickListener {
            // Sending does not clear the box here; clearSmsBox and addNewMessageImage do that.
            presenter.addNewMessage(etEnterMessage.text.toString())
        }

        // Scrolls to the newest message whenever the soft keyboard opens; onDestroyView removes
        // all such listeners.
        KeyboardUtils.addKeyboardToggleListener(activity, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                if (isVisible) {
                    scrollToLastPosition()
                }
            }
        })

        // Toggles the gallery strip, and the attach icon switches between its enabled and disabled
        // drawables to match.
        ivAttach.setOnClickListener {
            context?.apply {
                if (llAddImages.visibility == View.VISIBLE) {
                    hideImagesSection(this)
                } else {
                    llAddImages.visible()
                    ivAttach.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_attach_photo))
                }
            }
        }
    }


    override fun clearSmsBox() {
        etEnterMessage.setText("")
    }

    private fun hideImagesSection(context: Context) {
        llAddImages.gone()
        ivAttach.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_attach_photo_disable))
    }

    /**
     * Request code 1 is handled in onRequestPermissionsResult, which builds the gallery adapter
     * once read access is granted; until then the strip has no adapter.
     */
    private fun initImagesSection() {
        activity?.let {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 1)
            } else {
                initGalleryImagesAdapter(ViewUtil.fetchGalleryImages(it))
            }
        }
        llCamera.setOnClickListener {
            takePictureFromCamera()
        }
    }

    /**
     * Blocks typing and attaching, and flags the chat so isAccountRemoved reports true.
     */
    override fun setAccountIsRemoved(name: String) {
        tvAccountRemoved.text = "$name’s account has been removed"
        tvAccountRemoved.visible()
        etEnterMessage.setEnabled(false)
        ivAttach.setEnabled(false)
        isAccRemoved = true
    }

    override fun isAccountRemoved() = isAccRemoved

    /**
     * Request code 2 is handled in onRequestPermissionsResult, which opens the camera after the
     * permission is granted.
     */
    private fun takePictureFromCamera() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        activity?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 2)
            } else {
                // The photo comes back through onActivityResult, which hands it to EasyImage.
                EasyImage.openCameraForImage(this@ChatFragment, 0)
            }
        }
    }


    /**
     * Tapping a gallery image sends its path together with the input box's current text.
     */
    private fun initGalleryImagesAdapter(list: ArrayList<String>) {
        galleryImagesAdapter = GalleryImagesAdapter { item ->
            presenter.addNewMessageImage(item, etEnterMessage.text.toString())
        }
        galleryImagesAdapter!!.imagesPathList = list
        rvImagesFromGallery.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvImagesFromGallery.adapter = galleryImagesAdapter
    }

    private fun scrollToLastPosition() {
        // With an empty list this gives -1.
        val indexOfLastItem = (adapter?.chatMessagesList?.size ?: 0) - 1
        rvData?.scrollToPosition(indexOfLastItem)
    }


    // -----------------------------------------------------------------------------------------------------------------
    //                                        Adapters
    // -----------------------------------------------------------------------------------------------------------------

    private fun initAdapter() {
        // Tapping an avatar goes to the presenter, tapping a photo opens it full size, and a long
        // press copies the text, vibrates for 500 ms and shows a toast.
        adapter = ChatAdapter(
                clickListener = { _, _ ->
                    presenter.onClickAvatar()
                },
                clickPhotoListener = { _, imagePath ->
                    activity?.apply {
                        ViewUtil.showBigPhotoFromPathFragment(imagePath, supportFragmentManager)
                    }
                },
                onLongClickListener = {
                    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip = ClipData.newPlainText("Copied Text", it)
                    clipboard?.setPrimaryClip(clip)
                    ViewUtil.vibrate(context, 500)
                    Toast.makeText(requireActivity(), "Copied to clip board", Toast.LENGTH_SHORT).show()
                }
        )
        val linearLayoutManager = LinearLayoutManager(activity)
        rvData.layoutManager = linearLayoutManager
        rvData.adapter = adapter
        // The arrow grows up on a downward scroll (dy > 0) and shrinks on any other scroll. It is
        // also shrunk whenever the list comes to rest and cannot scroll further down.
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                    ivGoToBottom?.growDownView(300, {})
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    if (!arrowIsVisible){
                        arrowIsVisible = true
                        ivGoToBottom?.growUpView(300)
                    }
                }
                else if(arrowIsVisible)
                {
                    arrowIsVisible = false
                    ivGoToBottom?.growDownView(300)
                    Timber.d("growDownView")
                }
            }
        })
    }

    /**
     * Empties the shared list in place, then shows the no-messages placeholder.
     */
    override fun clearChat() {
        adapter?.chatMessagesList?.clear()
        adapter?.notifyDataSetChanged()
        checkPlaceholder()
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                       Dialogs
    // -----------------------------------------------------------------------------------------------------------------

    private fun showVisibilityDialogBottom() {
        // The dialog's views are found through the synthetic import on the dialog, which is the
        // receiver inside with.
        context?.let {
            val chatVisibilityDialog = BottomSheetDialog(it)
            chatVisibilityDialog.setContentView(R.layout.dialog_chat_visibility)
            with(chatVisibilityDialog) {
                // Report calls the presenter before dismissing, while hide dismisses first.
                tvReportThem.setOnClickListener {
                    presenter.onReportMe()
                    dismiss()
                }
                tvHideMe.setOnClickListener {
                    dismiss()
                    presenter.onClickHideMe()
                }
                tvCancel.setOnClickListener {
                    dismiss()
                }
            }
            chatVisibilityDialog.show()
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                       ChatContract
    // -----------------------------------------------------------------------------------------------------------------
    override fun addNewMessageImage(newMessage: MessageItem) {
        // The gallery strip hides at once. Clearing the box, inserting the message and scrolling
        // wait 700 ms, and the delayed block uses safe calls on etEnterMessage and adapter.
        context?.apply {
            hideImagesSection(this)
        }
        Handler().postDelayed({
            etEnterMessage?.setText("")
            adapter?.insertedNewItem(newMessage)
            scrollToLastPosition()
            checkPlaceholder()
        }, 700)

    }


    /**
     * The placeholder is updated before the scroll, so it is already hidden once the first message
     * arrives.
     */
    override fun addNewMessage(messageItem: MessageItem) {
        adapter?.insertedNewItem(messageItem)
        checkPlaceholder()
        scrollToLastPosition()

    }

    override fun updateItems() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Merges a page into the shown list, with the size of that list choosing the branch. For
     * example, with 25 shown and a network page [a, b], the reverse gives [b, a]. b is inserted at
     * index 0, then a, so a ends on top and any id already shown is skipped.
     */
    override fun setItems(list: MutableList<MessageItem>, isFromDB: Boolean) {
        swipe_refresh_layout.isRefreshing = false
        swipe_refresh_layout.isEnabled = false
        adapter?.chatMessagesList?.let { messages ->
            if (messages.size >= 20) {
                if (!isFromDB) list.reverse()
                // older messages go on top, skipping the ones already shown
                list.map { item ->
                    if (adapter?.chatMessagesList?.none { it.id == item.id } == true) {
                        adapter?.chatMessagesList?.add(0, item)
                        adapter?.notifyItemInserted(0)
                    }

                }
            } else {
                // Messages before the first one already shown are older and go on top. The rest go
                // below, skipping the ones already shown.
                if (isFromDB) list.reverse()
                // Example: shown [c, d], page [a, b, c, e] gives firstShown 2 and older [a, b].
                // The list becomes [a, b, c, d], then c is dropped as a duplicate and e is added,
                // ending as [a, b, c, d, e]. With no overlap, firstShown is -1 and the whole page
                // goes on top.
                val firstShown = list.indexOfFirst { item -> messages.any { it.id == item.id } }
                val older = if (firstShown < 0) list else list.subList(0, firstShown)
                messages.addAll(0, older)
                messages.addAll(list.drop(older.size).filter { item -> messages.none { it.id == item.id } })
                adapter?.notifyDataSetChanged()
                scrollToLastPosition()
            }
        }

        // Refresh stays enabled only once at least 20 messages are shown, the same threshold the
        // merge above uses.
        adapter?.chatMessagesList?.let { messages ->
            if (messages.size >= 20) {
                swipe_refresh_layout.isEnabled = true
            }


            checkPlaceholder()
        }
    }

    /**
     * Leaves the placeholder untouched while no adapter exists.
     */
    private fun checkPlaceholder() {
        adapter?.chatMessagesList?.let { messages ->
            if (messages.isEmpty()) {
                tvNoMessages?.visible()
            } else {
                tvNoMessages?.gone()
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                       BaseView
    // -----------------------------------------------------------------------------------------------------------------
    override fun builder() = FragmentToolbar.Builder()
            .withId(R.id.toolbar_view)
            .withTitle(presenter.getSenderModel()?.name)
            .withAvatar(presenter.getSenderModel()?.primaryMedia?.url)
            .withMenu(R.menu.chat_menu)
            .withMenuItems(menuItems, menuClicks)
            .onAvatarClick({
                presenter.onClickAvatar()
            })
            .onHomePressedDefaultAction({
                presenter.onClickBackChat()
            }).build()

    /**
     * Glide loads the avatar from the given URL into the toolbar image.
     */
    override fun setToolbarNameAndAvatar(name: String, ava: String) {
        Glide.with(ivAvatar.context).load(ava).into(ivAvatar)
        tv_title_text.text = name
    }

    override fun showProgress() {
        if (progressBar != null)
            progressBar.visible()
    }

    /**
     * Also stops the pull-to-refresh spinner, so a finished load never leaves it spinning.
     */
    override fun hideProgress() {
        super.hideProgress()
        if (progressBar != null)
            progressBar.gone()

        if (swipe_refresh_layout != null)
            swipe_refresh_layout.isRefreshing = false
    }

    override fun hideMainLayout() {
    }

    override fun showMainLayout() {
    }

    override fun getMainView(): MainContract.MainView? = activity as MainContract.MainView?

    // -----------------------------------------------------------------------------------------------------------------
    //                                       Main
    // -----------------------------------------------------------------------------------------------------------------

    override fun initDependencies() {
        (activity!!.getApp().componentsHolder.getViewComponent(ChatFragment::class.java) as ChatComponent?)?.inject(this)
        // Attached right after injection, so the presenter has its view before onViewCreated calls
        // viewIsReady.
        presenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.fragment_chat

    /**
     * The presenter is told and detached before its component is released, then every keyboard
     * toggle listener is removed.
     */
    override fun onDestroyView() {
        presenter.onViewDestroy()
        presenter.detachView()
        activity!!.getApp().componentsHolder.releaseViewComponent(ChatFragment::class.java)
        KeyboardUtils.removeAllKeyboardToggleListeners()
        super.onDestroyView()
    }


    /**
     * Each picked file is sent as its own message along with the current text of the input box.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hideProgress()
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, object : DefaultCallback() {
            override fun onImagesPicked(imageFile: MutableList<File>, source: EasyImage.ImageSource, type: Int) {
                for (file in imageFile) {
                    presenter.addNewMessageImage(file.path, etEnterMessage.text.toString())
                }
            }
        })
    }

    /**
     * Code 1 checks the first grant result, while code 2 checks the camera permission again
     * directly before opening the camera.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult requestCode $requestCode")
        hideProgress()
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initGalleryImagesAdapter(ViewUtil.fetchGalleryImages(activity))
                }
            }
            2 -> {
                activity?.let {
                    if (ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        EasyImage.openCameraForImage(this@ChatFragment, 0)
                    }
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                                        Args
    // -----------------------------------------------------------------------------------------------------------------
    companion object {
        /**
         * Argument keys for the bundle that newInstance builds.
         */
        const val ARG_MATCH_ID = "com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_MATCH_ID"
        const val ARG_SENDER_ID = "com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_SENDER_ID"
        const val ARG_IS_ARCHIVED = "com.telvotra.app.ui.main_flow.fragments.chat.ChatFragment.ARG_IS_ARCHIVED"

        /**
         * Simple class name, which getName also returns.
         */
        fun tag() = ChatFragment::class.java.simpleName.toString()

        /**
         * The archived flag is stored only when it is non-null, so a missing key is different from
         * false. The user model is stored as JSON under a key that is not one of this class's
         * constants.
         */
        fun newInstance(matchId: String?, senderId: String?, isArchived: Boolean?, userModel: UserModel?): ChatFragment {
            val fragment = ChatFragment()
            val bundle = Bundle()
            bundle.putString(ARG_MATCH_ID, matchId)
            bundle.putString("com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM", userModel?.toJson())
            bundle.putString(ARG_SENDER_ID, senderId)
            isArchived?.let {
                bundle.putBoolean(ARG_IS_ARCHIVED, it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
