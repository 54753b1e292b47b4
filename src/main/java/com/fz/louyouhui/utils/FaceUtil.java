/*
 * Turns bracketed emoticon tags in text into inline image spans. A lazily created singleton holds
 * a map from each full tag, brackets included, to an image resource. The two conversion methods
 * scan text with EMOTION_URL and look each short match up in that map. For each hit they decode
 * the resource, pass the bitmap through Bimp.comp and attach an ImageSpan over the tag's
 * characters. One method builds a new SpannableString from a message, and the other adds spans in
 * place to a SpannableStringBuilder the caller supplies.
 */
package com.fz.louyouhui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.fz.louyouhui.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceUtil {

	public static int NUM = 20;
	public final static int NUM_PAGE = 4;
	
	/**
	 * Matches the shortest run of non-whitespace between a '[' and the next ']', so "[a][b]" gives
	 * two matches and a tag containing a space never matches; group(0) keeps the brackets, the
	 * same form used for the map keys.
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
	private static FaceUtil mfaceUtil;
	/**
	 * LinkedHashMap keeps insertion order, so iterating the map yields tags in the order the
	 * constructor lists them, resources test_png_1 through test_png_68.
	 */
	private Map<String, Integer> mFaceMap;

	
	
	private FaceUtil() {
		// Each key is the full bracketed tag so it can be compared directly with a regex match.
		mFaceMap = new LinkedHashMap<String, Integer>();
		mFaceMap.put("["+"惊讶"+"]", R.mipmap.test_png_1);
		mFaceMap.put("["+"撇嘴"+"]", R.mipmap.test_png_2);
		mFaceMap.put("["+"色"+"]", R.mipmap.test_png_3);
		mFaceMap.put("["+"发呆"+"]", R.mipmap.test_png_4);
		mFaceMap.put("["+"得意"+"]", R.mipmap.test_png_5);
		mFaceMap.put("["+"害羞"+"]", R.mipmap.test_png_6);
		mFaceMap.put("["+"闭嘴"+"]", R.mipmap.test_png_7);
		mFaceMap.put("["+"睡"+"]", R.mipmap.test_png_8);
		mFaceMap.put("["+"大哭"+"]", R.mipmap.test_png_9);
		mFaceMap.put("["+"尴尬"+"]", R.mipmap.test_png_10);
		mFaceMap.put("["+"发怒"+"]", R.mipmap.test_png_11);
		mFaceMap.put("["+"调皮"+"]", R.mipmap.test_png_12);
		mFaceMap.put("["+"龇牙"+"]", R.mipmap.test_png_13);
		mFaceMap.put("["+"微笑"+"]", R.mipmap.test_png_14);
		mFaceMap.put("["+"难过"+"]", R.mipmap.test_png_15);
		mFaceMap.put("["+"酷"+"]", R.mipmap.test_png_16);
		mFaceMap.put("["+"抓狂"+"]", R.mipmap.test_png_17);
		mFaceMap.put("["+"吐"+"]", R.mipmap.test_png_18);
		mFaceMap.put("["+"偷笑"+"]", R.mipmap.test_png_19);
		mFaceMap.put("["+"可爱"+"]", R.mipmap.test_png_20);
		mFaceMap.put("["+"白眼"+"]", R.mipmap.test_png_21);
		mFaceMap.put("["+"傲慢"+"]", R.mipmap.test_png_22);
		mFaceMap.put("["+"饥饿"+"]", R.mipmap.test_png_23);
		mFaceMap.put("["+"困"+"]", R.mipmap.test_png_24);
		mFaceMap.put("["+"惊恐"+"]", R.mipmap.test_png_25);
		mFaceMap.put("["+"汗"+"]", R.mipmap.test_png_26);
		mFaceMap.put("["+"憨笑"+"]", R.mipmap.test_png_27);
		mFaceMap.put("["+"大兵"+"]", R.mipmap.test_png_28);
		mFaceMap.put("["+"奋斗"+"]", R.mipmap.test_png_29);
		mFaceMap.put("["+"疑问"+"]", R.mipmap.test_png_30);
		mFaceMap.put("["+"嘘"+"]", R.mipmap.test_png_31);
		mFaceMap.put("["+"晕"+"]", R.mipmap.test_png_32);
		mFaceMap.put("["+"衰"+"]", R.mipmap.test_png_33);
		mFaceMap.put("["+"骷髅"+"]", R.mipmap.test_png_34);
		mFaceMap.put("["+"敲打"+"]", R.mipmap.test_png_35);
		mFaceMap.put("["+"再见"+"]", R.mipmap.test_png_36);
		mFaceMap.put("["+"冷汗"+"]", R.mipmap.test_png_37);
		mFaceMap.put("["+"抠鼻"+"]", R.mipmap.test_png_38);
		mFaceMap.put("["+"鼓掌"+"]", R.mipmap.test_png_39);
		mFaceMap.put("["+"猪头"+"]", R.mipmap.test_png_40);
		mFaceMap.put("["+"抱抱"+"]", R.mipmap.test_png_41);
		mFaceMap.put("["+"右哼哼"+"]", R.mipmap.test_png_42);
		mFaceMap.put("["+"左哼哼"+"]", R.mipmap.test_png_43);
		mFaceMap.put("["+"糗大了"+"]", R.mipmap.test_png_44);
		mFaceMap.put("["+"坏笑"+"]", R.mipmap.test_png_45);
		mFaceMap.put("["+"哈欠"+"]", R.mipmap.test_png_46);
		mFaceMap.put("["+"鄙视"+"]", R.mipmap.test_png_47);
		mFaceMap.put("["+"委屈"+"]", R.mipmap.test_png_48);
		mFaceMap.put("["+"快哭了"+"]", R.mipmap.test_png_49);
		mFaceMap.put("["+"阴险"+"]", R.mipmap.test_png_50);
		mFaceMap.put("["+"亲亲"+"]", R.mipmap.test_png_51);
		mFaceMap.put("["+"吓"+"]", R.mipmap.test_png_52);
		mFaceMap.put("["+"可怜"+"]", R.mipmap.test_png_53);
		mFaceMap.put("["+"示爱"+"]", R.mipmap.test_png_54);
		mFaceMap.put("["+"玫瑰"+"]", R.mipmap.test_png_55);
		mFaceMap.put("["+"凋谢"+"]", R.mipmap.test_png_56);
		mFaceMap.put("["+"强"+"]", R.mipmap.test_png_57);
		mFaceMap.put("["+"弱"+"]", R.mipmap.test_png_58);
		mFaceMap.put("["+"爱心"+"]", R.mipmap.test_png_59);
		mFaceMap.put("["+"心碎"+"]", R.mipmap.test_png_60);
		mFaceMap.put("["+"握手"+"]", R.mipmap.test_png_61);
		mFaceMap.put("["+"抱拳"+"]", R.mipmap.test_png_62);
		mFaceMap.put("["+"勾引"+"]", R.mipmap.test_png_63);
		mFaceMap.put("["+"拳头"+"]", R.mipmap.test_png_64);
		mFaceMap.put("["+"差劲"+"]", R.mipmap.test_png_65);
		mFaceMap.put("["+"NO"+"]", R.mipmap.test_png_66);
		mFaceMap.put("["+"爱你"+"]", R.mipmap.test_png_67);
		mFaceMap.put("["+"OK"+"]", R.mipmap.test_png_68);
	}
	
	/**
	 * Builds the instance on first use; synchronized keeps two threads from each creating a
	 * separate instance.
	 */
	public synchronized static FaceUtil getInstance(){
		if (mfaceUtil == null) {
			mfaceUtil = new FaceUtil();
		}
		return mfaceUtil;
	}
	
	/**
	 * Returns null only when the map is empty; the constructor puts 68 entries in it, and the
	 * conversion methods call containsKey on the result without a null check.
	 */
	public Map<String, Integer> getFaceMap(){
		if (!mFaceMap.isEmpty()) {
			return mFaceMap;
		}
		return null;
	}
	
	/**
	 * 将普通字符串转换成有表情符号的字符串
	 * @param mContext
	 * @param message
	 * @param dp
	 * @return
	 */
	public SpannableString convertNormalStringToSpannableString(Context mContext, String message,float dp) {
		// An empty or null message yields this empty SpannableString rather than null.
		SpannableString value = SpannableString.valueOf("");
		if (TextUtils.isEmpty(message)) {
			
		} else {
			String hackTxt;
			// When the whole message is tag-shaped, a trailing space is appended: "[OK]" becomes
			// "[OK] ", five characters, so the span covers 0 to 4 and one plain character follows
			// it.
			if (message.startsWith("[") && message.endsWith("]")) {
				hackTxt = message + " ";
			} else {
				hackTxt = message;
			}
			value = SpannableString.valueOf(hackTxt);
			Matcher localMatcher = EMOTION_URL.matcher(value);
			while (localMatcher.find()) {
				String str2 = localMatcher.group(0);
				int k = localMatcher.start();
				int m = localMatcher.end();
				// Only matches shorter than 8 characters, brackets included, are considered:
				// "[OK]" runs from 0 to 4, length 4, while a tag with seven characters inside the
				// brackets has length 9 and stays plain text.
				if (m - k < 8) {
					if (getInstance().getFaceMap().containsKey(str2)) {
						int face = getInstance().getFaceMap().get(str2);
						// The bitmap is decoded from the resource and then passed with dp to
						// Bimp.comp; when that returns null the tag is left as text.
						Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), face);
						 bitmap= Bimp.comp(mContext, bitmap, dp);

						if (bitmap != null) {
							ImageSpan localImageSpan = new ImageSpan(mContext,bitmap,ImageSpan.ALIGN_BOTTOM);
							// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the
							// tag from being drawn into the image span.
							value.setSpan(localImageSpan, k, m, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				
				
			
			}
		}
		return value;
	}
	
	/**
	 * Adds emoticon spans to a builder the caller already owns and returns that same builder, with
	 * the same length limit, map lookup and null-bitmap skip as the method above; an empty or null
	 * message leaves the builder untouched.
	 */
	public SpannableStringBuilder convertNormalStringToSpannable(Context mContext, String message,float dp,SpannableStringBuilder spannableStringBuilder) {
		if (TextUtils.isEmpty(message)) {
			
		} else {
			String hackTxt;
			if (message.startsWith("[") && message.endsWith("]")) {
				hackTxt = message + " ";
			} else {
				hackTxt = message;
			}
			
			// The scan runs over spannableStringBuilder rather than message, so tags are located
			// by their positions in the builder's text, and message only decides whether any
			// scanning happens.
			Matcher localMatcher = EMOTION_URL.matcher(spannableStringBuilder);
			while (localMatcher.find()) {
				String str2 = localMatcher.group(0);
				int k = localMatcher.start();
				int m = localMatcher.end();
				if (m - k < 8) {
					if (getInstance().getFaceMap().containsKey(str2)) {
						int face = getInstance().getFaceMap().get(str2);
						Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), face);
						 bitmap= Bimp.comp(mContext, bitmap, dp);

						if (bitmap != null) {
							ImageSpan localImageSpan = new ImageSpan(mContext,bitmap,ImageSpan.ALIGN_BOTTOM);
							spannableStringBuilder.setSpan(localImageSpan, k, m, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
				
				
			
			}
		}
		return spannableStringBuilder;
	}
	
}
