package com.fz.louyouhui.elements.elements2;

/** A shop row of the older shop lists. */
public class ShopElement {

    private String supplier_id;

    public String getSupplier_id() {
        return supplier_id;
    }
}
