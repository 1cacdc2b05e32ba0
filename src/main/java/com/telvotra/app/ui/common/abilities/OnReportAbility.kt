/*
 * Builds five report reasons, shows them in a report dialog and turns the confirmed choice into a
 * ReportRequest. The first reason is passed in as preselected. On confirm, connectivity is checked
 * first: when offline, isOffline runs and no request is built. Otherwise the reason's type code is
 * looked up in JavaConstants.ReportThemTypes.VALUES to set the request kind, and onSelected
 * receives the request. Cancelling calls onCancel.
 */
package com.telvotra.app.ui.common.abilities

import android.app.Activity
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.requests.ReportRequest
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem

class OnReportAbility {
    fun onReportDialog(
        a: Activity,
        view: BaseContract.MvpView,
        onSelected: (request: ReportRequest) -> Unit,
        onCancel: () -> Unit,
        isOffline: () -> Unit
    ) {
        val arrayList = ArrayList<CustomRadioItem>()
        // The codes 111 to 555 are the keys looked up in ReportThemTypes.VALUES, and 555 also
        // marks the one reason whose typed text is sent.
        arrayList.add(CustomRadioItem(a.getString(R.string.str_inap_media), true, 111, R.drawable.ic_inappropriate_media))
        arrayList.add(CustomRadioItem(a.getString(R.string.str_inap_mess), false, 222, R.drawable.ic_inappropriate_messages))
        arrayList.add(CustomRadioItem(a.getString(R.string.str_spam_or_scam), false, 333, R.drawable.ic_spam))
        arrayList.add(CustomRadioItem(a.getString(R.string.str_under_18), false, 444, R.drawable.ic_under))
        arrayList.add(CustomRadioItem(a.getString(R.string.str_other), false, 555, R.drawable.ic_other))
        DialogBox.showReportThemDialog(a, arrayList, { it, reason ->
            if (!LgiUtils.isOnline(a)) {
                isOffline.invoke()
                return@showReportThemDialog
            }
            ReportRequest().also { req ->
                req.kind = JavaConstants.ReportThemTypes.VALUES.get(it.type)
                // Only the "other" option carries a free-text reason
                if (it.type == 555)
                    req.reason = reason
                // onSelected runs for every reason; for any code other than 555 the request's
                // reason is left unset.
                onSelected.invoke(req)
            }
        }, {
            onCancel.invoke()
        })
    }
}
