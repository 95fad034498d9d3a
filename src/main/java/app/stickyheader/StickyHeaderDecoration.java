/*
 * Draws a sticky header over a RecyclerView on each draw pass. onDraw finds the nearest header row
 * at or above the first visible child in adapter.rows, inflates that row's layout and binds it
 * with HeaderBinder. It then measures and lays out the header and draws it either at the top or
 * pushed up by the next header row beneath it. headerHeight is written during each pass and read
 * while scanning the children.
 */
package app.stickyheader;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import export.HeaderBinder;
import export.ViewModelFactory;

import headers.StickyHeaderItem;

import java.util.List;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Measured height of the header from the latest onDraw, used to size header rows during the
     * overlap scan.
     */
    public int headerHeight;
    /**
     * Supplies the rows list that is checked for StickyHeaderItem entries and the data
     * HeaderBinder binds.
     */
    public final ViewModelFactory adapter;

    public StickyHeaderDecoration(ViewModelFactory adapter) {
        this.adapter = adapter;
    }

    @Override // RecyclerView.ItemDecoration
    public final void onDraw(Canvas canvas, RecyclerView parent) {
        View firstVisibleChild = parent.getChildAt(0);
        if (firstVisibleChild == null) {
            return;
        }
        int firstVisibleItemPosition = parent.getChildAdapterPosition(firstVisibleChild);
        // A position of -1 means the child has no adapter position yet, so nothing is drawn.
        if (firstVisibleItemPosition == -1) {
            return;
        }
        ViewModelFactory adapter = this.adapter;
        // Walk back to the nearest header item at or above the first visible position
        while (true) {
            List listState = adapter.rows;
            int safePos = firstVisibleItemPosition < 0 ? 0 : firstVisibleItemPosition;
            if (listState.get(safePos) instanceof StickyHeaderItem) {
                break;
            }
            // With no header above, nothing is drawn.
            if (--firstVisibleItemPosition < 0) {
                return;
            }
        }
        int headerLayoutId = ((StickyHeaderItem) adapter.rows.get(firstVisibleItemPosition)).getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(headerLayoutId, parent, false);
        new HeaderBinder(adapter, headerView).bind(firstVisibleItemPosition);
        // The specs start from the parent's size; getChildMeasureSpec subtracts the parent's
        // padding and applies the header's own layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), 0);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingRight() + parent.getPaddingLeft(), headerView.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingBottom() + parent.getPaddingTop(), headerView.getLayoutParams().height);
        headerView.measure(childWidthSpec, childHeightSpec);
        // Laying out at 0,0 makes headerBottom equal to the measured height.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), this.headerHeight = headerView.getMeasuredHeight());
        int headerBottom = headerView.getBottom();
        // Find the child lying under the header's bottom edge
        View overlappingView = null;
        int i = 0;
        while (true) {
            if (i >= parent.getChildCount()) {
                break;
            }
            View child = parent.getChildAt(i);
            int heightDiff = 0;
            if (firstVisibleItemPosition != i) {
                int childPosition = parent.getChildAdapterPosition(child);
                List currentListState = adapter.rows;
                // A position of -1 is clamped to 0, so row 0 is checked instead.
                if (currentListState.get(childPosition < 0 ? 0 : childPosition) instanceof StickyHeaderItem) {
                    // Header rows are treated as if they were as tall as the sticky header.
                    heightDiff = headerHeight - child.getHeight();
                }
            }
            // The adjustment applies only to children whose top is below the list's top edge.
            int effectiveBottom = child.getTop() > 0 ? child.getBottom() + heightDiff : child.getBottom();
            // Picks the first child that spans the header's bottom edge.
            if (effectiveBottom > headerBottom && child.getTop() <= headerBottom) {
                overlappingView = child;
                break;
            }
            i++;
        }
        if (overlappingView != null) {
            int childPosition = parent.getChildAdapterPosition(overlappingView);
            List currentListState = adapter.rows;
            // The next header pushes the current one up
            if (currentListState.get(childPosition >= 0 ? childPosition : 0) instanceof StickyHeaderItem) {
                canvas.save();
                // If the next header's top is at 30 and the header is 48 tall, the header is drawn
                // at -18, so it slides up out of view.
                canvas.translate(0.0f, overlappingView.getTop() - headerView.getHeight());
                headerView.draw(canvas);
                canvas.restore();
                return;
            }
        }
        // Otherwise the header stays pinned at the top.
        canvas.save();
        canvas.translate(0.0f, 0.0f);
        headerView.draw(canvas);
        canvas.restore();
    }
}
