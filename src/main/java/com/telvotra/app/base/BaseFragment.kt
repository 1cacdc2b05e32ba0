/*
 * Base class for this app's fragments. onCreateView inflates the layout given by getLayoutId(),
 * then calls the init and initDependencies hooks in that order. Dialogs, toasts, progress,
 * analytics and navigation calls are handed to the host activity, cast to BaseActivity or
 * BaseFragmentActivity. Rx subscriptions are kept in a keyed map and disposed when the view is
 * destroyed. The error placeholders look up views by id, and each step is skipped when the current
 * layout lacks that id.
 */
package com.telvotra.app.base

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.BaseViewGetters
import com.telvotra.app.ui.main_flow.fragments.get_help.GetHelpFragment
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible
import io.reactivex.disposables.Disposable
import java.util.UUID

/**
 * Subclasses supply getLayoutId(), and their hosts are expected to extend BaseActivity or
 * BaseFragmentActivity, because most delegating methods cast the activity.
 */
abstract class BaseFragment : Fragment(), BaseContract.FragmentView, BaseViewGetters.Screen {

    /**
     * Keyed by caller-chosen strings. Adding under an existing key disposes the live subscription
     * already stored there. The random UUID default gives every keyless call its own entry.
     */
    private val disposables = HashMap<String, Disposable>()

    /**
     * Only the most recently added keyboard listener is stored here, and that is the one
     * removeKeyboardStateListener unregisters.
     */
    private var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Called from onCreateView before the view is returned, so requireView() is not yet usable
     * here; work on the passed view v instead.
     */
    open fun init(v: View, savedInstanceState: Bundle?) {
    }

    override fun initDependencies() {
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val v = inflater.inflate(getLayoutId(), container, false)
        init(v, savedInstanceState)
        initDependencies()
        return v
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ?. skips layouts that have no get-help placeholder, since findViewById returns null
        // for an absent id.
        val tvPlaceholderGetHelp = requireView().findViewById<TextView>(R.id.tvPlaceholderGetHelp)
        tvPlaceholderGetHelp?.setOnClickListener {
            val activity = activity
            // When no activity is attached, fragmentActivityView is null and the click does
            // nothing. Otherwise the host is cast to FragmentActivityView unconditionally.
            val fragmentActivityView = if (activity != null) activity as BaseContract.FragmentActivityView else null
            fragmentActivityView?.replaceFragment(GetHelpFragment.newInstance(), GetHelpFragment.tag())
        }
    }
    override fun getFragment(): Fragment {
        return this
    }

    /**
     * Определяет событие открытия/закрытия клавиатуры
     */
    fun addKeyboardStateListener(v: View, onHide: (() -> Unit)? = null, onShow: (() -> Unit)? = null) {
        // Detects the keyboard by comparing the window's visible frame height against the height
        // seen on the first layout pass.
        mOnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var mRectInitial: Rect? = null
            private var mIsKeyboardOpened = false
            override fun onGlobalLayout() {
                // The first callback records the baseline, so the listener must be added while the
                // keyboard is closed. Example: baseline 1800; a pass reporting 1000 fires onShow
                // once, and onHide fires only when the height is back to exactly 1800.
                if (mRectInitial == null) {
                    mRectInitial = Rect()
                    v.let { it.getWindowVisibleDisplayFrame(mRectInitial) }
                }
                val rect = Rect()
                v.let { it.getWindowVisibleDisplayFrame(rect) }
                if (!mIsKeyboardOpened) {
                    if (rect.height() != mRectInitial?.height()) {
                        mIsKeyboardOpened = true
                        onShow?.invoke()
                    }
                } else {
                    if (rect.height() == mRectInitial?.height()) {
                        mIsKeyboardOpened = false
                        onHide?.invoke()
                    }
                }
            }
        }
        v.viewTreeObserver.addOnGlobalLayoutListener(mOnGlobalLayoutListener)
    }

    fun removeKeyboardStateListener(v: View) {
        try {
            // Any exception from unregistering is logged and swallowed.
            v.viewTreeObserver.removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        } catch (e: Exception) {
            Lgi.err(e)
        }
    }

    /**
     * Example: addDisposable(d1, "load") then addDisposable(d2, "load") disposes d1 and stores d2.
     * If d1 was already disposed, it is simply overwritten.
     */
    open fun addDisposable(disp: Disposable, key: String = UUID.randomUUID().toString()) {
        if (disposables[key] != null && disposables[key]?.isDisposed == false) {
            disposables[key]?.dispose()
            disposables.remove(key)
        }
        disposables[key] = disp
    }

    override fun onDestroyView() {
        Lgi.p(getName() + " onViewDestroy()")
        // Subscriptions are tied to the view's lifetime, not the fragment's, so they end before
        // the view hierarchy goes away.
        stopAndClearDisposables()
        super.onDestroyView()
    }

    override fun getBaseActivity(): BaseActivity? {
        // With as BaseActivity?, a null activity gives null but any other activity type throws.
        // getFragmentActivity uses as? and yields null instead.
        return activity as BaseActivity?
    }

    override fun getFragmentActivity(): BaseFragmentActivity? {
        return activity as? BaseFragmentActivity
    }

    fun addOnBackListener(v: View, onBackListener: () -> Unit) {
        // A view only receives key events while it is focused, hence focusable-in-touch-mode plus
        // requestFocus.
        v.isFocusableInTouchMode = true
        v.requestFocus()
        v.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_UP triggers the callback, so one press calls it once. ACTION_DOWN
                // and other keys return false and propagate.
                if (event.action == KeyEvent.ACTION_UP) {
                    onBackListener()
                    return@setOnKeyListener true
                }
            }
            false
        }
    }

    override fun isViewAttached(): Boolean {
        return isAdded && activity != null
    }

    override fun showError(error: String) {
        // With no exception or text given, the generic "something went wrong" string is shown as
        // the text.
        showError(error, null, getString(R.string.str_error_something_went_wrong))
    }

    override fun showError(error: String, exception: Throwable?) {
        // The dialog text is the exception's message, which is null when there is no exception or
        // it has no message.
        showError(error, exception, exception?.message)
    }

    override fun showError(error: String, text: String) {
        showError(error, null, text)
    }

    /**
     * Like the other showError overloads, this does nothing if the host is not a BaseActivity.
     */
    override fun showError(error: String, exception: Throwable?, onOk: () -> Unit)  {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showError(error, exception, onOk)
        }
    }

    override fun showError(error: String, exception: Throwable?, text: String?) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showError(error, exception, text)
        }
    }

    override fun showInfo(title: String, text: String) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showInfo(title, text)
        }
    }

    override fun showInDevToast() {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * Hides the scroll view and shows the generic error placeholder with its image, text and
     * get-help link, whose click handler was set in onViewCreated.
     */
    private fun showError_404() {
        val context = context
        if (context != null) {
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
            scrollView?.gone()
            val placeholderLayout = requireView().findViewById<View>(R.id.placeholderLayout)
            placeholderLayout?.visible()
            val ivPlaceholder = requireView().findViewById<AppCompatImageView>(R.id.ivPlaceholder)
            ivPlaceholder?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_group_3))
            val tvPlaceholder = requireView().findViewById<TextView>(R.id.tvPlaceholder)
            tvPlaceholder?.text = getString(R.string.something_went_wrong)
            val tvPlaceholderGetHelp = requireView().findViewById<TextView>(R.id.tvPlaceholderGetHelp)
            tvPlaceholderGetHelp?.visible()
        }
    }

    fun postDelayed(time: Long, onPost: () -> Unit) {
        // Handler() binds to the calling thread's Looper, so onPost runs on that thread, normally
        // the main thread.
        Handler().postDelayed({
            onPost()
        }, time)
    }

    override fun showToast(text: String) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showToast(text)
        }
    }

    override fun showProgress(text: String) {
        showProgress(text, false)
    }

    override fun showProgress(text: String, isFullScreen: Boolean) {
        val activity = activity
        // Unlike showError, this casts without a type check, so it expects a BaseActivity host.
        if (activity != null) {
            (activity as BaseActivity).showProgress(text, isFullScreen)
        }
    }

    override fun showProgress(strId: Int, isFullScreen: Boolean) {
        val activity = activity
        if (activity != null) {
            val text = getString(strId)
            (activity as BaseActivity).showProgress(text, isFullScreen)
        }
    }

    /**
     * Clears the activity's progress, stops any pull-to-refresh spinner and re-shows the content
     * scroll view, covering each loading style the base class knows.
     */
    override fun hideProgress() {
        val activity = activity
        if (activity != null) {
            (activity as BaseActivity).hideProgress()
        }

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_container)
        swipeRefreshLayout?.isRefreshing = false

        val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
        scrollView?.visible()
    }

    override fun hideProgress(textForDebug: String) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    /**
     * Unlike the 500 error, this leaves the scroll content as it is and does not reveal the
     * get-help link.
     */
    override fun showConnectionError() {
        val context = context
        if (context != null) {
            val placeholderLayout = requireView().findViewById<View?>(R.id.placeholderLayout)
            placeholderLayout?.visible()
            val ivPlaceholder = requireView().findViewById<AppCompatImageView>(R.id.ivPlaceholder)
            ivPlaceholder?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_placeholder_no_internet))
            val tvPlaceholder = requireView().findViewById<TextView>(R.id.tvPlaceholder)
            tvPlaceholder?.text = getString(R.string.no_internet_connection)
        }
    }

    /**
     * Shows the connection error as an activity dialog instead of the in-layout placeholder used
     * by showConnectionError.
     */
    override fun showConnectionErrorDialog() {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showConnectionError()
        }
    }

    override fun showConnectionErrorDialog(onOk: () -> Unit) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.showConnectionError(onOk)
        }
    }

    override fun showConnection500Error() {
        val context = context
        if (context != null) {
            // The content view hidden here is looked up by the nested_scroll_view id.
            val scrollView = requireView().findViewById<NestedScrollView?>(R.id.nested_scroll_view)
            scrollView?.gone()
            val placeholderLayout = requireView().findViewById<View>(R.id.placeholderLayout)
            placeholderLayout?.visible()
            val ivPlaceholder = requireView().findViewById<AppCompatImageView>(R.id.ivPlaceholder)
            ivPlaceholder?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_group_3))
            val tvPlaceholder = requireView().findViewById<TextView>(R.id.tvPlaceholder)
            tvPlaceholder?.text = getString(R.string.something_went_wrong)
            val tvPlaceholderGetHelp = requireView().findViewById<TextView>(R.id.tvPlaceholderGetHelp)
            tvPlaceholderGetHelp?.visible()
        }
    }

    override fun hideKeyboard() {
        val activity = activity
        if (activity != null) {
            LgiUtils.hideKeyboard(activity)
        }
    }

    /**
     * Navigation calls forward to the host, cast to BaseFragmentActivity, and are dropped while
     * detached.
     */
    override fun addFragment(f: Fragment) {
        val activity = activity
        if (activity != null) {
            (activity as BaseFragmentActivity).addFragment(f)
        }
    }

    override fun addFragment(f: Fragment, tag: String) {
        val activity = activity
        if (activity != null) {
            (activity as BaseFragmentActivity).addFragment(f, tag)
        }
    }

    override fun addFragmentWithAnim(f: Fragment, tag: String) {
        val activity = activity
        if (activity != null) {
            (activity as BaseFragmentActivity).addFragmentWithAnim(f, tag)
        }
    }

    override fun replaceFragment(f: Fragment) {
        val activity = activity
        if (activity != null) {
            (activity as BaseFragmentActivity).replaceFragment(f)
        }
    }

    override fun replaceFragment(f: Fragment, tag: String) {
        val activity = activity
        if (activity != null) {
            (activity as BaseFragmentActivity).replaceFragment(f, tag)
        }
    }

    override fun removeFromBackStack(tag: String) {
        val activity = activity
        if (activity != null) {
            (activity as BaseFragmentActivity).removeFromBackStack(tag)
        }
    }

    override fun addAnalytics(error: String, text: String, ex: Throwable?) {
        val activity = activity
        if (activity is BaseActivity) {
            activity.addAnalytics(error, text, ex)
        }
    }

    /**
     * Останавливает и удаляет все disposables из HashMap
     */
    private fun stopAndClearDisposables() {
        // Only live subscriptions are disposed. Clearing the map afterwards leaves it empty for
        // the next view created by this fragment.
        for (disp in disposables.values) {
            if (!disp.isDisposed)
                disp.dispose()
        }
        disposables.clear()
    }

}
