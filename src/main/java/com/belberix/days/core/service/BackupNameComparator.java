package com.belberix.days.core.service;

import java.util.Comparator;

/**
 * 备份文件名比较器
 *
 */
final class BackupNameComparator implements Comparator {
    /**
     * The manager is stored but not used in compare.
     */
    private BackupManager manager;

    BackupNameComparator(BackupManager backupManager) {
        super();
        this.manager = backupManager;
    }

    @Override
    public final int compare(final Object o1, final Object o2) {
        // Reversed order; with the fixed "backup_yyyy-MM-dd-HH" prefix this puts the newest backup
        // first.
        return ((String) o2).compareTo((String) o1);
    }

}
