/*
 * Runs a chat search for a typed query and pushes the outcome into the fragment's view model as a
 * search state and a list of items to show. A blank query resets to the full chat list. Any other
 * query filters all chats by title.
 */
package kakao.friend.picker

import android.content.Context
import kakao.model.ChatSection.SelectableChat
import kakao.model.ListItem
import kakao.model.ListItem.ListItemDefaults
import kakao.util.TextSearch
import kakao.viewmodel.SearchState

internal class ChatSearchAction(private val fragment: ChatFragment) : (Context, String) -> Unit {

    override fun invoke(context: Context, query: String) {
        val receiver = fragment.viewModel

        if (query.isBlank()) {
            // DONE is set and then READY, one after the other, so an observer can see a search end
            // before the idle state.
            receiver.searchState.value = SearchState.DONE
            receiver.searchState.value = SearchState.READY
            receiver.searchResults.value = receiver.chatItems
        } else {
            receiver.searchState.value = SearchState.SEARCHING
            val results = mutableListOf<ListItem>()
            // Each entry in allChats is cast to SelectableChat, and a null title is matched as an
            // empty string.
            val filtered = receiver.allChats.filter { TextSearch.matches((it as SelectableChat).title ?: "", query) }
            results.addAll(filtered)
            // nothing matched: show the empty placeholder
            if (results.size == 0) {
                results.clear()
                results.add(ListItemDefaults.EMPTY)
            }
            receiver.searchResults.value = results
        }
    }
}
