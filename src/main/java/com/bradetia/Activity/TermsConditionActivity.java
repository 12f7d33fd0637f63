/*
 * Shows the terms-of-use web page in a WebView, with the page chosen by the stored language. A
 * progress dialog from IOUtils stays up until a page finishes loading. Links followed inside the
 * page load in the same WebView rather than being handed to another app. Back keeps the default
 * behaviour and closes this screen, while home opens HomePageActivity_Asker on top of it.
 */
package com.bradetia.Activity;

import android.annotation.SuppressLint;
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

public class TermsConditionActivity extends AppCompatActivity {
    private String  device_language;
    private ProgressDialog progressdialog;
    private ImageView imgBack,imghome;
    private TextView txtheadername;
    private String CurrentLang;
    private Context context;
    WebView webviewtermsconditions;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        device_language= IOUtils.getShrSelectLanguage();
        webviewtermsconditions=(WebView)findViewById(R.id.webview_terms_conditions);
        txtheadername=(TextView)findViewById(R.id.txtheadername);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imghome=(ImageView)findViewById(R.id.imghome);
        txtheadername.setText(IOUtils.setLabels(TermsConditionActivity.this,"Terms of use",device_language));

        // The dialog is shown before any load starts and covers the initial page load;
        // onPageFinished dismisses it.
        progressdialog = IOUtils.getProgessDialog(this);
        progressdialog.show();
        // JavaScript runs in the loaded pages; the matching lint warning is silenced by the
        // SuppressLint annotation on onCreate.
        webviewtermsconditions.getSettings().setJavaScriptEnabled(true);
        webviewtermsconditions.getSettings().setLoadWithOverviewMode(true);
        // With wide viewport off, the page is laid out to the WebView's own width rather than a
        // desktop-width viewport.
        webviewtermsconditions.getSettings().setUseWideViewPort(false);
        webviewtermsconditions.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded here and true is returned, so every navigation stays inside
                // this WebView.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once, for example on redirects or followed
                // links; the isShowing check makes later calls do nothing, and isFinishing skips
                // the dismiss once the activity is closing.
                if (!isFinishing() && progressdialog.isShowing() && progressdialog != null) {
                    progressdialog.dismiss();
                }
            }
        });
        CurrentLang = IOUtils.getShrSelectLanguage();
        // Only "nb", with case ignored, selects the first page; every other language gets the
        // second.
        if (CurrentLang.equalsIgnoreCase("nb")){
            webviewtermsconditions.loadUrl("https://www.citysite.example/personvern-og-vilkar-til-bruk-nor/");
        }else {
            webviewtermsconditions.loadUrl("https://www.citysite.example/personvern-og-vilkar-til-bruk-eng/");
        }
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(TermsConditionActivity.this, HomePageActivity_Asker.class);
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
        // Default behaviour: finishes this activity and returns to the screen that opened it.
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        super.onDestroy();
    }
}
