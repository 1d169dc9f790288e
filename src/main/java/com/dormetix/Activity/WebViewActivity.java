/*
 * Shows one of two fixed web pages inside the app and sets the toolbar title to match. The page is
 * picked by the "Flag" string extra of the launching intent. onCreate inflates the layout and
 * hands off to init, which binds the views, installs a WebViewClient and then loads the chosen
 * address. The client keeps link navigation inside the same WebView and hides the progress bar
 * once a page finishes; the back image leaves the screen through the normal back handling.
 */
package com.dormetix.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetix.R;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView img_Back;
    private TextView toolbar_title;
    private WebView webView;
    private ProgressBar progress_Bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
    }

    private void init(){
        img_Back = findViewById(R.id.img_Back);
        toolbar_title = findViewById(R.id.toolbar_title);
        progress_Bar = findViewById(R.id.progress_Bar);
        webView = findViewById(R.id.webView);
        // The client is installed before loadUrl so that the first page's finish event reaches
        // MyBrowser and hides the spinner shown just below.
        webView.setWebViewClient(new MyBrowser());
        progress_Bar.setVisibility(View.VISIBLE);
        String url = "";
        // Flag is compared ignoring case, so "terms" or "PRIVACY" also match; a value matching
        // neither branch keeps the layout's title and the initial value of url.
        String Flag = getIntent().getExtras().getString("Flag");
        if(Flag.equalsIgnoreCase("Terms")){
            toolbar_title.setText(getResources().getString(R.string.terms_conditions));
            url = "http://portal.example/termsconditionsapp.php";
        }else if(Flag.equalsIgnoreCase("Privacy")) {
            toolbar_title.setText(getResources().getString(R.string.privacy_policy));
            url = "http://portal.example/privacypolicyapp";
        }
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
        img_Back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view==img_Back) {
            onBackPressed();
        }
    }

    /**
     * Loading the URL into the same view and returning true keeps every followed link in this
     * WebView instead of passing it to another app. onPageFinished hides the bar, and nothing here
     * shows it again, so later navigations run without a spinner.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progress_Bar.setVisibility(View.GONE);
        }
    }
}
