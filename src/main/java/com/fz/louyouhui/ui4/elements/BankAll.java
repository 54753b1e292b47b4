package com.fz.louyouhui.ui4.elements;

import com.fz.louyouhui.elements.elements2.BankElement;

import java.util.List;

/**
 * The reply of GetMyBankInfo: the user's withdrawal accounts.
 */
public class BankAll {

    private List<BankElement> data;

    public List<BankElement> getData() {
        return data;
    }
}
