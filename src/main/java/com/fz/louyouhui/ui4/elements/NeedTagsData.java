package com.fz.louyouhui.ui4.elements;

/**
 * 一个近期需求标签: 与交友兴趣标签同样是 type_id、type_name 和本页上是否选中.
 */
public class NeedTagsData extends InterestTagsData {
}
