/*
 * Callback that posts a BillingEvent with code 103 on the default EventBus.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.ui.common.events.BillingEvent
import org.greenrobot.eventbus.EventBus

internal val PostBillingEvent103First: () -> Unit = {
    EventBus.getDefault().post(BillingEvent(103))
}
