/*
 * Defines drag rules for the page list: rows can move up, down or toward the end, and swiping is
 * off. Each move is forwarded to OnItemMoveListener.onItemMove, and clearView reports the end of a
 * drag through onItemMoved. canDropOver pins positions by sCode, ignoring case: "dicabook" and
 * "standingphoto" pin position 0, while "photobook" pins 0, 1 and nListSize - 1. With any other
 * code, every position can take part in a drop. nListSize is taken once at construction.
 */
package com.fenrorex.dicabook.fragment.total_view.callback;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TotalItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final OnItemMoveListener mItemMoveListener;
    private Context mCtx;
    private String sCode;
    private int nListSize;

    public TotalItemTouchHelperCallback(Context mCtx, OnItemMoveListener listener, String sCode, int size) {
        this.mCtx = mCtx;
        mItemMoveListener = listener;
        this.sCode = sCode;
        this.nListSize = size;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.END, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mItemMoveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper that the move was applied to the adapter.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        mItemMoveListener.onItemMoved();
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {}

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

        int targetPosition = target.getAdapterPosition();
        int currentPosition = current.getAdapterPosition();

        if ( sCode.equalsIgnoreCase("dicabook") ) {

            if ( targetPosition == 0 || currentPosition == 0 ) {
                return false;
            }

        } else if ( sCode.equalsIgnoreCase("photobook")) {

            // A pinned row cannot be dragged, and no other row can be dropped onto it.
            if ( targetPosition == 0 || currentPosition == 0 || targetPosition == 1 || currentPosition == 1) {
                return false;
            }
            // Example: with nListSize 10, position 9 is refused as either source or target.
            if ( targetPosition == (nListSize - 1) || currentPosition == (nListSize - 1)) {
                return false;
            }

        } else if (sCode.equalsIgnoreCase("standingphoto")) {
            if ( targetPosition == 0 || currentPosition == 0  ) {
                return false;
            }
        }

        // Positions not pinned above get the default answer from ItemTouchHelper.Callback.
        return super.canDropOver(recyclerView, current, target);
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
        void onItemMoved();
    }
}
