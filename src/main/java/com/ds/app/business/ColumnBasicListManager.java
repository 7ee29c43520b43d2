/*
 * Process-wide store of the CMS column tree. The loader replaces the whole list, and lookups
 * search it recursively by machine code, either for one column or for the concatenated children of
 * several.
 */
package com.ds.app.business;

import android.text.TextUtils;

import com.ds.app.model.ColumnCmsEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the CMS column tree loaded by ColumnHelperManager, one shared instance.
 */
public class ColumnBasicListManager {
    private static ColumnBasicListManager instance;
    /**
     * Starts empty, so lookups before the first load return null or an empty list. It is volatile
     * so that a list set on the loader's thread is seen by readers on other threads.
     */
    private volatile List<ColumnCmsEntry> columnList = new ArrayList<>();
    private long homeNewsId;

    private ColumnBasicListManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ColumnBasicListManager getInstance() {
        if (instance == null) {
            instance = new ColumnBasicListManager();
        }
        return instance;
    }

    public void setColumnList(List<ColumnCmsEntry> columnList) {
        // Replaces only the reference; a lookup already running keeps searching the old list.
        this.columnList = columnList;
    }

    public void setHomeNewsId(long homeNewsId) {
        this.homeNewsId = homeNewsId;
    }

    /** The column with this machine code at any depth of the tree, or null. */
    public ColumnCmsEntry findColumnByMachine(String machineCode) {
        return findColumnByMachine(columnList, machineCode);
    }

    /** The child columns of the column(s) whose machine code is in codes (comma separated). */
    public List<ColumnCmsEntry> findColumnListByCodes(String codes) {
        List<ColumnCmsEntry> list = new ArrayList<>();
        if (TextUtils.isEmpty(codes)) {
            return list;
        }
        // Codes are trimmed, so "a, b" looks up "a" and "b". Children are appended in code order,
        // and a code with no column or no children adds nothing.
        for (String code : codes.split(",")) {
            ColumnCmsEntry column = findColumnByMachine(code.trim());
            if (column != null && column.getDlist() != null) {
                list.addAll(column.getDlist());
            }
        }
        return list;
    }

    private static ColumnCmsEntry findColumnByMachine(List<ColumnCmsEntry> list, String machineCode) {
        if (list == null) {
            return null;
        }
        for (ColumnCmsEntry column : list) {
            // The search is depth-first, parent before children, and the first match wins.
            // TextUtils.equals also treats null as equal to null, so a null code finds the first
            // column without a machine code.
            if (TextUtils.equals(machineCode, column.getMachine_code())) {
                return column;
            }
            ColumnCmsEntry found = findColumnByMachine(column.getDlist(), machineCode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
