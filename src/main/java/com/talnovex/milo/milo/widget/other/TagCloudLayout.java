/*
 * Takes its children from a BaseAdapter and places them in rows. Every data change removes all
 * children and asks the adapter for new views. onMeasure and onLayout run the same wrapping walk:
 * a child that would pass the row's inner width starts a new row, spacing goes between tags and
 * rows, and the height is the rows' total.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Tags laid out left to right, wrapping to a new row where one is full. The views come from its
 * adapter and are made again whenever the adapter's data changes.
 */
public class TagCloudLayout extends ViewGroup {
    private final int spacing;
    private BaseAdapter adapter;
    /**
     * Rebuilds the children each time the adapter reports a change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only one adapter is observed at a time: the old one is unregistered before the new one
     * registers. The adapter passed must not be null.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each view is asked for with no convertView, so no view is reused when the tags are
            // filled again.
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Take a width of 300, spacing of 8 and tags 120, 120 and 100 wide. x goes 0, 128,
            // then 256, and 256 + 100 > 300 wraps the third tag. The check x > 0 lets a tag wider
            // than the row take a row of its own, instead of first wrapping to an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The width is taken whole from the spec; the height, rows plus padding, is fitted to the
        // parent's limit by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This wrapping must stay the same as in onMeasure, or tags would be placed on rows
            // other than the ones measured.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Each tag sits at the top of its row, offset by the padding.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
