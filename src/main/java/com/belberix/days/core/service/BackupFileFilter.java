/*
 * Accepts only names beginning with "backup_", the prefix createBackup gives its archives.
 * listBackups therefore skips any other file in the backup folder.
 */
package com.belberix.days.core.service;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 备份文件名过滤器
 *
 */
final class BackupFileFilter implements FilenameFilter {
    private BackupManager manager;

    BackupFileFilter(BackupManager backupManager) {
        super();
        this.manager = backupManager;
    }

    @Override
    public final boolean accept(final File dir, final String filename) {
        return filename.startsWith("backup_");
    }

}
