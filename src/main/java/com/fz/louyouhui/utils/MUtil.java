/*
 * Holds two independent helpers. One is an input filter that judges the whole text an edit would
 * produce, not just the typed characters. The other builds request signs: the Map overload turns
 * entries into "key=value" strings and hands them to the List overload, which sorts, joins, hashes
 * with MD5 and prints hex.
 */
package com.fz.louyouhui.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The request sign, and the money input filter. */
public class MUtil {

    /** Money: digits with at most two decimals. */
    public static final InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Rebuilds the text as it would be after the edit: the part before dstart, the
            // inserted text, then the part after dend. With "12.3" and "4" typed at the end this
            // gives "12.34", which passes; typing "5" next gives "12.345", which fails.
            String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // Returning null keeps the edit and "" drops it. Empty text and a lone "." both match,
            // so clearing the field is always allowed.
            return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
        }
    };

    /** The sign of a request: the MD5 of its "key=value" pairs, sorted and joined with "&". */
    public static String collecion(List<String> pairs) {
        List<String> sorted = new ArrayList<String>(pairs);
        // Sorting whole "key=value" strings makes the sign independent of the order the pairs were
        // given in.
        Collections.sort(sorted);
        StringBuilder joined = new StringBuilder();
        for (String pair : sorted) {
            joined.append(joined.length() == 0 ? "" : "&").append(pair);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes("UTF-8"));
            // Signum 1 reads the digest as a positive number, and %032x pads leading zeros so the
            // sign is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    public static String collecion(Map<String, String> params) {
        List<String> pairs = new ArrayList<String>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null key or value is written as the text "null".
            pairs.add(param.getKey() + "=" + param.getValue());
        }
        return collecion(pairs);
    }
}
