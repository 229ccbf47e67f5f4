// Stand-in for the shop management module's service ("ShopManagerService"): the signed-in shop, a
// plain shop with a name and a logo address; the host or a test may set another.
package com.fenvolin.jalbelor.shop.management;

import com.fenvolin.jalbelor.shop.management.api.IShopManagerService;
import com.fenvolin.jalbelor.shop.management.model.ShopInfo;

public class ShopManagerService implements IShopManagerService {
    private volatile ShopInfo mShopInfo = new ShopInfo("我的小店", "https://shop.example/logo.png");

    public void setShopInfo(ShopInfo shopInfo) {
        mShopInfo = shopInfo;
    }

    @Override
    public ShopInfo getShopInfo() {
        return mShopInfo;
    }
}
