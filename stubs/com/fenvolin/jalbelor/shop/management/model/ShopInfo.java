// Stand-in for the shop management module's shop model.
package com.fenvolin.jalbelor.shop.management.model;

public class ShopInfo {
    private final String name;
    private final String logo;

    public ShopInfo(String name, String logo) {
        this.name = name;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    /** @return the address of the shop's logo picture */
    public String getLogo() {
        return logo;
    }
}
