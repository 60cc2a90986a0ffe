/*
 * Plain WebView subclass that can be inflated from layout XML.
 */
package com.melvetro.pdfReader.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The podcast player's WebView.
 */
public class MediaWebView extends WebView {
    /**
     * Constructor used by layout inflation.
     */
    public MediaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
