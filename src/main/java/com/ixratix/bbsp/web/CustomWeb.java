package com.ixratix.bbsp.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import web.filepicker.ApiHelper;

/** The page's WebView: runs the page's scripts and keeps autofill off. */
public class CustomWeb extends WebView {
    public CustomWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiHelper.disableAutofill(this);
        }
    }
}
