/*
 * Holds two strings, user_name and user_buding, which are set in the constructor and can be
 * changed through setters; nothing is checked or derived.
 */
package com.fz.louyouhui.ui4.bindingclass;

public class HomeItemeClass {
    private String user_name;
    private String user_buding;

    public HomeItemeClass(String user_name, String user_buding) {
        this.user_name = user_name;
        this.user_buding = user_buding;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_buding() {
        return user_buding;
    }

    public void setUser_buding(String user_buding) {
        this.user_buding = user_buding;
    }
}
