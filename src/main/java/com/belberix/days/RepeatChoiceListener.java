/*
 * Handles a pick in the editor's repeat list by storing a changed index in repeatIndex and showing
 * its name, then closes the dialog.
 */
package com.belberix.days;

import android.content.DialogInterface;

final class RepeatChoiceListener implements DialogInterface.OnClickListener {

    private AddOrEditEvent editor;

    RepeatChoiceListener(AddOrEditEvent editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (editor.repeatIndex != which) {// 不同
            editor.repeatIndex = which;
            editor.repeatText.setText(editor.repeatNames[which]);
        }

        dialog.dismiss();
    }

}
