package com.fz.louyouhui.utils;

import com.fz.louyouhui.elements.SortModel;

import java.util.Comparator;

/**
 * Orders by first letter A to Z with "#" last, then by the names' pinyin.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters(), l2 = o2.getSortLetters();
		if (!l1.equals(l2)) {
			return l1.equals("#") ? 1 : l2.equals("#") ? -1 : l1.compareTo(l2);
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareTo(parser.getSelling(o2.getName()));
	}
}
