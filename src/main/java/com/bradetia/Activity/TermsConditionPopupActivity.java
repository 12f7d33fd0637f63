/*
 * Popup screen that shows one of two web documents in a WebView. The "popupmodule" intent extra
 * picks the document: "termsconditions" selects the terms page and "pushnotifications" the
 * messaging-terms page. The stored language then picks an "nb" or a default version of that page,
 * and any other module value loads no page. The close image finishes the popup through the default
 * back behaviour.
 */
package com.bradetia.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

public class TermsConditionPopupActivity extends AppCompatActivity {
    private ProgressDialog progressdialog;
    private String Popup_module,CurrentLang;
    private Context context;
    private ImageView img_popup_close;
    WebView webviewtermsconditions;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_popup);
        // Callers pass this extra to choose the document; it is compared below with
        // equalsIgnoreCase.
        Popup_module=getIntent().getStringExtra("popupmodule");
        webviewtermsconditions=(WebView)findViewById(R.id.webview_terms_conditions);
        img_popup_close=(ImageView) findViewById(R.id.img_popup_close);

        // Loading setup matches the full terms screen: the dialog stays up until a page finishes,
        // JavaScript is on, and links stay in this WebView.
        progressdialog = IOUtils.getProgessDialog(this);
        progressdialog.show();
        webviewtermsconditions.getSettings().setJavaScriptEnabled(true);
        webviewtermsconditions.getSettings().setLoadWithOverviewMode(true);
        webviewtermsconditions.getSettings().setUseWideViewPort(false);
        webviewtermsconditions.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps followed links inside the popup.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses only while the dialog is still showing and the activity is not
                // finishing, so repeated page-finished events are harmless.
                if (!isFinishing() && progressdialog.isShowing() && progressdialog != null) {
                    progressdialog.dismiss();
                }
            }
        });

        CurrentLang = IOUtils.getShrSelectLanguage();

        // Matching ignores case, so a value such as "TermsConditions" also selects the terms page.
        if (Popup_module.equalsIgnoreCase("termsconditions")){
            if (CurrentLang.equalsIgnoreCase("nb")){
                webviewtermsconditions.loadUrl("https://www.citysite.example/personvern-og-vilkar-til-bruk-nor/");
            }else {
                webviewtermsconditions.loadUrl("https://www.citysite.example/personvern-og-vilkar-til-bruk-eng/");
            }
        }else if (Popup_module.equalsIgnoreCase("pushnotifications")){
            // The language rule is the same as for the terms page: only "nb" selects the first
            // variant, and any other language selects the second.
            if (CurrentLang.equalsIgnoreCase("nb")){
                webviewtermsconditions.loadUrl("https://www.citysite.example/meldingsbetingelser-nor/");
            }else {
                webviewtermsconditions.loadUrl("https://www.citysite.example/messaging-terms-eng/");
            }

        }

        img_popup_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close runs the default back behaviour, which finishes the popup.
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
        if (progressdialog != null && progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        super.onDestroy();
    }
}
