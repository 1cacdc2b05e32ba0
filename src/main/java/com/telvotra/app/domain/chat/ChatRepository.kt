package com.telvotra.app.domain.chat

import com.telvotra.app.models.MessageItem
import com.telvotra.app.models.requests.PutMessageToChatRequest
import com.telvotra.app.models.responses.MessagesResponse

interface ChatRepository {
    fun putMessageToChat(token: String?, matchId: String?, putMessageToChatRequest: PutMessageToChatRequest, onSuccess: (MessageItem) -> Unit, onFail: (Throwable) -> Unit)
    /**
     * Pages backwards: before is the cursor of the oldest message held, or null for the newest page.
     */
    fun getChatMessages(token: String, matchId: String?, before: String?, onSuccess: (MessagesResponse) -> Unit, onFail: (Throwable) -> Unit)
}
