/*
 * Places children in rows left to right and starts a new row when the next child would pass the
 * available width; setUrls fills it with 30dp round images spaced 4dp apart. onMeasure and
 * onLayout apply the same wrapping rule so size and placement agree, except that an unbounded
 * width is measured as a single row.
 */
package com.norrenia.core.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.norrenia.core.common.Util.Util;

import java.util.List;

/**
 * Lays its children out left to right, wrapping into rows; setUrls shows one round image per URL.
 */
public class FlowLayout extends ViewGroup {
    private final int itemSize;
    private final int spacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSize = Util.dp2px(context, 30f);
        spacing = Util.dp2px(context, 4f);
    }

    public void setUrls(List<String> urls) {
        // Old images are removed first, so a null list leaves the layout empty.
        removeAllViews();
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            CircleButton image = new CircleButton(getContext(), null);
            // The fixed 30dp square params become exact sizes when measureChild runs.
            addView(image, new LayoutParams(itemSize, itemSize));
            Glide.with(getContext()).load(url).into(image);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps at least one child per row, so an over-wide child gets a row of its own.
            // Example: width 100px, items 30px, spacing 4px: after two items x is 68, the third
            // fits (98 ≤ 100) and x becomes 102, so the fourth wraps.
            if (!unbounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x carries a trailing spacing, which is subtracted to get the row's real right edge.
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the top of the last row plus that row's height; resolveSize then honours an
        // exact or at-most spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l, x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same wrap test as in onMeasure, made against the width actually assigned.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
