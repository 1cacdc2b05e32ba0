/*
 * A no-op callback for places that need a () -> Unit handler.
 */
package com.telvotra.app.domain.billing

internal val EmptyVerifyMeCallback: () -> Unit = {}
