package com.fz.louyouhui.dbase.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ShareManager
 */
public class DBaseManager {

    private SharedPreferences appPrefernce;
    private static DBaseManager instance;
    private HashMap<String, String> paramHash;

    private DBaseManager(Context context) {
        paramHash = new HashMap<String, String>();
        appPrefernce = context.getSharedPreferences(DBaseConst.APP_SHARE_NAME, 0);
    }

    /**
     * Creates one shared instance on first call; the context passed on later calls is ignored.
     */
    public static DBaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBaseManager(context);
        }
        return instance;
    }

    /**
     * Staged in memory only; nothing reaches preferences until save(). A repeated key keeps its
     * last value.
     */
    public void addParam(String key, String value) {
        paramHash.put(key, value);
    }

    public void save() {
        SharedPreferences.Editor editor = appPrefernce.edit();
        Set<Map.Entry<String, String>> setValues = paramHash.entrySet();
        Iterator<Map.Entry<String, String>> iterator = setValues.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            editor.putString(key, value);
        }
        // commit writes synchronously. Staged values are cleared only on success, so a failed
        // commit keeps them for the next save.
        boolean suc = editor.commit();
        if (suc == true) {
            paramHash.clear();
        }
    }


    public String getValue(String key, String defStr) {
        return appPrefernce.getString(key, defStr);
    }

    public String getValue(String key) {
        // A missing key yields an empty string rather than null.
        return appPrefernce.getString(key, "");
    }


}
