// Stand-in for the NetEase IM UI kit's one-to-one chat screen: a plain screen titled with the other account.
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class P2PMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("与 " + getIntent().getStringExtra("account") + " 聊天");
        setContentView(title);
    }
}
