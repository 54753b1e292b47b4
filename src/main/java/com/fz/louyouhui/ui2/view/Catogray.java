package com.fz.louyouhui.ui2.view;

import com.fz.louyouhui.elements.elements2.GoodsList;

/** A category of the shop page's left-hand list: the goods of one type, as the shop's menu gives them. */
public class Catogray extends GoodsList {
}
