/*
 * Adds horizontal spacing around preview items in a RecyclerView. The first item gets marginLeft
 * on its leading side and extendGap on its trailing side, and middle items get extendGap on both
 * sides. When extendLast is set, the last item mirrors the first, and the sides swap for
 * right-to-left layouts.
 */
package com.welrovan.theme.store.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.util.BitmapUtils;
import com.model.x.launcher.R;

public final class PreviewItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean extendLast;
    private int marginLeft;
    private int extendGap;

    public PreviewItemDecoration(boolean extendLast) {
        this.extendLast = extendLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Both dimensions are read again on every call rather than cached at construction.
        marginLeft = (int) parent.getResources().getDimension(R.dimen.wp_detail_preview_margin_left);
        extendGap = (int) parent.getResources().getDimension(R.dimen.wp_detail_preview_item_extend_normal_gap);
        // treated as left-to-right unless the layout direction is available and not LTR
        boolean ltr = false;
        if (!BitmapUtils.ATLEAST_JB_MR1 || parent.getLayoutDirection() == 0) {
            ltr = true;
        }
        // Example: in LTR with marginLeft 16 and extendGap 8, item 0 gets left 16 and right 8.
        if (position == 0) {
            outRect.left = ltr ? marginLeft : extendGap;
            outRect.right = ltr ? extendGap : marginLeft;
        } else {
            if (extendLast && position == adapter.getItemCount() - 1) {
                outRect.right = ltr ? marginLeft : extendGap;
                outRect.left = ltr ? extendGap : marginLeft;
            } else {
                outRect.left = extendGap;
                outRect.right = extendGap;
            }
        }
    }
}
