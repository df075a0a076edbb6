/*
 * Robolectric tests for TicTacToeActivity that drive the screen through its JavaScript bridge the
 * way the page would, then check what comes back. start() builds the screen to resumed and keeps
 * its RecordingWebView shadow and the "Android" bridge. Most tests call bridge methods directly
 * and then check the URLs pushed into the page, the values kept in the screen's preferences,
 * started intents, dialogs, toasts, sounds or log entries. Wherever the screen posts delayed work,
 * idle() advances the main looper. The static helpers take the screen class or instance as a
 * parameter and use none of this class's fields.
 */
package com.syvolin.wintrino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class TicTacToeActivityTest {

    /**
     * Each constant is the value a game's load call sends, before the trailing network status,
     * when nothing was saved under its key. It is also the base that the sound and privacy
     * settings rewrite. Fields are separated by ^.
     */
    static final String TTT = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^tipson^soundon^privacyon";
    static final String FIL = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^xx^privacyon^soundon";
    static final String BUBB = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^on^on^SRon^soundon^privacyon";
    static final String MINE = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^soundon^on^privacyon^rateon";
    static final String CHE = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^-^0^0^-^0^0^-^soundon";

    /**
     * Set by start(); each test that uses them calls start() first.
     */
    ActivityController<TicTacToeActivity> controller;
    TicTacToeActivity activity;
    TicTacToeActivity.AndroidJsBridge page;
    RecordingWebView web;

    /**
     * The shadow is a RecordingWebView because the class-level Config registers it for WebView.
     */
    void start() {
        controller = Robolectric.buildActivity(TicTacToeActivity.class).setup();
        activity = controller.get();
        web = Shadow.extract(activity.findViewById(R.id.webview));
        page = (TicTacToeActivity.AndroidJsBridge) web.getJavascriptInterface("Android");
    }

    /**
     * The most recent URL the screen loaded, which after a bridge call is the javascript: URL it
     * pushed to the page.
     */
    String url() {
        return web.getLastLoadedUrl();
    }

    /**
     * Advances the main looper's clock by millis, running every posted task that falls due in that
     * time.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the screen's own preferences file; null means nothing was ever saved under key.
     */
    String pref(String key) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * With no active network the screen reports off to the page, as networkStatusGoesToThePage
     * checks.
     */
    static void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * The number of log entries tagged InterstitialAd is taken as the number of interstitials
     * shown so far.
     */
    static int interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    /** The page picked for the default screen, 320x470 px, is loaded and both bridges are there. */
    static void assertStartedWithBridges(Activity started) {
        WebView webView = started.findViewById(R.id.webview);
        assertEquals("file:///android_asset/www/index_HVGA.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("Android"));
        assertNotNull(shadowOf(webView).getJavascriptInterface("myfunctiomarket"));
    }

    /** Starts the screen on each display and checks the page and the initial scale that it picks. */
    static void assertPagesPicked(Class<? extends Activity> screen, String[][] cases) {
        // Each case is {qualifiers, expected page file, expected initial scale}; qualifiers set
        // here also hold for later screens built in the same test.
        for (String[] display : cases) {
            RuntimeEnvironment.setQualifiers(display[0]);
            RecordingWebView web = Shadow.extract(Robolectric.buildActivity(screen).setup().get().findViewById(R.id.webview));
            // The qualifiers serve as the failure message, so a failing case names its display;
            // entry 0 of the recorded URLs is the start page.
            assertEquals(display[0], "file:///android_asset/www/" + display[1], web.loaded.get(0));
            // A scale of 0 means setInitialScale was never called or was called with 0, since the
            // shadow's field starts at 0.
            assertEquals(display[0], Integer.parseInt(display[2]), web.initialScale);
        }
    }

    /** The first call plays nothing until the pool reports loading; then each call plays its sound. */
    static void assertSoundsPlayOnceLoaded(SoundPool pool, Runnable[] calls, int[] sounds) {
        // The first call comes before any load is reported and must not play. Then only sounds[0]
        // is reported loaded, yet every later call must play its own sound, so one loaded report
        // has to be enough for the screen to play them all.
        calls[0].run();
        assertFalse(shadowOf(pool).wasResourcePlayed(sounds[0]));
        shadowOf(pool).notifyResourceLoaded(sounds[0], true);
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            assertTrue(String.valueOf(i), shadowOf(pool).wasResourcePlayed(sounds[i]));
            shadowOf(pool).clearPlayed();
        }
        // a volume raised after the start is heard at the next sound
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The volume is raised to the maximum only after the screen started; the expected left
        // volume of 1 requires the screen to read the volume at play time, relative to the
        // maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        calls[0].run();
        // get(0) is this playback because clearPlayed in the loop above removed the earlier ones.
        assertEquals(1f, shadowOf(pool).getResourcePlaybacks(sounds[0]).get(0).leftVolume, 0f);
    }

    /** Shows the toast through the bridge method of that name and checks its text and layout. */
    static void assertToastShown(Activity activity, Object page, String name, int layout) throws Exception {
        // The method is found by name with one String parameter and given its own name as text, so
        // the toast's text must equal that name.
        page.getClass().getMethod(name, String.class).invoke(page, name);
        Toast shown = ShadowToast.getLatestToast();
        assertEquals(name, ((TextView) shown.getView().findViewById(R.id.textToShow)).getText().toString());
        // The expected colour comes from inflating the layout afresh; both backgrounds must be
        // ColorDrawables or the casts fail.
        int colour = ((ColorDrawable) LayoutInflater.from(activity).inflate(layout, null).getBackground()).getColor();
        assertEquals(name, colour, ((ColorDrawable) shown.getView().getBackground()).getColor());
    }

    /** MENU and BACK load the page's popups and return true; another key loads nothing and keeps its default. */
    static void assertKeysOpenPopups(Activity activity, RecordingWebView web) {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals("javascript:showPopup()", web.getLastLoadedUrl());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("javascript:showPopupBack()", web.getLastLoadedUrl());
        // Counts the URLs after BACK so that the A key can be shown to load nothing.
        int pushed = web.loaded.size();
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(pushed, web.loaded.size());
    }

    @Test
    public void launcherStartsTheGamePageWithItsBridgesAndAds() {
        // The launcher intent comes from the manifest; the test requires it to name
        // TicTacToeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.syvolin.wintrino");
        assertEquals(TicTacToeActivity.class.getName(), launch.getComponent().getClassName());
        TicTacToeActivity launched = Robolectric.buildActivity(TicTacToeActivity.class, launch).setup().get();
        assertStartedWithBridges(launched);
        // consent given, ads initialized: one banner in its container
        FrameLayout ads = launched.findViewById(R.id.ad_view_container);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void pageIsPickedByScreenHeightThenRatio() {
        // Each row is {qualifiers, page, scale}. The first three differ in height; the last six
        // share a height of 900dp and differ only in width, so among them the width-to-height
        // ratio alone picks page and scale. For example, w480dp-h800dp gives index.html at 133.
        String[][] cases = {
            {"w320dp-h320dp", "index_QVGA.html", "0"},
            {"w360dp-h600dp", "index_s.html", "0"},
            {"w480dp-h800dp", "index.html", "133"},
            {"w400dp-h900dp", "indexxxxl.html", "111"},
            {"w460dp-h900dp", "indexxxx.html", "127"},
            {"w500dp-h900dp", "indexxx.html", "138"},
            {"w540dp-h900dp", "indexx.html", "150"},
            {"w600dp-h900dp", "indexxs.html", "166"},
            {"w700dp-h900dp", "indexxss.html", "194"},
        };
        assertPagesPicked(TicTacToeActivity.class, cases);
    }

    @Test
    public void webViewKeepsAssetPagesAndHandsOtherLinksOut() {
        start();
        WebView webView = activity.findViewById(R.id.webview);
        // An asset page returns false, so the WebView loads it itself and nothing is started; any
        // other URL returns true and is handed to a browsable ACTION_VIEW intent.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/www/index.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://games.example/"));
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://games.example/", out.getDataString());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        // no app for the link: the page stays, nothing breaks
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://games.example/"));
        assertTrue(ShadowLog.getLogsForTag("TicTacToeActivity").stream().anyMatch(log -> log.msg.equals("No activity for link")));
    }

    @Test
    public void eachGameSavesUnderItsKeyAndGetsItBackWithTheNetworkStatus() {
        start();
        // Each save stores the value under its game's key and pushes it straight back with ^ and
        // the network status appended, e.g. "t" becomes loadsharedpref('t^on'). FromHtmlLoad and
        // the FiL save use loadsharedprefnew instead.
        page.androidSavePrefX("t");
        assertEquals("javascript:loadsharedpref('t^on')", url());
        page.FromHtmlLoad();
        assertEquals("javascript:loadsharedprefnew('t^on')", url());
        page.androidSavePrefXFiL("f");
        assertEquals("javascript:loadsharedprefnew('f^on')", url());
        page.SaveSPfromHTMLMine("m");
        assertEquals("javascript:loadsharedpref('m^on')", url());
        // Both Bubb saves write the same key, so the later value b2 is the one kept.
        page.androidSavePrefXBubb("b");
        assertEquals("javascript:loadsharedpref('b^on')", url());
        page.SaveSPfromHTMLBubb("b2");
        assertEquals("javascript:loadsharedpref('b2^on')", url());
        page.SaveSPfromHTMLChe("c");
        assertEquals("javascript:loadsharedpref('c^on')", url());
        assertEquals(Arrays.asList("t", "f", "m", "b2", "c"), Arrays.asList(pref("WintrinoTTT_TTT"),
                pref("WintrinoTTT_FiL"), pref("WintrinoTTT_Mine"), pref("WintrinoTTT_Bubb"), pref("WintrinoTTT_Che")));

        // the save-only calls push nothing
        int pushed = web.loaded.size();
        // The X1 variants overwrite the same keys without pushing anything back.
        page.androidSavePrefX1("t1");
        page.androidSavePrefX1FiL("f1");
        page.androidSavePrefX1Mine("m1");
        assertEquals(pushed, web.loaded.size());
        assertEquals(Arrays.asList("t1", "f1", "m1"),
                Arrays.asList(pref("WintrinoTTT_TTT"), pref("WintrinoTTT_FiL"), pref("WintrinoTTT_Mine")));

        // Once no network is active, FromHtmlLoadMine returns the last saved Mine value with off.
        networkOff();
        page.FromHtmlLoadMine();
        assertEquals("javascript:loadsharedpref('m1^off')", url());
    }

    @Test
    public void eachGameGetsItsDefaultsWhenNothingIsSaved() {
        start();
        // With empty preferences each load sends its game's default followed by the network
        // status.
        page.FromHtmlLoadFourInLine();
        assertEquals("javascript:loadsharedpref('" + FIL + "^on')", url());
        page.FromHtmlLoad();
        assertEquals("javascript:loadsharedprefnew('" + TTT + "^on')", url());
        page.FromHtmlLoadMine();
        assertEquals("javascript:loadsharedpref('" + MINE + "^on')", url());
        page.FromHtmlLoadBubb();
        assertEquals("javascript:loadsharedpref('" + BUBB + "^on')", url());
        page.FromHtmlLoaChe();
        assertEquals("javascript:loadsharedpref('" + CHE + "^on')", url());
    }

    @Test
    public void soundSettingTurnsEveryGameOffAndOn() {
        start();
        // soundoff rewrites the stored value of all five games, starting from each default when
        // nothing was saved, so every value equals its default with soundon replaced; soundon then
        // restores the defaults exactly.
        page.androidSoundSettingsSet("soundoff");
        String[] keys = {"WintrinoTTT_TTT", "WintrinoTTT_FiL", "WintrinoTTT_Bubb", "WintrinoTTT_Mine", "WintrinoTTT_Che"};
        String[] defaults = {TTT, FIL, BUBB, MINE, CHE};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(defaults[i].replace("soundon", "soundoff"), pref(keys[i]));
        }
        page.androidSoundSettingsSet("soundon");
        for (int i = 0; i < keys.length; i++) {
            assertEquals(defaults[i], pref(keys[i]));
        }
    }

    /**
     * Checks the privacy field of four games; Che is left out because its default holds no privacy
     * field.
     */
    void assertPrivacy(String tictactoe, String others) {
        assertEquals(TTT.replace("privacyon", tictactoe), pref("WintrinoTTT_TTT"));
        assertEquals(FIL.replace("privacyon", others), pref("WintrinoTTT_FiL"));
        assertEquals(BUBB.replace("privacyon", others), pref("WintrinoTTT_Bubb"));
        assertEquals(MINE.replace("privacyon", others), pref("WintrinoTTT_Mine"));
    }

    @Test
    public void privacySettingFollowsEachGamesRules() {
        start();
        // Tic Tac Toe keeps privacyon; the other games always turn it off
        page.androidPrivacySettingsSet("privacyon");
        assertPrivacy("privacyon", "privacyoff");
        // The privacy setting writes nothing for Che, whose key stays unset.
        assertNull(pref("WintrinoTTT_Che"));
        // privacyoffx reaches the three other games but not Tic Tac Toe, whose stored value still
        // reads privacyon, and repeating it changes nothing.
        page.androidPrivacySettingsSet("privacyoffx");
        assertPrivacy("privacyon", "privacyoffx");
        page.androidPrivacySettingsSet("privacyoffx");
        assertPrivacy("privacyon", "privacyoffx");
        // Once Tic Tac Toe's own stored value holds privacyoffx, privacyoff turns it to privacyoff
        // along with the others.
        page.androidSavePrefX1(TTT.replace("privacyon", "privacyoffx"));
        page.androidPrivacySettingsSet("privacyoff");
        assertPrivacy("privacyoff", "privacyoff");
    }

    @Test
    public void soundsPlayOnceThePoolHasLoaded() {
        start();
        // Calls and sounds are paired by index, and the helper reads sounds[i] for calls[i], so
        // both arrays must have the same length.
        Runnable[] calls = {page::androidPlaySoundPlayer, page::androidPlaySoundPC, page::androidPlaySoundControl,
            page::androidPlaySoundEndGame, page::androidPlaySoundEmpty, page::androidPlaySoundGameEndMines,
            page::androidPlaySoundGameMines, page::androidPlaySoundGameWinMines, page::androidPlaySoundCheckers1,
            page::androidPlaySoundCheckers2, page::androidPlaySoundCheckers3};
        int[] sounds = {R.raw.soundc1, R.raw.soundc2, R.raw.soundcontrol, R.raw.soundend, R.raw.sound_emptyt,
            R.raw.gameend, R.raw.gameplay, R.raw.gamewin, R.raw.checkers1, R.raw.checkers2, R.raw.checkers3};
        // soundPool is read directly as a package-visible field of the screen.
        assertSoundsPlayOnceLoaded(activity.soundPool, calls, sounds);
    }

    @Test
    public void toastsShowTheirTextInTheirOwnLayoutAndResultsCountForAds() throws Exception {
        start();
        // Each row is {bridge method, layout its toast uses, amount added to interstitialCounter}:
        // result toasts add 1, notifications add 0.
        Object[][] toasts = {
            {"androidToastJSWin", R.layout.win, 1}, {"androidToastJSLoose", R.layout.loose, 1},
            {"androidToastJSDraw", R.layout.draw, 1}, {"androidToastJS2Draw", R.layout.twodraw, 1},
            {"androidToastJS2OW", R.layout.twoow, 1}, {"androidToastJS2OWfil", R.layout.twoowfil, 1},
            {"androidToastJS2XW", R.layout.twoxw, 1}, {"androidToastJS2XWfil", R.layout.twoxwfil, 1},
            {"androidToastJSOneTwo", R.layout.onetwoplayers, 0}, {"androidtoastjsnotification", R.layout.onetwoplayers, 0},
            {"androidToastJSNotificationPrivacy", R.layout.toast, 0},
            {"androidToastJSNotificationGameLevel0", R.layout.gamelevel0, 0},
            {"androidToastJSNotificationGameLevel1", R.layout.gamelevel1, 0},
            {"androidToastJSNotificationGameLevel2", R.layout.gamelevel2, 0},
            {"androidToastJSNotificationGameLevel3", R.layout.gamelevel3, 0},
        };
        for (Object[] toast : toasts) {
            // The counter is read before each toast, so each row is checked on its own increment.
            int counted = activity.interstitialCounter;
            assertToastShown(activity, page, (String) toast[0], (int) toast[1]);
            assertEquals((String) toast[0], counted + (int) toast[2], activity.interstitialCounter);
        }
    }

    @Test
    public void interstitialsShowAtOnceOrOnTheResultSchedule() {
        start();
        // A direct request shows an interstitial at once; the one extra TicTacToeActivity log
        // entry within the next 8 s is taken as the next ad being loaded.
        page.androidJSInterstitial();
        assertEquals(1, interstitialsShown());
        int loads = ShadowLog.getLogsForTag("TicTacToeActivity").size();
        idle(8000);
        assertEquals("the next ad is loaded", loads + 1, ShadowLog.getLogsForTag("TicTacToeActivity").size());

        List<Integer> shownAt = new ArrayList<>();
        // InterstitalCounter is called 19 times with 700 ms after each for a posted show. Each
        // count at which the InterstitialAd log grows is recorded, and only counts 1, 4, 8, 12 and
        // 18 may show one.
        for (int count = 1; count <= 19; count++) {
            int before = interstitialsShown();
            page.InterstitalCounter();
            idle(700);
            if (interstitialsShown() > before) {
                shownAt.add(count);
            }
        }
        assertEquals(Arrays.asList(1, 4, 8, 12, 18), shownAt);
    }

    /**
     * Clicks a button of the newest alert dialog and idles 10 ms so work the click posts can run;
     * the dialog is returned for checks on its message.
     */
    AlertDialog clickOnDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(10);
        return dialog;
    }

    @Test
    public void dialogButtonsCallTheirPageFunctions() {
        start();
        // Each of the two dialogs has its own message and pushes a different page function per
        // button; the second one's negative button pushes its share function.
        page.showDialogformJS();
        AlertDialog dialog = clickOnDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.dialogTitleC), shadowOf(dialog).getMessage());
        assertEquals("javascript:yesFromButton()", url());
        page.showDialogformJS();
        clickOnDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:noFromButton()", url());

        page.showDialogformJSW();
        dialog = clickOnDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.dialogTitleW), shadowOf(dialog).getMessage());
        assertEquals("javascript:yesFromButtonX()", url());
        page.showDialogformJSW();
        clickOnDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:shareFacebook()", url());
    }

    @Test
    public void returningAsksToRestartUnlessADialogIsPending() {
        start();
        // Coming back through restart shows the restart question, and its positive button pushes
        // restartApplication.
        controller.pause().stop().restart();
        AlertDialog dialog = clickOnDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.dialogAskUserRestart), shadowOf(dialog).getMessage());
        assertEquals("javascript:restartApplication()", url());

        // After DesetNativeW the next restart asks again, and the negative button pushes
        // noFromRestart.
        page.DesetNativeW();
        controller.stop().restart();
        clickOnDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:noFromRestart()", url());

        page.DesetNativeW();
        // After SetNativeW a restart must show no dialog, so the count of shown dialogs stays the
        // same.
        page.SetNativeW();
        int dialogs = ShadowDialog.getShownDialogs().size();
        controller.stop().restart();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void networkStatusGoesToThePage() {
        start();
        // The page gets on or off as the argument of loadNetStatX.
        page.FromHtmlLoadNetX();
        assertEquals("javascript:loadNetStatX('on')", url());
        networkOff();
        page.FromHtmlLoadNetX();
        assertEquals("javascript:loadNetStatX('off')", url());
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareAndLinksOpenTheirApps() {
        start();
        // Sharing starts a chooser wrapping an ACTION_SEND intent whose text is the store link
        // checked below; the next share calls target their app's package directly.
        page.shareToFaceBook();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.tictactoe",
                share.getStringExtra(Intent.EXTRA_TEXT));
        page.shareToSapchat();
        assertEquals("com.snapchat.android", started().getComponent().getPackageName());
        page.shareToViber();
        assertEquals("com.viber.voip", started().getPackage());
        page.shareToWhatsApp();
        assertEquals("com.whatsapp", started().getPackage());
        page.linkToFaceBook();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/ExampleGamePage", started().getDataString());
        page.linkToPrivacy();
        assertEquals("https://games.example/privacy_policy.html", started().getDataString());
        page.linkToDeveloperPage();
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", started().getDataString());
        ((TicTacToeActivity.WebLinkBridge) web.getJavascriptInterface("myfunctiomarket")).openAndroidDialog("https://games.example/a");
        Intent link = started();
        assertEquals("https://games.example/a", link.getDataString());
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));

        // missing apps: the chooser, and Facebook's web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), new ResolveInfo());
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleGamePage")), new ResolveInfo());
        page.shareToSapchat();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        page.shareToViber();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        page.shareToWhatsApp();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        page.linkToFaceBook();
        assertEquals("https://www.facebook.com/ExampleGamePage", started().getDataString());
    }

    @Test
    public void menuAndBackKeysOpenThePagesPopups() {
        start();
        assertKeysOpenPopups(activity, web);
    }

    @Test
    public void countersAreSentOnStopInOrderThenReset() {
        start();
        // Two TTT games and one each of FiL, BuB, Min and Che give AllGamesPlayed 6 = 2 + 1 + 1 +
        // 1 + 1; the two menu counters are not part of that total.
        page.numberOfGamesConterTTT();
        page.numberOfGamesConterTTT();
        page.numberOfGamesConterFiL();
        page.numberOfGamesConterBuB();
        page.numberOfGamesConterMin();
        page.numberOfGamesConterChe();
        page.numberOfStatsMenu();
        page.numberofGamesMenu();
        page.numberofGamesMenu();
        int before = web.loaded.size();
        // All eight counts are sent after stop, within the 2800 ms idled, in the fixed order
        // listed.
        controller.pause().stop();
        idle(2800);
        assertEquals(Arrays.asList("javascript:sendCountToWintrinoTTT('2')", "javascript:sendCountToWintrinoFiL('1')",
                "javascript:sendCountToWintrinoBuB('1')", "javascript:sendCountToWintrinoMin('1')",
                "javascript:sendCountToWintrinoChe('1')", "javascript:sendCountToWintrinoAllGamesPlayed('6')",
                "javascript:sendCountToWintrinoStatsMenu('1')", "javascript:sendCountToWintrinoGamesMenu('2')"),
                web.loaded.subList(before, web.loaded.size()));
        // destroyed after stop: the counts are not sent again
        controller.destroy();
        // 3000 ms after destroy must add nothing to the eight sent URLs.
        idle(3000);
        assertEquals(before + 8, web.loaded.size());
        // Every counter is back at 0 after sending.
        assertEquals(0, activity.tttGameCount + activity.gamesMenuCount + activity.allGamesPlayed);
    }

    @Test
    public void nothingIsSentWhenNoGameWasCounted() {
        start();
        // Only the stats menu is counted, so nothing is sent; the test still requires
        // statsMenuCount to be 0 afterwards.
        page.numberOfStatsMenu();
        int before = web.loaded.size();
        controller.pause().stop();
        idle(3000);
        assertEquals(before, web.loaded.size());
        assertEquals(0, activity.statsMenuCount);
    }

    @Test
    public void pageScriptRunsAndExitFinishes() {
        start();
        // runTheScript loads its argument prefixed with javascript:, and exitTTGame finishes the
        // screen.
        page.runTheScript("alert(1)");
        assertEquals("javascript:alert(1)", url());
        page.exitTTGame();
        assertTrue(activity.isFinishing());
    }
}
