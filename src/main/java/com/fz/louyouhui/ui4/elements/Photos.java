package com.fz.louyouhui.ui4.elements;

/**
 * A picture of another user's album (Gson: img_url), as in the user's own.
 */
public class Photos extends PersonalInfoItem {
}
