/*
 * Robolectric tests that drive TicTacToeWintrinoAd through its page bridge and check three kinds
 * of result: the javascript: URLs the activity loads back into its WebView, the values it keeps in
 * preferences, and the activities it starts. start() builds and sets up the activity, then takes
 * the recording shadow of R.id.webview and the bridge object registered as "Android". Every test
 * that uses page, web or activity calls start() first. Several checks go through static helpers on
 * TicTacToeActivityTest. Where a call must not reach the page, the test compares the size of
 * web.loaded before and after the call.
 */
package com.syvolin.wintrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/**
 * The RecordingWebView shadow records each URL the activity loads instead of rendering it, so the
 * tests can read back the scripts sent to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class TicTacToeWintrinoAdTest {

    /**
     * These three fields stay null until start() runs, so each test sets them up for itself.
     */
    TicTacToeWintrinoAd activity;
    TicTacToeWintrinoAd.JavaScriptInterface page;
    RecordingWebView web;

    void start() {
        activity = Robolectric.buildActivity(TicTacToeWintrinoAd.class).setup().get();
        web = Shadow.extract(activity.findViewById(R.id.webview));
        // The page reaches the activity through this object, so calling its methods here stands in
        // for calls coming from the page's script.
        page = (TicTacToeWintrinoAd.JavaScriptInterface) web.getJavascriptInterface("Android");
    }

    String url() {
        // Gives the last script or address the activity pushed into the WebView.
        return web.getLastLoadedUrl();
    }

    Intent started() {
        // Each call takes the next started intent off the shadow's queue, so the checks must come
        // in the same order as the calls that started them.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void olderScreenStartsTheGamePageWithItsBridges() {
        TicTacToeActivityTest.assertStartedWithBridges(Robolectric.buildActivity(TicTacToeWintrinoAd.class).setup().get());
    }

    @Test
    public void pageIsPickedByScreenHeightThenRatio() {
        // Each row holds a screen qualifier, the page expected for that screen, and a third value
        // that assertPagesPicked checks with it.
        String[][] cases = {
            {"w360dp-h600dp", "index_s.html", "0"},
            {"w480dp-h800dp", "index.html", "133"},
            {"w460dp-h900dp", "indexxx.html", "127"},
            {"w540dp-h900dp", "indexx.html", "150"},
            {"w600dp-h900dp", "indexxs.html", "166"},
            {"w700dp-h900dp", "indexxss.html", "194"},
        };
        TicTacToeActivityTest.assertPagesPicked(TicTacToeWintrinoAd.class, cases);
    }

    @Test
    public void preferencesAreSavedUnderStatusWithThePrivacyFlag() {
        start();
        // With no saved status, the page gets the TTT default followed by the network flag "on".
        page.FromHtmlLoad();
        assertEquals("javascript:loadsharedpref('" + TicTacToeActivityTest.TTT + "^on')", url());
        page.androidSavePrefX("1^2");
        // The activity appends "privacyon" and the network flag to the saved values before sending
        // them back to the page.
        assertEquals("javascript:loadsharedprefnew('1^2^privacyon^on')", url());
        int pushed = web.loaded.size();
        // The X1 variant stores its argument as given under "status" and loads nothing into the
        // page.
        page.androidSavePrefX1("3^privacyoff");
        assertEquals(pushed, web.loaded.size());
        assertEquals("3^privacyoff", activity.getPreferences(Context.MODE_PRIVATE).getString("status", null));
        TicTacToeActivityTest.networkOff();
        // Once the network is off, the same saved status comes back to the page with the flag
        // "off".
        page.FromHtmlLoad();
        assertEquals("javascript:loadsharedprefnew('3^privacyoff^off')", url());
        page.FromHtmlLoadNetX();
        assertEquals("javascript:loadNetStatX('off')", url());
    }

    @Test
    public void resultToastsTriggerThePagesPopupAfterHalfASecond() throws Exception {
        start();
        // Each row holds a bridge method, the layout its toast must show, and the argument of the
        // popup script that should follow, or null when no popup follows.
        Object[][] toasts = {
            {"androidToastJSWin", R.layout.win, "1"}, {"androidToastJSLoose", R.layout.loose, "2"},
            {"androidToastJSOneTwo", R.layout.onetwoplayers, "3"}, {"androidToastJSDraw", R.layout.draw, "4"},
            {"androidToastJS2Draw", R.layout.twodraw, "5"}, {"androidToastJS2OW", R.layout.twoow, "6"},
            {"androidToastJS2XW", R.layout.twoxw, "7"}, {"androidToastJSNotificationPrivacy", R.layout.toast, null},
            {"androidToastJSNotificationGameLevel0", R.layout.gamelevel0, null},
            {"androidToastJSNotificationGameLevel1", R.layout.gamelevel1, null},
            {"androidToastJSNotificationGameLevel2", R.layout.gamelevel2, null},
            {"androidToastJSNotificationGameLevel3", R.layout.gamelevel3, null},
        };
        for (Object[] toast : toasts) {
            String name = (String) toast[0];
            int pushed = web.loaded.size();
            TicTacToeActivityTest.assertToastShown(activity, page, name, (int) toast[1]);
            // Nothing may load at 400 ms; the popup script is due once 500 ms have passed in
            // total.
            TicTacToeActivityTest.idle(400);
            assertEquals(name, pushed, web.loaded.size());
            TicTacToeActivityTest.idle(100);
            if (toast[2] != null) {
                assertEquals("javascript:triger6thPopup('" + toast[2] + "')", url());
            } else {
                assertEquals(name, pushed, web.loaded.size());
            }
        }
        // A plain notification shows its own text instead of a layout.
        page.androidToastJSNotification("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        page.androidJSInterstitial();
        assertEquals("javascript:triger6thPopupTTTad()", url());
    }

    @Test
    public void menuAndBackKeysOpenThePagesPopups() {
        start();
        TicTacToeActivityTest.assertKeysOpenPopups(activity, web);
        // a held BACK keeps its default
        int pushed = web.loaded.size();
        // A repeat count of 1 marks the key as held, so the activity leaves the page alone.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertEquals(pushed, web.loaded.size());
    }

    @Test
    public void soundsPlayOnceThePoolHasLoaded() {
        start();
        // Each bridge call is paired by index with the sound it should play.
        Runnable[] calls = {page::androidPlaySoundPlayer, page::androidPlaySoundPC, page::androidPlaySoundControl,
            page::androidPlaySoundEndGame, page::androidPlaySoundEmpty};
        int[] sounds = {R.raw.soundc1, R.raw.soundc2, R.raw.soundcontrol, R.raw.soundend, R.raw.sound_emptyt};
        TicTacToeActivityTest.assertSoundsPlayOnceLoaded(activity.soundPool, calls, sounds);
    }

    @Test
    public void shareAndLinksOpenTheirApps() {
        start();
        page.shareToFaceBook();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", share.getStringExtra(Intent.EXTRA_TEXT));
        page.linkToFaceBook();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/ExamplePage", started().getDataString());
        page.linkToPrivacy();
        assertEquals("http://www.games.example/privacy_policy.html", started().getDataString());
        page.linkToDeveloperPage();
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", started().getDataString());
        ((TicTacToeWintrinoAd.MyJavaScriptInterface2) web.getJavascriptInterface("myfunctiomarket")).openAndroidDialog("https://games.example/a");
        assertEquals("https://games.example/a", started().getDataString());
        // no Facebook app: its web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")), new ResolveInfo());
        page.linkToFaceBook();
        assertEquals("https://www.facebook.com/ExamplePage", started().getDataString());
    }

    @Test
    public void pageScriptRunsAndExitFinishes() {
        start();
        page.runTheScript("alert(1)");
        // runTheScript puts "javascript:" in front of its argument and loads it.
        assertEquals("javascript:alert(1)", url());
        page.exitTTGame();
        assertTrue(activity.isFinishing());
    }
}
