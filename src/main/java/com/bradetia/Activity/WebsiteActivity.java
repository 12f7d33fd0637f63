/*
 * Shows, in a WebView, the web page whose address comes from the launching Intent's "websiteurl"
 * extra, with a progress dialog while it loads. onCreate wires the header views and shows the
 * dialog. It then installs a WebViewClient that keeps followed links inside the WebView and
 * dismisses the dialog when a page finishes, and only then starts the load. The header buttons
 * open HomePageActivity_Asker or go back, and onDestroy dismisses a dialog that is still showing.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class WebsiteActivity extends AppCompatActivity {

    private Context context;
    private TextView txtheadername;
    private ImageView imgBack,imghome;
    private String device_language;

    WebView webviewtermsconditions;
    private String CurrentLang, websiteurl;
    private ProgressDialog progressdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        device_language = IOUtils.getShrSelectLanguage();

        // When the extra is absent this is null, and it is handed as is to loadUrl below.
        websiteurl = getIntent().getStringExtra("websiteurl");

        webviewtermsconditions = (WebView) findViewById(R.id.webview_terms_conditions);

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);

        // Shown before the load begins so it covers the first page; onPageFinished or onDestroy is
        // what dismisses it.
        progressdialog=IOUtils.getProgessDialog(WebsiteActivity.this);
        progressdialog.show();

        webviewtermsconditions.getSettings().setJavaScriptEnabled(true);
        webviewtermsconditions.getSettings().setLoadWithOverviewMode(true);
        webviewtermsconditions.getSettings().setUseWideViewPort(false);
        // The client is set before loadUrl so that the first page's finish callback reaches it.
        webviewtermsconditions.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps every followed link
                // inside this WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // While the activity is finishing, the dismiss is left to onDestroy, which checks
                // the dialog again.
                if (!WebsiteActivity.this.isFinishing()) {                    //check if its already finishing
                    if ((progressdialog.isShowing()) && (progressdialog != null)) {
                        progressdialog.dismiss();
                    }
                }
            }
        });
        //load url string
        CurrentLang = IOUtils.getShrSelectLanguage();
        webviewtermsconditions.loadUrl(websiteurl);

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the home screen on top of this activity, which stays on the back stack.
                Intent i = new Intent(WebsiteActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A page can still be loading when the activity ends, so the dialog is dismissed here,
        // before the activity's window goes away.
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        super.onDestroy();
    }
}
