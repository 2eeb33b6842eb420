package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

/**
 * List whose rows can be moved up and down by a long-press drag; each move is reported to the
 * OnItemMoveListener, which reorders the data.
 */
public class SwipeMenuRecyclerViewMostUsed extends RecyclerView {

    private boolean longPressDragEnabled;
    private OnItemMoveListener onItemMoveListener;

    public SwipeMenuRecyclerViewMostUsed(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Once attached, the helper is kept by this view, so no field holds it.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // Drag up and down only. Swipe flags are 0, so onSwiped is not reached through
                // this helper.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Read on each touch, so setLongPressDragEnabled takes effect at once; it is off
                // by default.
                return longPressDragEnabled;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                // With no listener the move is refused and the row goes back. A true return means
                // the row is taken to be at target's position, so the listener must have moved the
                // data.
                return onItemMoveListener != null
                        && onItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
    }
}
