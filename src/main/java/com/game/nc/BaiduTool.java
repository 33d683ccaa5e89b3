/*
 * Forwards an activity's session, page and tap reports to StatService: init starts the session,
 * onResume and onPause open and close the PAGE page, and onSplashClick logs a splash_click event
 * under it.
 */
package com.game.nc;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/**
 * Reports the splash screen to Baidu's mobile statistics.
 */
public class BaiduTool {

	private static final String PAGE = "splash";
	private Activity activity;

	public BaiduTool(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		StatService.start(activity);
	}

	public void onSplashClick() {
		StatService.onEvent(activity, "splash_click", PAGE);
	}

	public void onResume() {
		StatService.onPageStart(activity, PAGE);
	}

	public void onPause() {
		StatService.onPageEnd(activity, PAGE);
	}
}
