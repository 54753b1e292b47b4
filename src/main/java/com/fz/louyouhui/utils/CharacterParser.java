/*
 * Spells text one character at a time through pinyin4j, with a single shared output format set
 * once to lowercase and no tone marks. A character with a reading is replaced by its first
 * reading; any other character, such as a Latin letter, digit or punctuation mark, is appended
 * unchanged, so "A长" gives "Achang".
 */
package com.fz.louyouhui.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin: "长沙" gives "changsha". Other characters stay as they are.
 */
public class CharacterParser {

	private static final CharacterParser instance = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] spellings = null;
			try {
				// pinyin4j returns null for a character that is not Chinese, which the null check
				// below turns into the character itself.
				spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (spellings != null && spellings.length > 0) {
				// A character with several readings yields several entries, and only the first is
				// kept, so the result can differ from the reading the word needs.
				sb.append(spellings[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
