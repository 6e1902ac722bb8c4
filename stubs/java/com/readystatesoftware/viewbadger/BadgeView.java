/*
 * Stands in for BadgeView of the viewbadger library (com.readystatesoftware.viewbadger), which is
 * not served here. Written from the app's calls only: a TextView drawn over the top-right corner
 * of a target view, hidden until show().
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	private final GradientDrawable background = new GradientDrawable();
	private final FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
			Gravity.TOP | Gravity.RIGHT);

	/**
	 * Puts a FrameLayout where the target was (same index and layout params) holding the target
	 * and, on top of it, this badge. A null target (a tab widget that holds no tab views, as under
	 * Robolectric, whose TabHost does not put indicators into its TabWidget) leaves the badge
	 * unattached; show() still makes it visible.
	 */
	public BadgeView(Context context, View target) {
		super(context);
		int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setGravity(Gravity.CENTER);
		// a corner radius above half the height is clamped, so the badge is a dot or a pill
		background.setCornerRadius(1000);
		setBackground(background);
		setVisibility(View.GONE);
		if (target == null) {
			return;
		}

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, targetParams);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, badgeParams);
	}

	/** Distances in pixels from the target's right edge and top edge. */
	public void setBadgeMargin(int horizontal, int vertical) {
		badgeParams.setMargins(0, vertical, horizontal, 0);
		setLayoutParams(badgeParams);
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/** At least as wide as high, so short or empty text gives a round dot. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(Math.max(getMeasuredWidth(), getMeasuredHeight()),
				getMeasuredHeight());
	}

}
