package com.fz.louyouhui.dbase.sqlite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 用Editor保存SharedPre数据或更改SharedPre中的值的时候, 最后必须调用commit()来提交改变，否则数据就不会真正应用。
 */

public class MessageManager {

    /**
     * Every add and remove method broadcasts this action after committing. It carries no extras,
     * so receivers must re-read the counts.
     */
    public static final String ACTION_MESSAGE_CHANGE = "lyh.com.louyouhui.newmsg";

    /**
     * All counters share this preference file, opened with mode 0 (MODE_PRIVATE).
     */
    private static String MessagePreference = "message_preference";

    /**
     * These names are the stored keys, so renaming one loses existing counts. Some add methods use
     * the literal string instead, and both must change together.
     */
    private static String NewActivityReg = "NewActivityReg";
    private static String ReaLauthen = "ReaLauthen";
    private static String BuildingAuthen= "BuildingAuthen";
    private static String LandlordReg = "LandlordReg";


    /**
     * Returns 0 when the counter was never stored.
     */
    public static int getNewActivityReg(Context context) {
        int count = 0;
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        count = parePreferences.getInt(NewActivityReg,0);
        return count;
    }

    /**
     * Adds n to the stored count, e.g. stored 3 and n = 2 gives 5. A negative n lowers it, and
     * nothing keeps it at or above zero. The broadcast follows the commit, so receivers read the
     * new value.
     */
    public static void addNewActivityReg(Context context, int n) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        int count = parePreferences.getInt(NewActivityReg, 0);
        editor.putInt(NewActivityReg, count + n);
        editor.commit();

        sendAction(context);
    }

    public static int getReaLauthen(Context context) {
        int count = 0;
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        count = parePreferences.getInt(ReaLauthen,0);
        return count;
    }

    public static void addReaLauthen(Context context, int n) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        // The read uses a literal key and the write uses the constant; they hit the same entry
        // only while the two strings match.
        int count = parePreferences.getInt("ReaLauthen", 0);
        editor.putInt(ReaLauthen, count + n);
        editor.commit();

        sendAction(context);
    }

    public static int getBuildingAuthen(Context context) {
        int count = 0;
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        count = parePreferences.getInt(BuildingAuthen,0);
        return count;
    }

    public static void addBuildingAuthen(Context context, int n) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        int count = parePreferences.getInt("BuildingAuthen", 0);
        editor.putInt(BuildingAuthen, count + n);
        editor.commit();

        sendAction(context);
    }

    public static int getLandlordReg(Context context) {
        int count = 0;
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        count = parePreferences.getInt(LandlordReg,0);
        return count;
    }

    public static void addLandlordReg(Context context, int n) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        int count = parePreferences.getInt("LandlordReg", 0);
        editor.putInt(LandlordReg, count + n);
        editor.commit();

        sendAction(context);
    }

    /**
     * The message and share counters use literal keys with no constants.
     */
    public static int getNewMessageCount(Context context) {
        int count = 0;
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        count = parePreferences.getInt("NewMessage",0);

        return count;
    }

    public static int getNewShareCount(Context context) {
        int count = 0;
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        count = parePreferences.getInt("NewShare",0);

        return count;
    }

    /**
     * Sums only the message and share counters, e.g. 2 + 3 gives 5; the four registration and
     * authentication counters are not included.
     */
    public static int getAllNewCount(Context context) {
        int c1 = getNewMessageCount(context);
        int c2 = getNewShareCount(context);

        return c1 + c2;
    }

    public static void addNewMessage(Context context, int n) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        int count = parePreferences.getInt("NewMessage", 0);
        editor.putInt("NewMessage", count + n);
        editor.commit();

        sendAction(context);
    }

    /**
     * Stores 0 rather than removing the key; the getter returns 0 either way.
     */
    public static void removeNewMessage(Context context) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        editor.putInt("NewMessage", 0);
        editor.commit();

        sendAction(context);
    }

    public static void addNewShare(Context context, int n) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        int count = parePreferences.getInt("NewShare", 0);
        editor.putInt("NewShare", count + n);
        editor.commit();

        sendAction(context);
    }

    public static void removeNewShare(Context context) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        editor.putInt("NewShare", 0);
        editor.commit();

        sendAction(context);
    }

    /**
     * Clears only the share and message counters in one commit with one broadcast; the other four
     * counters keep their values.
     */
    public static void removeAll(Context context) {
        SharedPreferences parePreferences = context.getSharedPreferences(MessagePreference, 0);
        SharedPreferences.Editor editor = parePreferences.edit();
        editor.putInt("NewShare", 0);
        editor.putInt("NewMessage", 0);
        editor.commit();

        sendAction(context);
    }

    private static void sendAction(Context context) {
        Intent intent  = new Intent(ACTION_MESSAGE_CHANGE);
        context.sendBroadcast(intent);
    }

}
