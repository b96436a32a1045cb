package com.example.test01;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A panel of row groups stacked vertically.
 */
public class WAPanelView extends LinearLayout {

	public WAPanelView(Context context) {
		super(context);
		// Vertical, so groups stack top to bottom in the order addGroup adds them.
		setOrientation(VERTICAL);
	}

	public void addGroup(WAGroupView group) {
		addView(group);
	}
}
