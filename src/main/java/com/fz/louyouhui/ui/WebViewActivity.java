/*
 * Displays an HTML text and a title that an earlier screen left in the shared Session under
 * HTopic_Title and HTopic_Descripe.
 */
package com.fz.louyouhui.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.fz.louyouhui.R;
import com.fz.louyouhui.client.YNavigationActivity;
import com.fz.louyouhui.utils.Session;

public class WebViewActivity extends YNavigationActivity {
    private WebView webView;
    private String title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read before the header is built, because setHeadTitle and
        // registerComponent use them.
        title = (String) Session.getSession().get("HTopic_Title");
        content = (String) Session.getSession().get("HTopic_Descripe");
        setContentView(R.layout.screen_custom_webview);
        registerHeadComponent();
        setHeadTitle(title);
        registerComponent();
    }

    private void registerComponent() {
        webView = (WebView) findViewById(R.id.custom_webview);
        // JavaScript is enabled before loading so that scripts in the content run on this load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
