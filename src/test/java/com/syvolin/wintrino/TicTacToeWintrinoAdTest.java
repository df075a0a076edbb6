package com.syvolin.wintrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeWintrinoAdTest {

    @Test
    public void olderScreenStartsTheGamePageWithItsBridges() {
        TicTacToeWintrinoAd activity = Robolectric.buildActivity(TicTacToeWintrinoAd.class).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/www/index_HVGA.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("myfunctiomarket"));
    }
}
