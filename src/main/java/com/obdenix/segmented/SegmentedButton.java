package com.obdenix.segmented;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The history screens declare a field of this type and never use it; their layouts switch
 * income and expense with two plain buttons.
 */
public class SegmentedButton extends LinearLayout {

	/**
	 * Only a code constructor; inflating this type from XML needs the one with an AttributeSet.
	 */
	public SegmentedButton(Context context) {
		super(context);
	}
}
