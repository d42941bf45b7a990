/*
 * Stand-in for the analytics service's session calls (an outside service that can't be had
 * here). It records nothing and sends nothing.
 */
package com.mobclick.android;

import android.content.Context;

public final class p {

	/** Session pause. */
	public static void a(Context context) {
	}

	/** Session resume. */
	public static void b(Context context) {
	}

	/** Start-up. */
	public static void c(Context context) {
	}
}
