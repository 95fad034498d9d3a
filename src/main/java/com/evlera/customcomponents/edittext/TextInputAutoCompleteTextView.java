/*
 * Autocomplete field that, when it sits directly inside a TextInputLayout, passes that layout's
 * hint to the input method. An explicit hint on the field is left unchanged.
 */
package com.evlera.customcomponents.edittext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class TextInputAutoCompleteTextView extends AppCompatAutoCompleteTextView {
	
	public TextInputAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	
	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		// A null connection means no text input connection was made, so the EditorInfo is left
		// untouched.
		if (connection != null && outAttrs.hintText == null) {
			// If we don't have a hint and our parent is a TextInputLayout, use its hint for the
			// EditorInfo.
			ViewParent parent = getParent();
			if (parent instanceof TextInputLayout) {
				outAttrs.hintText = ((TextInputLayout) parent).getHint();
			}
		}
		return connection;
	}
}
