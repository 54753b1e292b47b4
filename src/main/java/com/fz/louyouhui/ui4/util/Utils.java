package com.fz.louyouhui.ui4.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import com.fz.louyouhui.R;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.FriendService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Helpers of the moments screens: a list kept in the preferences as text, and friend requests.
 */
public class Utils {

    /** The list written by SceneList2String. */
    public static Object String2SceneList(String text) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        }
    }

    /** A list of Serializable items as Base64 text, for the preferences. */
    public static String SceneList2String(List list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(list);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Adds the account as a friend (direct), or sends it a friend request with the message. A sent request is
     * remembered in the preference "isFriend" (comma list), where the people lists show it as "已发验证".
     */
    public static void doAddFriend(String verifyMsg, final boolean direct, final String account, final Activity activity) {
        DialogMaker.showProgressDialog(activity, "", true);
        NIMClient.getService(FriendService.class).addFriend(account, direct, verifyMsg).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                DialogMaker.dismissProgressDialog();
                if (!direct) {
                    SharedPreferences preferences = activity.getSharedPreferences("com.yjl.louyouhui", Context.MODE_PRIVATE);
                    String sent = preferences.getString("isFriend", "");
                    preferences.edit().putString("isFriend", sent.isEmpty() ? account : sent + "," + account).commit();
                }
                Toast.makeText(activity, direct ? "添加好友成功" : "添加好友请求发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(int code) {
                DialogMaker.dismissProgressDialog();
                if (code == ResponseCode.RES_ETIMEOUT) {
                    Toast.makeText(activity, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "添加好友失败：" + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                DialogMaker.dismissProgressDialog();
                Toast.makeText(activity, "添加好友失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
