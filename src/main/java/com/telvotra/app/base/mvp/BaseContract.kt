/*
 * Declares the MVP contracts as stateless nested interfaces. MvpView shows errors, info, toasts
 * and progress. MvpPresenter is bound to one MvpView subtype, is attached and detached, and
 * receives lifecycle, activity-result, permission and refresh calls. BaseRepo collects Rx
 * Disposables so they can be released together. ActivityView and FragmentView add status-bar,
 * connection-error and fragment operations to MvpView, and FragmentActivityView adds back-stack
 * control on top of ActivityView.
 */
package com.telvotra.app.base.mvp

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseFragmentActivity

import io.reactivex.disposables.Disposable

interface BaseContract {
  interface MvpView {
    fun addAnalytics(error: String, text: String, ex: Throwable? = null)
    fun showError(e: String)
    fun showError(e: String, info: String)
    fun showError(e: String, throwable: Throwable?)
    /**
     * With throwable defaulting to null, the call showError("x", info = "y") still resolves to the
     * two-parameter overload above, because Kotlin prefers a candidate that needs no default
     * values; this overload is reached when a throwable is passed along with info.
     */
    fun showError(e: String, throwable: Throwable? = null, info: String?)
    fun showError(e: String, throwable: Throwable?, onNotify: () -> Unit)

    fun showInfo(title: String, info: String)

    fun hideKeyboard()
    fun showToast(text: String)

    fun showProgress(text: String)
    /**
     * By the same rule, showProgress("x") resolves to the one-parameter overload above, so this
     * overload runs only when isFullScreen is passed explicitly.
     */
    fun showProgress(text: String, isFullScreen: Boolean = false)
    fun hideProgress()
  }

  /**
   * The V bound makes attachView accept only the matching view type.
   */
  interface MvpPresenter<V : MvpView> {
    fun attachView(mvpView: V)
    fun detachView()

    fun onViewStart()
    fun onViewResume()
    fun onViewPause()
    fun onViewStop()
    fun onViewDestroy()

    fun viewIsReady()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    fun isOnline(): Boolean

    fun pullToRefresh()
  }

  /**
   * Each subscription is handed over through addDisposable and released by disposeRx.
   */
  interface BaseRepo {
    fun disposeRx()
    fun addDisposable(d: Disposable)
  }

  interface LazyPresenter {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onMainViewDestroy()
    fun isOnline(): Boolean
  }

  interface ActivityView : MvpView, BaseViewGetters.ActivityGetters {
    fun hideStatusBar()
    fun showStatusBar()
    fun setStatusBarLight(isTransparentStatus: Boolean = false)
    fun setStatusBarDark(isTransparentStatus: Boolean = false)
    fun setStatusBarTranslucent()
    fun setStatusBarTransparent()
    fun setStatusBarColor(color: Int)

    fun showConnectionError()
    fun showConnectionError(onClick: () -> Unit)
  }


  interface FragmentView : MvpView, BaseViewGetters.FragmentGetters {

    fun replaceFragment(fragment: Fragment)
    fun replaceFragment(f: Fragment, frTag: String)
    fun addFragment(fragment: Fragment)
    fun addFragment(f: Fragment, frTag: String)
    fun addFragmentWithAnim(fragment: Fragment, frTag: String)

    fun removeFromBackStack(tag: String)

    fun startActivityForResult(i: Intent, requestCode: Int)

    fun isViewAttached(): Boolean

    fun initDependencies()

    fun showInDevToast()

    fun showConnectionErrorDialog()
    fun showConnectionErrorDialog(onDialogClose: () -> Unit)
    fun showConnectionError()
    fun showConnection500Error()
    fun showProgress(strId: Int, isFullScreen: Boolean = false)
    fun hideProgress(textForDebug: String)
  }

  /**
   * MvpView arrives through ActivityView, so an implementation supplies the status-bar and
   * connection-error members as well as the fragment and back-stack ones.
   */
  interface FragmentActivityView : ActivityView, BaseViewGetters.FragmentActivityGetters {
    fun replaceFragment(fragment: Fragment)
    fun replaceFragment(f: Fragment, frTag: String)
    fun replaceFragmentWithOpenSlide(fragment: Fragment)
    fun replaceFragmentWithCloseSlide(fragment: Fragment)
    fun addFragment(fragment: Fragment)
    fun addFragment(f: Fragment, frTag: String)
    fun addFragmentWithAnim(fragment: Fragment, frTag: String)
    fun addFragmentFromBottom(fragment: Fragment, frTag: String)

    fun removeFromBackStack(tag: String)
    fun removeFromBackStackImmediate(tag: String)
    fun clearBackStackFragments()
    /**
     * The return type is non-null, so an implementation must decide what to do when no fragment
     * has the tag.
     */
    fun getFragmentByTag(tag: String): Fragment

    fun popBackStack()
  }
}
