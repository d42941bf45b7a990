/*
 * Holds three TextView references and the DaysAdapter it was built for.
 */
package com.belberix.days;

import android.widget.TextView;

/**
 * 用于重用View
 *
 */
final class ItemViewHolder {
    TextView titleView;

    TextView daysView;

    TextView daysTextView;

    private DaysAdapter parent;

    ItemViewHolder(DaysAdapter parent) {
        this.parent = parent;
    }
}
