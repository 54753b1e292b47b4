// Stand-in for the NetEase IM SDK, which needs NetEase's cloud: an in-memory IM kept in the public maps below, its
// services answering through the given callbacks on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NIMClient {
    /** The logged-in account, null before a login. */
    public static String account;
    /** Friends per account. */
    public static final Map<String, Set<String>> FRIENDS = new HashMap<>();
    /** Friend requests waiting for an answer: per account asked, the accounts asking and their messages. */
    public static final Map<String, Map<String, String>> REQUESTS = new HashMap<>();
    /** User info per account. */
    public static final Map<String, NimUserInfo> USERS = new HashMap<>();
    public static boolean notification;
    public static StatusBarNotificationConfig notificationConfig;
    private static final Map<Class<?>, Object> SERVICES = Map.of(FriendService.class, new FriendService(),
            NosService.class, new NosService(), UserService.class, new UserService());

    public static <T> T getService(Class<T> service) {
        return service.cast(SERVICES.get(service));
    }

    public static void toggleNotification(boolean on) {
        notification = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /** A call answered with a code (and the result on success) on the main thread, unless aborted first. */
    public static <T> AbortableFuture<T> answer(int code, T result) {
        return new AbortableFuture<T>() {
            private RequestCallback<T> callback;
            private boolean aborted;

            {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (aborted || callback == null) return;
                    if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(result);
                    else callback.onFailed(code);
                });
            }

            public void setCallback(RequestCallback<T> callback) {
                this.callback = callback;
            }

            public boolean abort() {
                return aborted = true;
            }
        };
    }
}
