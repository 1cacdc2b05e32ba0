/*
 * Holds a message body, a title that defaults to Admin, and an optional message id.
 */
package com.telvotra.app.ui.common.events

class OnAdminSmsPush(
        val title: String = "Admin",
        val body: String,
        val messageId: Int?)
