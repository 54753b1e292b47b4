/*
 * Shows a protocol text fetched from the server. onCreate builds the header and the WebView, then
 * sends a request whose answer comes back through onNetworkAction, where a zero flag loads the
 * returned HTML and any other flag shows the server message.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.LandlordProcolResponse;

public class UserProtocolActivity extends YNavigationActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_user_protocol);
        registerHeadComponent();
        setHeadTitle("用户协议");
        // Must run before request so that webView is already set when the response arrives.
        registerComponent();
        request();
    }

    private void registerComponent() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void request() {
        // The answer is delivered to onNetworkAction under command 1011.
        ConnectionManager.getInstance().requestLandlordProtocol("1", true, this);
    }

    private void onUpdateAction(String descripe) {
        // The text is loaded as UTF-8 HTML; with a null base URL, relative links in it have no
        // base to resolve against.
        webView.loadDataWithBaseURL(null, descripe, "text/html", "utf-8",
                null);
    }

    @Override
    protected void onNetworkAction(int cmd, Response response) {
        if (cmd == 1011) {
            LandlordProcolResponse resp = (LandlordProcolResponse) response;
            if (resp.flag == 0) {
                onUpdateAction(resp.agreement);
            } else {
                showToast(resp.msg);
            }
        }
    }
}
