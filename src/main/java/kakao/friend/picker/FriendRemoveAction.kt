/*
 * Takes a friend out of the picked strip, the combined list and the view model's selection, then
 * republishes the selection and clears its selected flag.
 */
package kakao.friend.picker

import kakao.model.FriendItem.Friend

internal class FriendRemoveAction(private val fragment: FriendFragment) : (Friend) -> Unit {

    override fun invoke(friend: Friend) {
        // remove from picked list
        with(fragment.friendAdapter) {
            val index = items.indexOf(friend)
            // An absent friend gives -1 and leaves the strip untouched.
            if (index > -1) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }

        fragment.combinedAdapter.removeFriend(friend)

        fragment.viewModel.selectedFriends.remove(friend)
        fragment.viewModel.selectedLive.value = fragment.viewModel.selectedFriends
        fragment.viewModel.setFriendSelected(friend, false)
    }
}
