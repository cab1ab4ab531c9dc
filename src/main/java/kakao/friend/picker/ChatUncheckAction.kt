/*
 * Clears the currently checked chat: its equal entry in chatItems is unchecked and checkedChat is
 * set to null.
 */
package kakao.friend.picker

import kakao.model.ChatSection.SelectableChat

internal class ChatUncheckAction(private val fragment: ChatFragment) : (SelectableChat) -> Unit {

    override fun invoke(chat: SelectableChat) {
        val receiver = fragment.viewModel
        (receiver.chatItems.find { it == receiver.checkedChat.value!! } as SelectableChat).checked = false
        receiver.checkedChat.value = null
    }
}
