/*
 * Rebuilds DaysEvent objects through its Parcel constructor and makes typed arrays for the
 * Parcelable CREATOR field.
 */
package com.belberix.days.core.modul;

import android.os.Parcel;
import android.os.Parcelable;

final class DaysEventCreator implements Parcelable.Creator<DaysEvent>{
	@Override
	public final DaysEvent createFromParcel(Parcel p) {
		return new DaysEvent(p);
	}

	@Override
	public final DaysEvent[] newArray(int size) {
		return new DaysEvent[size];
	}
}
