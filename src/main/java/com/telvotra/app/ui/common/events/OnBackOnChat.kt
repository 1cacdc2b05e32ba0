/*
 * Bundles a chat's match record id, last message and its status, a removal flag, a service-origin
 * flag, and a file flag that defaults to false.
 */
package com.telvotra.app.ui.common.events

import com.telvotra.app.models.MessageItem

class OnBackOnChat(
        val isFromService: Boolean, val matchRecordId: String,
        val lastMessageStatus: String, val lastMessage: MessageItem, val isRemovedChat: Boolean,
        val isFile: Boolean = false)
