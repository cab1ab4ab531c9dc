/*
 * Searches friends by name and publishes the search state and the result items to the view model.
 * A blank query restores allItems. Any other query yields a localized header followed by the
 * matching friends.
 */
package kakao.friend.picker

import android.content.Context
import com.kakao.sdk.friend.R
import kakao.model.FriendItem.Friend
import kakao.model.ListItem
import kakao.model.ListItem.ListItemDefaults
import kakao.model.ListItem.SearchResultHeader
import kakao.util.TextSearch
import kakao.viewmodel.FriendViewModel
import kakao.viewmodel.SearchState

internal class FriendSearchAction(private val viewModel: FriendViewModel) : (Context, String) -> Unit {

    override fun invoke(context: Context, query: String) {
        if (query.isBlank()) {
            viewModel.searchState.value = SearchState.DONE
            viewModel.searchState.value = SearchState.READY
            viewModel.searchResults.value = viewModel.allItems
        } else {
            viewModel.searchState.value = SearchState.SEARCHING
            val results = mutableListOf<ListItem>(SearchResultHeader(context.getString(R.string.search_result)))
            // Each friend is cast to Friend, and a null name is matched as an empty string.
            val filtered = viewModel.friends.filter { TextSearch.matches((it as Friend).name ?: "", query) }
            results.addAll(filtered)
            // only the header is left: show the empty placeholder instead
            if (results.size == 1) {
                results.clear()
                results.add(ListItemDefaults.EMPTY)
            }
            viewModel.searchResults.value = results
        }
    }
}
