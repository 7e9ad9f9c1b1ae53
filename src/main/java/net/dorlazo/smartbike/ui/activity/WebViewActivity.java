/*
 * In-app browser that takes its toolbar title and URL from the intent extras tool_bar_title and
 * web_url, enables JavaScript and loads the page into its WebView.
 */
package net.dorlazo.smartbike.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.dorlazo.smartbike.R;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar_web_view)
    Toolbar toolbar;
    @BindView(R.id.wv_web_view)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        initToolBarWithBackAction(toolbar, getIntent().getStringExtra("tool_bar_title"));
        // JavaScript is enabled so that pages which depend on scripts work.
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开, 不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
