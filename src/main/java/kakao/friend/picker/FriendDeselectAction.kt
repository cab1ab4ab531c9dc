/*
 * Deselects a friend by dropping it from the combined adapter and from selectedFriends,
 * republishing that list and clearing its selected flag.
 */
package kakao.friend.picker

import kakao.model.FriendItem.Friend

internal class FriendDeselectAction(private val fragment: FriendFragment) : (Friend) -> Unit {

    override fun invoke(friend: Friend) {
        fragment.combinedAdapter.removeFriend(friend)
        fragment.viewModel.selectedFriends.remove(friend)
        fragment.viewModel.selectedLive.value = fragment.viewModel.selectedFriends
        fragment.viewModel.setFriendSelected(friend, false)
    }
}
