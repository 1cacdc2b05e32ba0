/*
 * Suspending CoroutineScope extension that can be awaited and completes immediately.
 */
package com.telvotra.app.domain.billing

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.disburseConsumableEntitlements() {
    // Intentionally does nothing.
}
