/*
 * Applies a sort dialog choice: the index is saved as the sort order, the settings screen is
 * marked changed, its label updates, and the dialog closes.
 */
package com.belberix.days;

import android.content.DialogInterface;

import com.belberix.days.util.PreferenceStore;

final class SortChoiceListener implements DialogInterface.OnClickListener {

    private SettingActivity settingActivity;

    SortChoiceListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PreferenceStore.setSortBy(which);
        settingActivity.changed = true;// 标识已改变
        settingActivity.sortTipText.setText(settingActivity.sortNames[which]);
        dialog.dismiss();
    }

}
