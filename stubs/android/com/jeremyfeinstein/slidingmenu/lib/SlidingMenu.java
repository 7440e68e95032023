/**
 * Stand-in for the SlidingMenu library, which no registry serves. It holds the content and the
 * behind view (the menu) and shows or hides the menu over the content; it draws no slide, shadow
 * or fade and takes no swipe, so those setters take their values and nothing more.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0);
	}

	public void setMenu(View menu) {
		this.menu = menu;
		menu.setVisibility(GONE);
		addView(menu);
	}

	public void toggle() {
		menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float fadeDegree) {
	}
}
