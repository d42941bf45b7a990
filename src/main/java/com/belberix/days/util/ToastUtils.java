/*
 * Shows a short toast for a string resource through the application-wide context.
 */
package com.belberix.days.util;

import android.widget.Toast;

import com.belberix.days.DaysApplication;

public final class ToastUtils {

	public static void showToast(int resId) {
		Toast.makeText(DaysApplication.appContext, resId,
				Toast.LENGTH_SHORT).show();
	}
}
