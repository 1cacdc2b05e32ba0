/*
 * Decides where a user goes after login, based on how complete their profile is.
 * catchUserProfileFromServer checks the UserModel's fields in a fixed order and opens the first
 * unfinished step. The steps are registration screens for name, birthday, story and media, then
 * the preferences screen. A complete profile marks the user active, stores their id, logs a Login
 * event and opens MainActivity. Every route passes its intent through clearStack before starting
 * it.
 */
package com.telvotra.app.ui.login3

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.telvotra.app.getApp
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.base.mvp.BaseMvpPresenter
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.main_flow.MainActivity
import com.telvotra.app.ui.preferences.MyPreferencesActivity
import com.telvotra.app.ui.reg_flow.RegFlowActivity
import com.telvotra.app.utils.clearStack

abstract class BaseLoginPresenter<T : BaseContract.ActivityView>(private val context: Context) :
    BaseMvpPresenter<T>(context) {


    companion object {

        fun catchUserProfileFromServer(
            context: Context,
            mActivity: Activity?,
            userModel: UserModel
        ) {
            // Branch order matters. A user missing both name and media goes to the name screen,
            // and each later branch assumes the fields checked above are filled.
            when {
                userModel.name == null -> {
                    val i = Intent(context, RegFlowActivity::class.java)
                    clearStack(i)
                    i.putExtra(
                        RegFlowActivity.TYPE_SCREEN,
                        RegFlowActivity.NAME_SCREEN
                    )
                    context.startActivity(i)
                }

                // Only the name screen gets no user JSON. This branch and every branch after it
                // pass the serialized user under the profile-detail key.
                userModel.age == null || userModel.gender == null -> {
                    val i = Intent(context, RegFlowActivity::class.java)
                    clearStack(i)
                    i.putExtra(
                        RegFlowActivity.TYPE_SCREEN,
                        RegFlowActivity.BIRTHDAY_SCREEN
                    )
                    i.putExtra(
                        "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM",
                        (userModel.toJson())
                    )
                    context.startActivity(i)
                }

                // Null and empty both count as missing here and for media.
                userModel.story.isNullOrEmpty() -> {
                    val i = Intent(context, RegFlowActivity::class.java)
                    clearStack(i)
                    i.putExtra(
                        RegFlowActivity.TYPE_SCREEN,
                        RegFlowActivity.STORY_SCREEN
                    )
                    i.putExtra(
                        "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM",
                        (userModel.toJson())
                    )
                    context.startActivity(i)
                }

                userModel.media.isNullOrEmpty() -> {
                    val i = Intent(context, RegFlowActivity::class.java)
                    clearStack(i)
                    i.putExtra(
                        RegFlowActivity.TYPE_SCREEN,
                        RegFlowActivity.PHOTO_VIDEO_SCREEN
                    )
                    i.putExtra(
                        "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM",
                        (userModel.toJson())
                    )
                    context.startActivity(i)
                }

                // A single missing field among these six is enough to match. For example, ageFrom
                // set but ageTo null still sends the user to preferences.
                userModel.interestIn.isNullOrEmpty() || userModel.ageFrom == null || userModel.ageTo == null || userModel.areas.isNullOrEmpty() || userModel.notifyMessages == null || userModel.notifyReminders == null -> {
                    val i = Intent(context, MyPreferencesActivity::class.java)
                    clearStack(i)
                    i.putExtra(
                        MyPreferencesActivity.TYPE_SCREEN,
                        MyPreferencesActivity.PREFERENCES_SCREEN
                    )
                    i.putExtra(
                        "com.telvotra.app.ui.main_flow.fragments.profile_detail.UserModelDetailActivity.ARG_PROFILE_ITEM",
                        (userModel.toJson())
                    )
                    context.startActivity(i)
                }

                else -> {

                    // Only this branch marks the user active and finishes mActivity; the other
                    // branches never call finish.
                    SDSharedPrefs.setIsUserActive(context, true)
                    // A null id skips saving the id, and MainActivity then receives an empty
                    // string.
                    userModel.id?.let { id ->
                        SDSharedPrefs.setUserIdLogged(context, id)
                    }

                    // The Login analytics event is sent with no properties, before navigating.
                    context.getApp().trackMixpanel("Login", null)
                    val i = MainActivity.newIntent(
                        context, userModel.id ?: "",
                        false,
                        0
                    )
                    clearStack(i)
                    context.startActivity(i)
                    mActivity?.finish()
                }
            }
        }

    }
}
