/*
 * Sorts backup names in reverse string order. Because every name shares the "backup_" prefix and a
 * zero-padded stamp, this puts the newest backup first.
 */
package com.belberix.days.core.service;

import java.util.Comparator;

/**
 * 备份文件名比较器
 *
 */
final class BackupNameComparator implements Comparator<String> {
    private BackupManager manager;

    BackupNameComparator(BackupManager backupManager) {
        super();
        this.manager = backupManager;
    }

    @Override
    public final int compare(final String o1, final String o2) {
        // The swapped operands give descending order.
        return o2.compareTo(o1);
    }

}
