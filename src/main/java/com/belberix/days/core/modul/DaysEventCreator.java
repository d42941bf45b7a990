package com.belberix.days.core.modul;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds DaysEvent from a Parcel, used through DaysEvent.CREATOR.
 */
final class DaysEventCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel p) {
		return new DaysEvent(p);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DaysEvent[size];
	}
}
