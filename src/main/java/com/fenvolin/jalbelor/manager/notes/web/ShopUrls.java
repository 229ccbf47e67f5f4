/*
 * Supplies shop diary endpoint paths as public static strings, and picks the coupons and groupon
 * page URLs according to the build environment.
 */
package com.fenvolin.jalbelor.manager.notes.web;

import com.fenvolin.jalbelor.build.WDBuild;

public class ShopUrls {
    /**
     * These fields are not final, so any code may reassign them at run time.
     */
    public static String getShopDiaryPath = "wd/shop/diary/getShopDiary";
    public static String getBannerPath = "wd/shop/diary/getBanner";
    public static String getRecommendDiarysPath = "wd_wd_shop_diary_getRecommendDiarys";
    public static String delShopDiaryPath = "wd/shop/diary/delShopDiary";
    public static String upShopDiaryContentPath = "wd/shop/diary/upShopDiaryContentInfo";
    public static String diaryLongPicPath = "wd/shop/diary/getDiaryLongPic";


    public static String getCouponsUrl(){
        // The environment name is matched to the test constant ignoring case; any other value
        // selects the production host.
        if(WDBuild.WD_TEST_ENV.equalsIgnoreCase(WDBuild.getEnv())) {
            return "https://test.shop.example/p5/user/seller/coupons.php";
        } else {
            return "https://m.shop.example/seller/coupons.php";
        }
    }

    public static String getGrouponUrl(){
        if(WDBuild.WD_TEST_ENV.equalsIgnoreCase(WDBuild.getEnv())) {
            return "http://test.shop.example/p5/user/seller/groupon.php";
        } else {
            return "https://m.shop.example/seller/groupon.php";
        }
    }

}
