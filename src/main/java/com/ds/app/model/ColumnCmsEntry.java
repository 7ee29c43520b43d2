/*
 * Gson model of a CMS column, filled by field name, so machine_code and list_type must keep the
 * JSON key spelling. It is Serializable so an entry can travel in a Bundle.
 */
package com.ds.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * One CMS column as the CMS server sends it (Gson); dlist holds its child columns.
 */
public class ColumnCmsEntry implements Serializable {
    private long id;
    private String name;
    private String key;
    private String machine_code;
    private String list_type;
    private long sliderId;
    private long dynamicId;
    private List<ColumnCmsEntry> dlist;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getMachine_code() {
        return machine_code;
    }

    public String getList_type() {
        return list_type;
    }

    public long getSliderId() {
        return sliderId;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    /**
     * Null when the JSON has no dlist; the tree searches skip such columns.
     */
    public List<ColumnCmsEntry> getDlist() {
        return dlist;
    }
}
