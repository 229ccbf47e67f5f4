// Stand-in for the shop management module's service interface ("ShopManagerService").
package com.fenvolin.jalbelor.shop.management.api;

import com.fenvolin.jalbelor.shop.management.model.ShopInfo;

public interface IShopManagerService {

    ShopInfo getShopInfo();
}
