package com.obdenix.dailyexpenses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that measures its content with an upper bound instead of none, so that the
 * ListView of each group card in History is measured with all its rows, not one row high.
 */
public class FullListScrollView extends ScrollView {

	public FullListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// ScrollView gives its children margin layout params, so the cast holds.
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		int widthSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
				+ getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two; a
		// full Integer.MAX_VALUE would spill into them.
		child.measure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST));
	}
}
