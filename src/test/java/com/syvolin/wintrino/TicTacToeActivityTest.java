package com.syvolin.wintrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeActivityTest {

    @Test
    public void launcherStartsTheGamePageWithItsBridges() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvolin.wintrino");
        assertEquals(TicTacToeActivity.class.getName(), launch.getComponent().getClassName());
        TicTacToeActivity activity = Robolectric.buildActivity(TicTacToeActivity.class, launch).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // default screen 320x470 px
        assertEquals("file:///android_asset/www/index_HVGA.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("myfunctiomarket"));
    }
}
