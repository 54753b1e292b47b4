package com.fz.louyouhui.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key to object map that hands values from one screen to the next.
 */
public class Session {

	private static final Session session = new Session();

	private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());

	public static Session getSession() {
		return session;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}
}
