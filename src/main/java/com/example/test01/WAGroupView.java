/*
 * Stacks rows vertically in a LinearLayout; each addRow call places a row below the earlier ones.
 */
package com.example.test01;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A group of rows stacked vertically.
 */
public class WAGroupView extends LinearLayout {

	public WAGroupView(Context context) {
		super(context);
		// Set in the constructor so rows stack top to bottom instead of in LinearLayout's default
		// horizontal line.
		setOrientation(VERTICAL);
	}

	public void addRow(View row) {
		addView(row);
	}
}
