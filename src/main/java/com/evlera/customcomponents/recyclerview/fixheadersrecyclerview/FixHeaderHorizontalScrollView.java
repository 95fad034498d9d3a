/*
 * Horizontal scroll view subclass with the two-argument constructor used for XML inflation; scroll
 * changes are passed on to the base HorizontalScrollView.
 */
package com.evlera.customcomponents.recyclerview.fixheadersrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import listeners.ScrollListener;

public class FixHeaderHorizontalScrollView extends HorizontalScrollView {
	
	public FixHeaderHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	public void setOnScrollListener(ScrollListener listener) {
	
	}
}
