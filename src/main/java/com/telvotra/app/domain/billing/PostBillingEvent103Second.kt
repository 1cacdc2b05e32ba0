/*
 * Callback that posts a BillingEvent carrying 103 to the default EventBus.
 */
package com.telvotra.app.domain.billing

import com.telvotra.app.ui.common.events.BillingEvent
import org.greenrobot.eventbus.EventBus

internal val PostBillingEvent103Second: () -> Unit = {
    EventBus.getDefault().post(BillingEvent(103))
}
