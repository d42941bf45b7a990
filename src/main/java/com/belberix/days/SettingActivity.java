/*
 * Settings screen where onClick routes each row's tap to a numbered managed dialog, another
 * activity, or a share or mail intent. Dialog ids 0 to 5 are backup, restore, update log, sort,
 * delete and language, built in onCreateDialog with listener objects that take this activity and
 * write back into its package-private fields. The changed flag, set by a sort choice or
 * onRestoreSuccess, makes both the title-bar back button and the hardware back key leave through
 * finishOk instead of finish. Restore and delete read the backupNames list fetched in onClick just
 * before their dialog is shown.
 */
package com.belberix.days;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;

import com.belberix.days.core.service.BackupManager;
import com.belberix.days.util.AppUtils;
import com.belberix.days.util.PreferenceStore;
import com.belberix.days.util.ToastUtils;
import share.daoshu.com.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 日志的TAG
     */
    private static final String TAG = "SettingActivity";

    /**
     * Maps a stored language text to its row in the language array; the four keys line up with
     * rows 0 to 3, so both the label in onCreate and the checked row in dialog 5 depend on the
     * stored text being one of these keys.
     */
    public static final HashMap<String, Integer> LANGUAGE_CODES = new HashMap<String, Integer>();

    static {
        SettingActivity.LANGUAGE_CODES.put("", 0);
        SettingActivity.LANGUAGE_CODES.put(Locale.ENGLISH.toString(), 1);
        SettingActivity.LANGUAGE_CODES.put(Locale.SIMPLIFIED_CHINESE.toString(), 2);
        SettingActivity.LANGUAGE_CODES.put(Locale.TRADITIONAL_CHINESE.toString(), 3);
    }

    private Button backButton;

    private TextView titleText;

    private Button rightButton;

    private RelativeLayout backupRow;

    private RelativeLayout recoveryRow;

    private RelativeLayout deleteRow;

    private RelativeLayout reminderRow;

    private RelativeLayout feedbackRow;

    private RelativeLayout shareRow;

    private RelativeLayout updateLogRow;

    private RelativeLayout sortRow;

    /**
     * Package-private so SortChoiceListener can update this label after a choice.
     */
    TextView sortTipText;

    private RelativeLayout languageRow;

    /**
     * Written by changeLanguage after a language pick.
     */
    TextView languageText;

    /**
     * 记录是否改变
     */
    boolean changed;

    /**
     * Refilled from BackupManager each time restore or delete is tapped; dialogs 1 and 4 build
     * their lists from it, so it must be set before either is shown.
     */
    String[] backupNames;

    /**
     * 排序的方式
     */
    String[] sortNames;

    /**
     * 语言选择
     */
    String[] languageNames;

    private BackupManager backupManager = BackupManager.getInstance();

    /**
     * 保存所选语言并更新显示
     */
    void changeLanguage(int index) {
        // When localeMap gives no locale for the index, the text stored is the key LANGUAGE_CODES
        // maps to row 0; otherwise the locale's toString is stored, which matches the keys built
        // from the Locale constants.
        Locale locale = AppUtils.localeMap.get(index);
        if (locale == null) {
            PreferenceStore.setLanguageText("");
        } else {
            PreferenceStore.setLanguageText(locale.toString());
        }
        // Only the stored text, this label and the toast change here.
        languageText.setText(languageNames[index]);
        ToastUtils.showToast(R.string.tips_config_language_success);
    }

    /**
     * 恢复成功后，返回时刷新列表
     */
    void onRestoreSuccess() {
        // Only sets the flag, so the effect shows when the screen is left through finishOk.
        changed = true;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.title_bar_left_btn:
                if (changed)
                    finishOk();
                else
                    finish();
                break;
            case R.id.setting_backup_rl:
                showDialog(0);
                break;
            case R.id.setting_recovery_rl:
                // The backup list is reloaded on every tap, and a null or empty list stops here
                // with a toast before the SD card is checked.
                backupNames = backupManager.listBackups();
                if (backupNames == null || backupNames.length == 0) {
                    ToastUtils.showToast(R.string.tips_no_backup_file);
                    return;
                }
                if (AppUtils.isSdCardMounted()) {
                    // removeDialog drops the cached dialog 1 so onCreateDialog runs again with the
                    // fresh backupNames; a managed dialog is otherwise built once and reused,
                    // showing the list from its first build.
                    removeDialog(1);
                    showDialog(1);
                } else {
                    ToastUtils.showToast(R.string.tips_sdcard_not_available);
                }
                break;
            case R.id.setting_delete_rl:
                backupNames = backupManager.listBackups();
                if (backupNames == null || backupNames.length == 0) {
                    ToastUtils.showToast(R.string.tips_no_backup_file);
                    return;
                }
                if (AppUtils.isSdCardMounted()) {
                    // Same reload and rebuild as restore, so the delete dialog's items and its
                    // selection array match the current backups.
                    removeDialog(4);
                    showDialog(4);
                } else {
                    ToastUtils.showToast(R.string.tips_sdcard_not_available);
                }
                break;
            case R.id.setting_sort_rl:
                showDialog(3);
                break;
            case R.id.setting_reminder_rl:// 提醒设置
                intent = new Intent(this, SettingReminderActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_feedback_rl:
                // SENDTO with a mailto URI offers only apps that handle mail links, with the app
                // name as subject.
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                startActivity(Intent.createChooser(intent, getString(R.string.setting_feedback_text)));
                break;
            case R.id.setting_share_rl:// 做分享应用
                // Plain-text share through a chooser, with the app name as subject and a fixed
                // message as the body.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT,
                        "\u5012\u6570\u65e5\u662f\u8bb0\u5f55\u751f\u6d3b\u4e2d\u91cd\u8981\u7684\u65e5\u5b50\u7684\u5c0f\u5de5\u5177\u3002\u8fd8\u5728\u4e3a\u5973\u53cb\u7a81\u7136\u95ee\u4f60\u4eec\u76f8\u604b\u4e86\u591a\u4e45\u800c\u77a0\u76ee\u7ed3\u820c\u5417\uff1f\u8fd8\u5728\u4e3a\u5173\u952e\u65f6\u523b\u5fd8\u8bb0\u5973\u53cb\u7684\u751f\u65e5\u800c\u53d1\u6101\u5417\uff1f\u90a3\u4e48\u8fd9\u4e2a\u5c0f\u5de5\u5177\u6b63\u662f\u4f60\u9700\u8981\u7684\u3002\n\n\u5b89\u667a\u5e02\u573a:http://link.example/s1\n\u5e94\u7528\u6c47:http://link.example/s2\n\u9b45\u65cf\u5e94\u7528\u5546\u5e97M9\u4e13\u7248:http://link.example/s3\n");
                startActivity(Intent.createChooser(intent, getString(R.string.setting_share_text)));
                break;
            case R.id.setting_update_log_rl:
                showDialog(2);
                break;
            case R.id.setting_language_rl:
                showDialog(5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        this.backButton = (Button) this.findViewById(R.id.title_bar_left_btn);
        this.titleText = (TextView) this.findViewById(R.id.title_bar_center_tv);
        this.rightButton = (Button) this.findViewById(R.id.title_bar_right_btn);

        this.backupRow = (RelativeLayout) this.findViewById(R.id.setting_backup_rl);
        this.recoveryRow = (RelativeLayout) this.findViewById(R.id.setting_recovery_rl);
        this.deleteRow = (RelativeLayout) this.findViewById(R.id.setting_delete_rl);
        this.reminderRow = (RelativeLayout) this.findViewById(R.id.setting_reminder_rl);
        this.feedbackRow = (RelativeLayout) this.findViewById(R.id.setting_feedback_rl);
        this.shareRow = (RelativeLayout) this.findViewById(R.id.setting_share_rl);
        this.updateLogRow = (RelativeLayout) this.findViewById(R.id.setting_update_log_rl);
        this.sortRow = (RelativeLayout) this.findViewById(R.id.setting_sort_rl);
        this.sortTipText = (TextView) this.findViewById(R.id.setting_sort_tip_tv);
        this.languageRow = (RelativeLayout) this.findViewById(R.id.setting_language_rl);
        this.languageText = (TextView) this.findViewById(R.id.setting_language_tv);

        // All rows share this activity as click listener; onClick tells them apart by view id.
        this.backButton.setOnClickListener(this);
        this.backupRow.setOnClickListener(this);
        this.recoveryRow.setOnClickListener(this);
        this.deleteRow.setOnClickListener(this);
        this.reminderRow.setOnClickListener(this);
        this.feedbackRow.setOnClickListener(this);
        this.shareRow.setOnClickListener(this);
        this.updateLogRow.setOnClickListener(this);
        this.sortRow.setOnClickListener(this);
        this.languageRow.setOnClickListener(this);

        this.backButton.setText(R.string.back_txt);
        this.titleText.setText(R.string.set_txt);
        this.rightButton.setVisibility(View.INVISIBLE);

        // Both labels index resource arrays by stored values: the sort index must be within
        // sort_by, and the stored language text must be a LANGUAGE_CODES key, since its Integer is
        // unboxed to pick from language.
        this.sortNames = getResources().getStringArray(R.array.sort_by);
        this.sortTipText.setText(sortNames[PreferenceStore.getSortBy()]);
        this.languageNames = getResources().getStringArray(R.array.language);
        this.languageText.setText(languageNames[LANGUAGE_CODES
                .get(PreferenceStore.getLanguageText())]);

        Log.d(TAG, "onCreate");

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder;
        switch (id) {
            case 0:// 备份
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.setting_backup_text);
                builder.setMessage(R.string.setting_backup_confirm_dialog_text);
                // Confirming hands off to BackupClickListener; cancel only closes the dialog.
                builder.setPositiveButton(R.string.ok_text, new BackupClickListener(this));
                builder.setNegativeButton(R.string.cancel_txt, null);
                dialog = builder.create();
                break;
            case 1:// 恢复
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.setting_recovery_select_dialog_title);
                // Items are backupNames as they were when this dialog was built, which is why
                // onClick removes the dialog before showing it.
                builder.setItems(backupNames, new RestoreClickListener(this));
                dialog = builder.create();
                break;
            case 2:// 更新日志
                builder = new AlertDialog.Builder(this);
                // The title joins the app name and the AppUtils version name with a space.
                builder.setTitle(getString(R.string.app_name) + " " + AppUtils.getVersionName());
                builder.setMessage(R.string.update_log);
                builder.setPositiveButton(R.string.ok_text, null);
                dialog = builder.create();
                break;
            case 3:// 排序
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.setting_sort_text);
                // The current sort index is pre-checked; SortChoiceListener saves the new one and
                // dismisses.
                builder.setSingleChoiceItems(sortNames, PreferenceStore.getSortBy(),
                        new SortChoiceListener(this));
                dialog = builder.create();
                break;
            case 4:// 删除
                // items has one slot per backup and is passed to both listeners as the same array,
                // so the two listeners share it as state.
                String[] items = new String[backupNames.length];
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.setting_recovery_select_dialog_title);
                // A null checked array starts with no backup selected.
                builder.setMultiChoiceItems(backupNames, null,
                        new MultiChoiceListener(this, items));
                builder.setPositiveButton(R.string.delete_txt, new ConfirmDeleteListener(
                        this, items));
                builder.setNegativeButton(R.string.cancel_txt, null);
                dialog = builder.create();
                break;
            case 5:// 语言选择
                builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.setting_language_text);
                // Pre-checks the row LANGUAGE_CODES gives for the stored text; a pick goes to
                // LanguageChoiceListener, and cancel closes without a change.
                builder.setSingleChoiceItems(R.array.language, LANGUAGE_CODES
                        .get(PreferenceStore.getLanguageText()),
                        new LanguageChoiceListener(this));
                builder.setNegativeButton(R.string.cancel_txt, null);
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is intercepted only when something changed, leaving through
        // finishOk and consuming the event; otherwise the default handling runs.
        if (changed && keyCode == KeyEvent.KEYCODE_BACK) {
            finishOk();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
