/*
 * Creates, lists, restores and deletes zip archives of the app data folder, kept under
 * BackupUtils.backupPath. createBackup names each archive after the current hour, and listBackups
 * returns the names newest first. restoreBackup and deleteFiles take those bare names and prefix
 * the backup path themselves. Each static operation reports failure as false instead of throwing.
 */
package com.belberix.days.core.service;

import android.text.TextUtils;

import com.belberix.days.DaysApplication;
import com.belberix.days.util.BackupUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 *
 *备份管理
 *
 *
 */
public final class BackupManager {
    private static BackupManager instance;

    private BackupManager() {
    }

    public static BackupManager getInstance() {
        if (instance == null) {
            instance = new BackupManager();
        }
        return instance;
    }

    /**
     * Restores the backup into the app's data folder. The name is relative to backupPath. Any
     * exception becomes false.
     */
    public static boolean restoreBackup(String filename) {
        filename = BackupUtils.backupPath +filename;
        boolean flag = false;
        try {
            // Closed first, so the database is read again from the restored file.
            DaysApplication.database.close();
            BackupUtils.unzip(filename);
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }
    /**
     * 批量删除
     * @param filenames
     */
    public static Boolean deleteFiles(String[] filenames) {
    	// Null or empty names are skipped. A failed delete does not stop the loop, but it leaves
    	// the result false. Any exception returns false at once.
    	String path = BackupUtils.backupPath;
    	boolean deleted = true;
		try {
			for (String filename : filenames) {
				if(!TextUtils.isEmpty(filename)){
					File file = new File(path + filename);
					deleted &= file.delete();
				}
			}
		} catch (Exception e) {
			return false;
		}
		return deleted;
	}

    public static boolean createBackup() {
        // Zero-padded fields from year down to hour make string order match time order, which
        // BackupNameComparator relies on. Two backups made within the same hour share one
        // destination name.
        String idate = new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date());
        String dest = BackupUtils.backupPath +"backup" + "_" + idate + ".kbf";
        boolean flag = false;
        try {
            BackupUtils.zip(BackupUtils.dataPath(), dest);
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * 取所有的备份文件
     *
     * @return 名称的数组
     */
    public final String[] listBackups() {
        File file = new File(BackupUtils.backupPath);
        String[] array = null;
        // A missing folder is created, and null is returned rather than an empty array. file.list
        // can also return null, so callers must handle null.
        if (!file.exists()) {
        	file.mkdirs();
        } else {
        	array = file.list(new BackupFileFilter(this));
            if (array != null) {
                Arrays.sort(array, new BackupNameComparator(this));
            }
        }
        return array;
    }
}
