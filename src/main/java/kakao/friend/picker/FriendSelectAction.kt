/*
 * Handles a friend pick. A null friend means the limit is reached, so only a short toast naming
 * maxPickableCount is shown. Otherwise the friend goes to the front of the picked strip and
 * selectedFriends, and it is checked in the combined list.
 */
package kakao.friend.picker

import android.widget.Toast
import com.kakao.sdk.friend.R
import kakao.model.FriendItem.Friend

internal class FriendSelectAction(private val fragment: FriendFragment) : (Friend?) -> Unit {

    override fun invoke(friend: Friend?) {
        val friendFragment = fragment

        if (friend == null) {
            Toast.makeText(friendFragment.requireContext(),
                    friendFragment.getString(R.string.max_pickable_count_message, friendFragment.maxPickableCount),
                    Toast.LENGTH_SHORT).show()
        } else {
            val friendAdapter = friendFragment.friendAdapter

            // update picked list
            val initialEmptyPosition = friendAdapter.items.isEmpty()
            friendAdapter.items.add(0, friend)
            // If the strip was empty before the insert, the whole data set is refreshed instead of
            // one position.
            if (initialEmptyPosition) {
                friendAdapter.notifyDataSetChanged()
            } else {
                friendAdapter.notifyItemInserted(0)
            }

            friendFragment.recyclerHolder?.recyclerView?.scrollToPosition(0)

            // update the list
            with(friendFragment.combinedAdapter) {
                // A section header is added only while the list is not loading, not locked, shows
                // headers and has no selectable friends yet.
                if (!loading && !headerLocked && showHeader && selectableFriends.isEmpty()) {
                    addSectionHeader()
                }
                setFriendChecked(friend, true)
            }

            friendFragment.viewModel.selectedFriends.add(0, friend)
            // The same mutable list is assigned again so that observers of selectedLive are
            // notified.
            friendFragment.viewModel.selectedLive.value = friendFragment.viewModel.selectedFriends
            friendFragment.viewModel.setFriendSelected(friend, true)
        }
    }
}
