/*
 * Records the given chat as the checked one and marks its equal entry in chatItems as checked.
 */
package kakao.friend.picker

import kakao.model.ChatSection.SelectableChat
import kakao.viewmodel.ChatViewModel

internal class CheckedChatAdder(private val receiver: ChatViewModel) : (SelectableChat) -> Unit {

    override fun invoke(chat: SelectableChat) {
        receiver.checkedChat.value = chat
        (receiver.chatItems.find { it == chat } as SelectableChat).checked = true
    }
}
