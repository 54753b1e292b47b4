package com.fz.louyouhui.dbase.sqlite;

import android.content.Context;
import android.content.Intent;

public class AddressManager {
    /**
     * Receivers listen for this action. sendAction broadcasts it with no extras.
     */
    public static final String ACTION_ADDRESS_CHANGE = "lyh.com.louyouhui.addressmsg";

    private static String AddressPreference = "address_preference";

    private static void sendAction(Context context) {
        Intent intent  = new Intent(ACTION_ADDRESS_CHANGE);
        context.sendBroadcast(intent);
    }
}
