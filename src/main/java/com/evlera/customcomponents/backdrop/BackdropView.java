/*
 * Coordinator layout that inflates a fixed backdrop layout into itself: a bottom-sheet front panel
 * over a back panel. The sheet cannot be hidden and starts fully expanded. With fit-to-contents
 * off it also has a half-expanded state. Layouts named by two styled attributes replace the
 * default contents of the front and back containers.
 */
package com.evlera.customcomponents.backdrop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evlera.customcomponents.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BackdropView extends CoordinatorLayout {
	
	public final BottomSheetBehavior bottomSheetBehavior;
	public final LinearLayout frontContainer;
	public final LinearLayout backContainer;
	
	public BackdropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as root attaches the layout to this view and returns this view, so
		// the finds below search the newly inflated children.
		View view = (CoordinatorLayout) inflate(context, 2131492934, this);
		
		LinearLayout sheetLayout = view.findViewById(R.id.backdrop_sheet);
		bottomSheetBehavior = BottomSheetBehavior.from(sheetLayout);
		// Turning off fit-to-contents is what makes STATE_HALF_EXPANDED available to the sheet.
		bottomSheetBehavior.setFitToContents(false);
		bottomSheetBehavior.setHideable(false);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		
		frontContainer = view.findViewById(R.id.backdrop_front_layout_container);
		backContainer = view.findViewById(R.id.backdrop_back_layout_container);
		
		if (attrs != null) {
			// TypedArray indices follow the order of this attribute array: index 0 is read as the
			// front layout and index 1 as the back layout.
			TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
					2130968658,
					2130969137
			});
			
			// -1 marks an unset attribute, which keeps the container's default children.
			int frontLayoutResource = a.getResourceId(0, -1);
			if (frontLayoutResource != -1) {
				frontContainer.removeAllViews();
				inflate(context, frontLayoutResource, frontContainer);
			}
			
			int backLayoutResource = a.getResourceId(1, -1);
			if (backLayoutResource != -1) {
				backContainer.removeAllViews();
				inflate(context, backLayoutResource, backContainer);
			}
			
			// Recycled only after both ids are read, since the TypedArray must not be used
			// afterwards.
			a.recycle();
		}
	}
	
	private void setExpanded(boolean expand) {
		bottomSheetBehavior.setState(expand
				? BottomSheetBehavior.STATE_EXPANDED
				: BottomSheetBehavior.STATE_HALF_EXPANDED);
	}
}
