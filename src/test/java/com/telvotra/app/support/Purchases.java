/*
 * A JUnit rule that collects each BillingPurchaseEvent posted on the default EventBus between
 * before and after, in arrival order, for the test to read.
 */
package com.telvotra.app.support;

import com.android.billingclient.api.BillingClient;
import com.telvotra.app.ui.common.events.BillingPurchaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

/** Billing's answers as the app posts them (BillingPurchaseEvent); after the test, billing answers unpaid again. */
public final class Purchases extends ExternalResource {
    public final List<BillingPurchaseEvent> answers = new ArrayList<>();

    @Subscribe
    public void onPurchase(BillingPurchaseEvent e) {
        answers.add(e);
    }

    @Override
    protected void before() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void after() {
        // Reset before unregistering, so that paid billing switched on by one test does not carry
        // into the next.
        BillingClient.PAID_IN_TESTS = false;
        EventBus.getDefault().unregister(this);
    }
}
