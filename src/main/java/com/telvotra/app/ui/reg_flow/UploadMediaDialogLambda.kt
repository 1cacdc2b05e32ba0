/*
 * Action for the profile-setup dialog: starts the preferences screen, then finishes the activity
 * held by the main view, so the registration screen closes after the next one is launched.
 */
package com.telvotra.app.ui.reg_flow

import android.app.Activity

import com.telvotra.app.ui.preferences.MyPreferencesActivity

import org.jetbrains.anko.internals.AnkoInternals

import timber.log.Timber

internal class UploadMediaDialogLambda(private val activity: Activity, private val photoLambda: UploadMediaPhotoLambda) : () -> Unit {
  override fun invoke() {
    Timber.d("view?.getActivity()?.finish()")
    AnkoInternals.internalStartActivity(activity, MyPreferencesActivity::class.java, emptyArray())
    photoLambda.outer.impl.mainView?.getActivity()?.finish()
  }
}
