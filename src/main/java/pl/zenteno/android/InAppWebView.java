package pl.zenteno.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import pl.zenteno.android.sennik.R;

/**
 * The in-app browser a push notification opens: the page at "REDIRECT_URI", under an address bar
 * when "inapp_like_browser_view" asks for the browser-like look, alone otherwise.
 */
public class InAppWebView extends Activity {

    public WebView webView;
    public TextView addressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_app_web_view);
        String url = getIntent().getStringExtra("REDIRECT_URI");
        addressBar = (TextView) findViewById(R.id.tv_inapp_address);
        addressBar.setText(url);
        addressBar.setVisibility(getIntent().getBooleanExtra("inapp_like_browser_view", true) ? View.VISIBLE : View.GONE);
        webView = (WebView) findViewById(R.id.wv_inapp);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
