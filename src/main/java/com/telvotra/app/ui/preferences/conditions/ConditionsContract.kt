/*
 * Defines the MVP contract for the conditions preferences screen. The view supplies the current
 * Conditions, shows verified-profile radio items and toggles the profiles block and the height
 * control. The presenter handles radio selection, purchase events and back, and checks height
 * availability and whether the conditions may be updated.
 */
package com.telvotra.app.ui.preferences.conditions

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.Conditions
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem

interface ConditionsContract {
    interface View : BaseContract.FragmentView {
        fun getUserConditions(): Conditions
        fun setVerifiedItems(radioItems: MutableList<CustomRadioItem>)
        fun setRadioSelected(itemRadio: CustomRadioItem)
        fun provideOnBack(conditions: Conditions)
        fun showProfiles()
        fun hideProfiles()
        fun setHeightEnabled(isEnabled: Boolean)
    }

    interface Presenter : BaseContract.MvpPresenter<View> {
        fun isVerifiedOnlySelected()
        fun isVerifiedAndNotSelected()
        fun onSelectedRadio(itemRadio: CustomRadioItem)
        fun onPurchaseEvent(event: BillingPurchaseEvent)
        fun onClickBackOnConditions(conditions: Conditions)
        fun checkHeightAvailability(conditions: Conditions)
        /**
         * isLargerMode defaults to false, so Kotlin callers may leave it out.
         */
        fun isCanConditionsUpdate(conditions: Conditions, isLargerMode: Boolean = false): Boolean
    }
}
