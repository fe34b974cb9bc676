/*
 * Plain TextView subclass with only the layout-inflation constructor, so it is built from XML.
 */
package com.dorvanor.app_translator.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the list and category rows.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
