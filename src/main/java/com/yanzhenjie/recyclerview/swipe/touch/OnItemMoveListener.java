package com.yanzhenjie.recyclerview.swipe.touch;

/**
 * Told by the list when a dragged row passes another (adapter positions) and when a row is swiped
 * away.
 */
public interface OnItemMoveListener {

    /**
     * fromPosition is the dragged row's position, toPosition the row it passes.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
