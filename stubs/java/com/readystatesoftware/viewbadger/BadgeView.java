// Small working replacement for android-viewbadger's BadgeView (not served here), written from its
// callers: a small text badge over a target view, which it wraps in a FrameLayout in the target's place.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int horizontalMargin;
	private int verticalMargin;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		setPadding(padding, 0, padding, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
		background.setCornerRadius(padding * 2);
		setBackgroundDrawable(background);
		setVisibility(GONE);
		wrap(target);
	}

	private void wrap(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		applyLayout();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyLayout();
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		horizontalMargin = horizontal;
		verticalMargin = vertical;
		applyLayout();
	}

	private void applyLayout() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		if (badgePosition == POSITION_TOP_LEFT) {
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.setMargins(horizontalMargin, verticalMargin, 0, 0);
		} else {
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.setMargins(0, verticalMargin, horizontalMargin, 0);
		}
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * Whether the badge itself is showing, whatever its target's state.
	 */
	@Override
	public boolean isShown() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Adds to the number the badge shows (text that is no number counts as 0) and returns the new number.
	 */
	public int increment(int offset) {
		int value;
		try {
			value = Integer.parseInt(getText().toString().trim());
		} catch (NumberFormatException e) {
			value = 0;
		}
		value += offset;
		setText(String.valueOf(value));
		return value;
	}
}
