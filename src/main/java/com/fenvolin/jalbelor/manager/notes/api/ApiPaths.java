package com.fenvolin.jalbelor.manager.notes.api;

/**
 * Request paths of the older screens (ui/), passed to ApiUrl.createUrl. Some endpoints have two
 * names because different screens named them differently.
 */
public class ApiPaths {
    public static final String NOTE_LIST = "wd/shop/diary/getShopDiary";
    public static final String NOTES_LIST = "wd/shop/diary/getShopDiary";
    public static final String BANNER = "wd/shop/diary/getBanner";
    public static final String DELETE_DIARY = "wd/shop/diary/delShopDiary";
    public static final String DELETE_NOTES = "wd/shop/diary/delShopDiary";
    public static final String SAVE_DIARY = "wd/shop/diary/upShopDiaryContentInfo";
    public static final String NOTES_LONG_IMG = "wd/shop/diary/getDiaryLongPic";
    public static final String LONG_IMAGE = "wd/shop/diary/getDiaryLongPic";
}
