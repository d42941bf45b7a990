/*
 * Stand-in for the analytics service's agent (an outside service that can't be had here). It
 * records nothing and sends nothing.
 */
package com.mobclick.android;

import android.content.Context;

public final class MobclickAgent {

	public static void c(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
