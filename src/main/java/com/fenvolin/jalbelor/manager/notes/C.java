package com.fenvolin.jalbelor.manager.notes;

/**
 * 页面常量类
 */
public final class C {
    /**
     * 编辑页面
     */
    public static final String MANAGER_NOTES_EDITNOTE = "manager_notes/editnote$";
}
