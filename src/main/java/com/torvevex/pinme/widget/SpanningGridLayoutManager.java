package com.torvevex.pinme.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A grid whose items share out the whole RecyclerView: across the span the cells fill their column
 * width, and along the scroll direction the rows split the available length, so every item shows
 * without scrolling. Until the RecyclerView has a size, items keep their own length.
 */
public class SpanningGridLayoutManager extends GridLayoutManager {

    public SpanningGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return spanLayoutSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return spanLayoutSize(super.generateLayoutParams(c, attrs));
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return spanLayoutSize(super.generateLayoutParams(lp));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Params made before the size or the item count were known are made again.
        RecyclerView.LayoutParams spanned = spanLayoutSize(new RecyclerView.LayoutParams(lp));
        return super.checkLayoutParams(lp) && spanned.width == lp.width && spanned.height == lp.height;
    }

    private RecyclerView.LayoutParams spanLayoutSize(RecyclerView.LayoutParams lp) {
        int lines = (getItemCount() + getSpanCount() - 1) / getSpanCount();
        if (getOrientation() == VERTICAL) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int space = getHeight() - getPaddingTop() - getPaddingBottom();
            if (lines > 0 && space > 0) lp.height = space / lines;
        } else {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int space = getWidth() - getPaddingLeft() - getPaddingRight();
            if (lines > 0 && space > 0) lp.width = space / lines;
        }
        return lp;
    }
}
