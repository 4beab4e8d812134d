/*
 * Draws the theme's list divider drawable after each visible child of a RecyclerView: below each
 * child for a vertical list, to its right for a horizontal one. The orientation, checked whenever
 * it is set, chooses both the drawing path in onDraw and the space reserved in getItemOffsets.
 */
package com.dalravan.vod.ebonylifetv.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single attribute is requested from the theme, so the divider is read at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;

    public DividerDecoration(Context context, int orientation) {
        // Recycled right after the one read, as TypedArray requires.
        final TypedArray attributes = context.obtainStyledAttributes(ATTRS);
        divider = attributes.getDrawable(0);
        attributes.recycle();
        setOrientation(orientation);
    }

    /**
     * Rejects anything but the two LinearLayoutManager constants with IllegalArgumentException and
     * leaves the previous orientation untouched.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Draws vertical bars that span the parent's padded height, placed just past each child's
     * right edge and margin; the bar width is the drawable's intrinsic height.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            c.drawColor(Color.TRANSPARENT);
            divider.draw(c);
        }
    }

    /**
     * Draws horizontal bars across the parent's padded width, starting below each child's bottom
     * margin; e.g. child bottom 200, margin 8 and intrinsic height 2 give bounds top 208, bottom
     * 210.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            c.drawColor(Color.TRANSPARENT);
            divider.draw(c);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertically scrolling list gets horizontal lines between rows, and a horizontal list
        // gets vertical lines between columns.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // A vertical list reserves no space for its line; a horizontal list reserves 10 px to the
        // right of and below each item.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 10, 10);
        }
    }
}
