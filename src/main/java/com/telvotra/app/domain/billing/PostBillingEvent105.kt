/*
 * Callback that posts a BillingEvent with code 105; StartGetProFlowValidation passes it to
 * showError.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.ui.common.events.BillingEvent
import org.greenrobot.eventbus.EventBus

internal val PostBillingEvent105: () -> Unit = {
    EventBus.getDefault().post(BillingEvent(105))
}
