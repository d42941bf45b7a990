/*
 * Stand-in for an outside library's activity bootstrap, which can't be had here. Attaching does
 * nothing.
 */
package lib.sim.core.boot;

import android.app.Activity;

public final class ActivityBootstrap {

	public static void attach(Activity activity) {
	}
}
