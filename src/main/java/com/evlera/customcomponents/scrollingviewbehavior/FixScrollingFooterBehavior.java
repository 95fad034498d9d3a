/*
 * Scrolling-view behavior that, besides the usual offset below an AppBarLayout, sets the child's
 * bottom padding to the app bar's top plus its total scroll range. As the bar scrolls up its top
 * goes negative, so the padding shrinks in step.
 */
package com.evlera.customcomponents.scrollingviewbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Implementation of a {@link AppBarLayout.ScrollingViewBehavior} that positions footer ViewGroup on top of the scroll
 * view bottom.
 */
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
	
	public FixScrollingFooterBehavior() {
		super();
	}
	
	public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean onDependentViewChanged(CoordinatorLayout parent,
	                 View child,
	                 View dependency) {
		// The base behavior depends only on AppBarLayout views, so this cast matches what the
		// coordinator passes.
		AppBarLayout appBarLayout = (AppBarLayout) dependency;
		super.onDependentViewChanged(parent, child, dependency);
		
		// With a scroll range of 200 and the bar fully shown (top 0) the padding is 200; scrolled
		// by 80 (top -80) it is 120; fully collapsed (top -200) it is 0.
		int currentFooterBottom = appBarLayout.getTop() + appBarLayout.getTotalScrollRange();
		// Returning false when the padding already matches tells CoordinatorLayout this child did
		// not change.
		if (currentFooterBottom == child.getPaddingBottom()) {
			return false;
		}
		
		child.setPadding(child.getPaddingLeft(), child.getPaddingTop(),
				child.getPaddingRight(), currentFooterBottom);
		
		return true;
	}
}
