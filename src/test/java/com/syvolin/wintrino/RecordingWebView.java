package com.syvolin.wintrino;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL that the app loads into a WebView, in order, and the initial scale it sets. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    final List<String> loaded = new ArrayList<>();
    int initialScale;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        loaded.add(url);
    }

    @Implementation
    protected void setInitialScale(int scaleInPercent) {
        initialScale = scaleInPercent;
    }
}
