/*
 * Selects or deselects all eligible friends at once and keeps the view model's lists and the
 * combined adapter in step. With true, friends without members become selectable, friends not yet
 * selected are appended to selectedFriends, both live values are republished and a header is added
 * if needed. With false, every friend becomes unselectable, the selection is cleared and the
 * leading header is removed.
 */
package kakao.friend.picker

import android.widget.Toast
import com.kakao.sdk.friend.R
import kakao.model.FriendItem.Friend
import kakao.model.ListItem.SectionHeader

internal class SelectAllToggleAction(private val fragment: FriendFragment) : (Boolean) -> Unit {

    override fun invoke(all: Boolean) {
        if (all) {
            // update friend list
            with(fragment.viewModel) {
                for (f in allItems) {
                    // Only friends whose members is null or empty qualify, and friends with
                    // members keep their current flag.
                    if (f is Friend && (f.members == null || f.members!!.isEmpty())) {
                        f.selectable = true
                    }
                }
                val addition = allItems.filter { item ->
                    item is Friend && !selectedFriends.contains(item) && item.members.isNullOrEmpty()
                }.map { it as Friend }
                selectedFriends.addAll(addition)
                selectedLive.value = selectedFriends
                pickedLive.value = selectedFriends
            }

            // update section list. manage header
            with(fragment.combinedAdapter) {
                // items[0] is read directly, so the adapter must hold at least one item at this
                // point.
                if (!headerLocked && items[0] !is SectionHeader) {
                    addSectionHeader()
                }
                for (f in items) {
                    // Here only a null members list qualifies, while an empty list does not.
                    if (f is Friend && f.members == null) {
                        f.selectable = true
                    }
                }
                selectableFriends = items.filterIsInstance<Friend>()
                        .filter { !selectableFriends.contains(it) && it.members == null }
                        .toList()
                notifyDataSetChanged()
            }

            // The count is checked after selecting. With 12 friends selected and a limit of 10,
            // the selection stays at 12 and a long toast is shown.
            if (fragment.viewModel.selectedLive.value!!.size > fragment.maxPickableCount) { //notify user count exceeded
                Toast.makeText(fragment.requireContext(),
                        fragment.getString(R.string.max_pickable_count_message, fragment.maxPickableCount),
                        Toast.LENGTH_LONG).show()
            }
        } else {
            // update friend list
            with(fragment.viewModel) {
                for (i in allItems) {
                    if (i is Friend) {
                        i.selectable = false
                    }
                }
                selectedFriends.clear()
                selectedLive.value = selectedFriends
                pickedLive.value = selectedFriends
            }

            // update section list. manage header
            with(fragment.combinedAdapter) {
                // The header is removed only when it sits at position 0 and the header is not
                // locked.
                if (!headerLocked && items[0] is SectionHeader) {
                    items.removeAt(0)
                    notifyItemRemoved(0)
                }
                for (i in items) {
                    if (i is Friend) {
                        i.selectable = false
                    }
                }
                // Clearing selectableFriends lets the single-pick path add a header again on the
                // next selection.
                selectableFriends = emptyList()
                notifyDataSetChanged()
            }
        }
    }
}
