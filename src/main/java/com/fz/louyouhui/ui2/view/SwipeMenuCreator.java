/*
 * Single-method callback that is handed a SwipeMenu to create.
 */
package com.fz.louyouhui.ui2.view;

/**
 * Create SwipeMenu.
 * 
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
