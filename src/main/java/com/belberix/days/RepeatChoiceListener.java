package com.belberix.days;

import android.content.DialogInterface;

/**
 * Repeat choice for AddOrEditEvent. The label changes only when the index differs, and the dialog
 * closes either way.
 */
final class RepeatChoiceListener implements DialogInterface.OnClickListener {

    private AddOrEditEvent event;

    RepeatChoiceListener(AddOrEditEvent event) {
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (event.repeatIndex != which) {// 不同
            event.repeatIndex = which;
            event.repeatText.setText(event.repeatNames[which]);
        }

        dialog.dismiss();
    }

}
