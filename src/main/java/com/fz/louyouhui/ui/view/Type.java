/*
 * Names the three style changes that changeManual can apply or remove.
 */
package com.fz.louyouhui.ui.view;

enum Type {
    CHANGE_COLOR,
    CHANGE_BOLD,
    CHANGE_SIZE
}
