/*
 * Runs a set of board games as HTML pages inside one WebView and gives those pages native services
 * through two JavaScript bridges. onCreate asks for ad consent, loads the sound samples, picks a
 * page by screen size and registers the bridges. From then on the pages call back to save and read
 * '^'-separated preference strings in the activity's private SharedPreferences, play sounds, show
 * toasts and dialogs, open links and shares, and count games and menu visits. Data goes back to a
 * page by loading javascript: URLs on the UI thread, so every reply is a call to a named page
 * function. Banner and interstitial ads start only once consent allows ad requests, and the
 * session counters are passed to the page in a timed series when the activity stops.
 */
package com.syvolin.wintrino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The fields below are shared by the activity's lifecycle methods and the bridge callbacks. The
 * bridge objects are inner classes, so they read and write these fields and call the activity's
 * methods directly, with no copying in between.
 */
public class TicTacToeActivity extends Activity {

    /**
     * Sample ids returned by soundPool.load in onCreate. The bridge's play methods hand them back
     * to soundPool.play, so each id stays valid only while the pool exists, which is until
     * onDestroy releases it.
     */
    int endSoundId;
    int emptySoundId;
    int gameEndSoundId; //sound for end game of mine game
    int gameSoundId; //sound for playing mine game
    int gameWinSoundId; //sound for mine game win
    int checkers1SoundId;
    int checkers2SoundId;
    int checkers3SoundId;
    int controlSoundId;
    int playerSoundId;
    int pcSoundId;
    WebView webView;
    int unusedCounter = 0;
    /**
     * Holds 1 until the first pushPrefsToWebView runnable has run on the UI thread, then 2. The
     * push uses it to call loadsharedpref the first time and loadsharedprefnew on later pushes,
     * and no other code reads or changes it.
     */
    int webViewLoadState = 1;
    /**
     * Set to 1 when a native dialog is requested or when the page calls SetNativeW. Only
     * DesetNativeW sets it back to 0, so clicking a dialog button does not clear it. onRestart
     * shows its restart dialog only while the value is 0 or less.
     */
    int dialogPending = 0;
    /**
     * Set to 1 after onStop has passed the counters to the page, so that onDestroy does not send
     * them a second time. The delayed reset at the end of a non-empty sendStatsToServer puts it
     * back to 0.
     */
    int stopped = 0;
    /**
     * Counts the events that may trigger an interstitial in the current session.
     * InterstitalCounter picks from its value whether to show an ad, and both branches of
     * sendStatsToServer set it back to 0.
     */
    int interstitialCounter = 0;
    /**
     * Per-session counters that the page raises through the bridge. They are read only when
     * sendStatsToServer forwards them, and allGamesPlayed is their sum, computed at send time
     * rather than kept up to date.
     */
    int tttGameCount = 0;
    int fourInLineGameCount = 0;
    int buBGameCount = 0;
    int minesGameCount = 0;
    int checkersGameCount = 0;
    int allGamesPlayed = 0;
    int statsMenuCount = 0;
    int gamesMenuCount = 0;
    AudioManager audioManager;
    float currentVolume;
    float maxVolume;
    float volumeRatio;
    SoundPool soundPool;
    //screen width and height
    int screenWidth;
    int screenHeight;
    /**
     * Set to true by the load listener as soon as the first sample finishes loading, whatever
     * status that load reports. Every play method drops its call while the flag is still false.
     */
    boolean soundsLoaded = false;
    /**
     * Working buffer shared by the read*Prefs methods and the push methods they call. A read fills
     * it with one game's string, and the push then appends the network flag to it before sending.
     */
    String currentPrefs = "";
    String netStatusText = "";
    String netStatusValue = "";
    /**
     * Scratch copies filled only by the sound and privacy setters while they rewrite each game's
     * stored string.
     */
    String tttPrefs = "";
    String minePrefs = "";
    String bubbPrefs = "";
    String fourInLinePrefs = "";
    String checkersPrefs = "";
    private FirebaseAnalytics analytics;
    private ConsentInformation consentInformation;
    //-----AdMob
    private FrameLayout adContainer;
    AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Keeps the global-layout listener from loading a banner on every layout pass, so only the
     * first pass loads one.
     */
    private boolean bannerLoadStarted = false;
    /**
     * Guards initializeAds, which both onCreate and the consent callback can call. getAndSet
     * checks the flag and sets it in one atomic step, so the Mobile Ads SDK is initialised only
     * once even if both calls come close together.
     */
    private final AtomicBoolean adsInitStarted = new AtomicBoolean(false);

    //-----google ad stuff
    private AdSize getAdSize() {
      // Determine the screen width (less decorations) to use for the ad width.
      Display display = getWindowManager().getDefaultDisplay();
      // The container's own width is used once layout has measured it. Before that, getWidth
      // returns 0 and the full screen width in pixels is used instead.
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);

      float density = outMetrics.density;

      float adWidthPixels = adContainer.getWidth();
      if (adWidthPixels == 0) {
        adWidthPixels = outMetrics.widthPixels;
      }

      // The adaptive banner size takes a width in dp, so the pixel width is divided by the screen
      // density. Example: a container width of 0 on a screen 1080 px wide with density 2.75 gives
      // 1080 / 2.75 = 392.7, which the cast cuts to 392 dp.
      int adWidth = (int) (adWidthPixels / density);
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Converts the screen width into a WebView initial-scale percent for a page laid out at the
     * given CSS width. Example: 1080 px / 360 × 100 = 300. The int cast truncates the fraction.
     */
    private int scaleToInitial(double pageWidth){
        // screenWidth is an int and pageWidth a double, so the division is done in floating point
        // and only the final product is truncated.
        return (int) (screenWidth / pageWidth * 100);
    }
    /**
     * Starts the Mobile Ads SDK once. Only its completion callback sets up the banner container
     * and loads the first interstitial, so no ad request is made before initialisation has
     * finished.
     */
    private void initializeAds() {
    if (adsInitStarted.getAndSet(true)) {
      return;
    }

    MobileAds.initialize(
        this,
        new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            setupAdContainer();
            loadInterstitialAdOnInit();
          }
        });
    }

  /**
   * Returns true when ConnectivityManager reports an active network entry. The result becomes the
   * on/off network flag that the push methods and FromHtmlLoadNetX send to the page.
   */
  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager
            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null;
  }

    /**
     * Runs when the consent form step ends, whether or not it failed. An error is only logged, and
     * ads then start if the stored consent state now allows ad requests.
     */
    private void onConsentUpdated(@Nullable FormError consentError) {
      if (consentError != null) {
        // Handle the error.
        Log.w("TicTacToeActivity", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
      }

      if (consentInformation.canRequestAds()) {
        initializeAds();
      }
    }

    /**
     * Runs after the consent information has been updated. The consent library shows the form only
     * if it judges it required, and onConsentUpdated runs in every outcome.
     */
    private void requestConsentUpdate() {
      UserMessagingPlatform.loadAndShowConsentFormIfRequired(
      TicTacToeActivity.this,
          consentError -> onConsentUpdated(consentError));

    }

    /**
     * Handles a failed consent-info update by logging it. Ads can still start through onCreate's
     * own canRequestAds check, which uses consent stored from an earlier session.
     */
    private static void logConsentError(@NonNull FormError consentError) {
      Log.w("TicTacToeActivity", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
    }

  /**
   * Builds a new AdView sized for the now-measured container and puts it in place of whatever the
   * container held, including the empty AdView that setupAdContainer added. From here on, adView
   * refers to this banner, and it is the one the lifecycle methods pause, resume and destroy.
   */
  private void loadBannerAd() {
    adView = new AdView(this);
    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
    adView.setAdSize(getAdSize());
    adContainer.removeAllViews();
    adContainer.addView(adView);

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }

    /**
     * Waits for a layout pass before loading the banner, so that getAdSize can read a measured
     * container width. The listener stays registered, and bannerLoadStarted stops later layout
     * passes from loading again.
     */
    public void setupAdContainer() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainer.addView(adView);

        ViewTreeObserver observer = adContainer.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                if (!bannerLoadStarted) {
                  bannerLoadStarted = true;
                  loadBannerAd();
                }
              }
            });
    }

    /**
     * Loads the first interstitial right after SDK initialisation. On success, interstitialAd
     * holds the ad for showInterstitialAd. On failure it is set to null, so show calls do nothing
     * until a later load succeeds.
     */
    public void loadInterstitialAdOnInit() {

       AdRequest adRequest = new AdRequest.Builder().build();
       InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
         @Override
         public void onAdLoaded(@NonNull InterstitialAd interstitAd) {
           interstitialAd = interstitAd;
           Log.i("TicTacToeActivity", "onAdLoaded");
         }

         @Override
         public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
           Log.d("TicTacToeActivity", loadAdError.toString());
           interstitialAd = null;
         }
       });

    }

// admob Interstitial

    public void showInterstitialAd() {

        // Shows the cached ad if one has loaded; otherwise nothing is shown. Either way a reload
        // is scheduled 8 seconds later, so each call leads to exactly one new load request.
        if (interstitialAd != null) {
            interstitialAd.show(TicTacToeActivity.this);
        }
        // load the next interstitial after 8 seconds
        new Handler().postDelayed(new Runnable() {
             public void run() {
                 loadInterstitialAd();

            }

         }, 8000 );
    }

    /**
     * Has the same callbacks as the first load: a success replaces interstitialAd and a failure
     * clears it to null.
     */
    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitAd) {
                interstitialAd = interstitAd;
                Log.i("TicTacToeActivity", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("TicTacToeActivity", loadAdError.toString());
                interstitialAd = null;
            }
        });
    }


    //end admob

    public void showDialogFromJs() {
        // dialogPending is set before the dialog is queued, so an onRestart that arrives in
        // between skips its own restart dialog. The dialog is built on the UI thread through
        // runOnUiThread, because bridge calls arrive on another thread.
        dialogPending = 1;
        runOnUiThread(new ShowDialogRunnable(this));
    }

    /**
     * Works like showDialogFromJs, but queues the two-option dialog whose answers either start a
     * new game or share.
     */
    public void showDialogFromJsW() {


        dialogPending = 1;
        runOnUiThread(new ShowDialogWRunnable(this));
    }

    /**
     * Builds a yes/no dialog with the activity as its context and passes the answer back by
     * calling yesFromButton or noFromButton in the page. The dialog keeps no state of its own, and
     * what each answer does is decided by the page.
     */
    public class ShowDialogRunnable implements Runnable {

    TicTacToeActivity activity;

     public ShowDialogRunnable(TicTacToeActivity activity) {
        this.activity = activity;
        }
        public void run() {
           AlertDialog.Builder builder = new AlertDialog.Builder(activity);
           builder.setMessage(R.string.dialogTitleC)
           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   webView.loadUrl("javascript:yesFromButton()");
               }
           });
           builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   webView.loadUrl("javascript:noFromButton()");
               }
           });
           AlertDialog dialog = builder.create();
           dialog.show();
         }
    }

    /**
     * Works like ShowDialogRunnable, with the two answers mapped to the page functions
     * yesFromButtonX and shareFacebook.
     */
    public class ShowDialogWRunnable implements Runnable {

    TicTacToeActivity activity;

     public ShowDialogWRunnable(TicTacToeActivity activity) {
        this.activity = activity;
        }
        public void run() {
           AlertDialog.Builder builder = new AlertDialog.Builder(activity);
           builder.setMessage(R.string.dialogTitleW)
           .setPositiveButton(R.string.yes_start_new, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   webView.loadUrl("javascript:yesFromButtonX()");
               }
           });
           builder.setNegativeButton(R.string.no_share, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   webView.loadUrl("javascript:shareFacebook()");
               }
           });
           AlertDialog dialog = builder.create();
           dialog.show();

         }
    }

    /**
     * Asks, on return to the app, whether to restart. onRestart calls it only when no other native
     * dialog is pending, and it marks a dialog as pending itself.
     */
    public void showRestartDialog() {
        dialogPending = 1;
        runOnUiThread(new RestartRunnable(this));
    }

    /**
     * Passes the restart answer to the page as a call to restartApplication or noFromRestart.
     */
    public class RestartRunnable implements Runnable {

    TicTacToeActivity activity;

     public RestartRunnable(TicTacToeActivity activity) {
        this.activity = activity;
        }
        public void run() {
           AlertDialog.Builder builder = new AlertDialog.Builder(activity);
           builder.setMessage(R.string.dialogAskUserRestart)
           .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   webView.loadUrl("javascript:restartApplication()");
               }
           });
           builder.setNegativeButton(R.string.no_share, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                   webView.loadUrl("javascript:noFromRestart()");
               }
           });
           AlertDialog dialog = builder.create();
           dialog.show();
         }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Light mode is set before super.onCreate and before the layout is applied. Force-dark in
        // the WebView is switched off further down where the feature is supported, so the pages
        // keep their own colours.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        analytics = FirebaseAnalytics.getInstance(this);

        // ask for ad consent, ads start once they may be requested
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();
        // Consent is checked along two paths. The update callback chain may start ads once the
        // form step ends, and the canRequestAds check just after this uses consent already stored
        // from an earlier run, so a returning user gets ads without waiting for the update.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            () -> requestConsentUpdate(),
            consentError -> logConsentError(consentError));
        if (consentInformation.canRequestAds()) {
            initializeAds();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Each sound reads the stream volume again. Example: stream level 7 of 15 gives volumeRatio
        // ≈ 0.47 for both channels, so a volume changed later is heard at the next sound.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // SoundPool.Builder is available from Lollipop on, and older systems use the constructor
        // instead. Both pools allow at most 4 sounds at once on the music stream, so a fifth
        // overlapping play stops one of the playing streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(4);
            poolBuilder.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build());
            soundPool = poolBuilder.build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool loadedPool, int sampleId, int status) {
                soundsLoaded = true;
            }
        });
        // Each load returns a sample id at once while decoding goes on in the background. The ids
        // are kept in fields and passed to soundPool.play by the bridge's play methods.
        playerSoundId = soundPool.load(this, R.raw.soundc1, 1);
        pcSoundId = soundPool.load(this, R.raw.soundc2, 1);
        controlSoundId = soundPool.load(this, R.raw.soundcontrol, 1);
        endSoundId = soundPool.load(this, R.raw.soundend, 1);
        emptySoundId = soundPool.load(this, R.raw.sound_emptyt, 1);
        gameEndSoundId = soundPool.load(this, R.raw.gameend, 1);
        gameSoundId = soundPool.load(this, R.raw.gameplay, 1);
        gameWinSoundId = soundPool.load(this, R.raw.gamewin, 1);
        checkers1SoundId = soundPool.load(this, R.raw.checkers1, 1);
        checkers2SoundId = soundPool.load(this, R.raw.checkers2, 1);
        checkers3SoundId = soundPool.load(this, R.raw.checkers3, 1);

        // The screen size in pixels is read once. It drives the page choice below and the scale
        // that scaleToInitial computes.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        float screenRatio = (float) screenWidth / screenHeight;

        // Cache, history and form data are cleared so that each start loads the bundled page
        // fresh. JavaScript is enabled because the pages talk to the bridges, and text zoom is
        // fixed at 100 so that system font scaling does not change the game layout.
        webView = findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
        }
        // Links inside the bundled assets stay in the WebView. Any other address goes to
        // openBrowsableLink and the method returns true, so the WebView itself never navigates
        // away, even when no app can open the link.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("file:///android_asset/")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // pages outside the bundled assets open in an external app
                try {
                    openBrowsableLink(url);
                } catch (ActivityNotFoundException e) {
                    Log.w("TicTacToeActivity", "No activity for link");
                }
                return true;
            }
        });

        // pick the html page that fits the screen height and aspect ratio
        String pageUrl;
        // Screens up to 854 px tall get a page chosen by height alone, and taller screens are
        // split by their width/height ratio. Example: 720×1280 gives a ratio of 0.5625, which
        // falls in (0.53, 0.57], so indexxx.html loads with an initial scale of 720 / 360 × 100 =
        // 200.
        if (screenHeight <= 320) {
            pageUrl = "file:///android_asset/www/index_QVGA.html";
        } else if (screenHeight > 320 && screenHeight <= 480) {
            pageUrl = "file:///android_asset/www/index_HVGA.html";
        } else if (screenHeight > 480 && screenHeight <= 790) {
            pageUrl = "file:///android_asset/www/index_s.html";
        } else if (screenHeight > 790 && screenHeight <= 854) {
            // From this branch on, padding is cleared and the initial scale is fitted to a page
            // 360 CSS px wide. Smaller screens keep the WebView's default scale and padding.
            webView.setPadding(0, 0, 0, 0);
            webView.setInitialScale(scaleToInitial(360.0));
            pageUrl = "file:///android_asset/www/index.html";
        } else {
            // Example: 1080×2340 gives a ratio of about 0.46, which is at most 0.5, so
            // indexxxxl.html loads with an initial scale of 300. A 480×800 screen never reaches
            // this point, because the 790–854 height branch above sends it to index.html.
            if (screenRatio <= 0.5) {
                webView.setPadding(0, 0, 0, 0);
                webView.setInitialScale(scaleToInitial(360.0));
                pageUrl = "file:///android_asset/www/indexxxxl.html";
            } else if (screenRatio > 0.5 && screenRatio <= 0.53) {
                webView.setPadding(0, 0, 0, 0);
                webView.setInitialScale(scaleToInitial(360.0));
                pageUrl = "file:///android_asset/www/indexxxx.html";
            } else if (screenRatio > 0.53 && screenRatio <= 0.57) {
                webView.setPadding(0, 0, 0, 0);
                webView.setInitialScale(scaleToInitial(360.0));
                pageUrl = "file:///android_asset/www/indexxx.html";
            } else if (screenRatio > 0.57 && screenRatio <= 0.626) {
                webView.setPadding(0, 0, 0, 0);
                webView.setInitialScale(scaleToInitial(360.0));
                pageUrl = "file:///android_asset/www/indexx.html";
            } else if (screenRatio > 0.626 && screenRatio <= 0.7) {
                webView.setPadding(0, 0, 0, 0);
                webView.setInitialScale(scaleToInitial(360.0));
                pageUrl = "file:///android_asset/www/indexxs.html";
            } else {
                webView.setPadding(0, 0, 0, 0);
                webView.setInitialScale(scaleToInitial(360.0));
                pageUrl = "file:///android_asset/www/indexxss.html";
            }
        }
        // Both bridges are registered under the names the pages use: myfunctiomarket for outside
        // links and Android for everything else.
        webView.loadUrl(pageUrl);
        webView.addJavascriptInterface(new WebLinkBridge(), "myfunctiomarket");
        webView.addJavascriptInterface(new AndroidJsBridge(this), "Android");
    }

    /**
     * Holds the methods the pages call as Android.name(...). These calls arrive on the WebView's
     * bridge thread, so methods that reply to the page or build a dialog first move their work to
     * the UI thread with runOnUiThread.
     */
    public class AndroidJsBridge {
           Context context;

               AndroidJsBridge(Context context) {
                   this.context = context;
               }

           /**
            * Rewrites the privacy marker in the stored strings under the TTT, FiL, Bubb and Mine
            * keys, starting any missing one from its built-in default. For all but TTT, privacyon
            * is first turned into privacyoff whatever the argument. Example: the default FiL
            * string with privacyoffx ends as ...^xx^privacyoffx^soundon. A TTT string that still
            * holds privacyon stays unchanged, because neither replace pattern occurs in it.
            */
           @JavascriptInterface
           public void androidPrivacySettingsSet(String privacy) {

            SharedPreferences savedPrivacy = getPreferences(MODE_PRIVATE);
            tttPrefs = savedPrivacy.getString("WintrinoTTT_TTT","");
            if(tttPrefs == "") {
                tttPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^tipson^soundon^privacyon";
                }
            // String.replace changes every occurrence, so privacyoffx is first turned back into
            // privacyoff: set twice, the marker still ends in one x.
            if (privacy.equals("privacyoff")) {
                    tttPrefs= tttPrefs.replace("privacyoffx", "privacyoff");
                    }
            else if (privacy.equals("privacyoffx")) {
                    tttPrefs= tttPrefs.replace("privacyoffx", "privacyoff").replace("privacyoff", "privacyoffx");
                    }
            // Each game's string is written back before the next block reads its own key, so the
            // four updates do not depend on one another.
            writePref("WintrinoTTT_TTT", tttPrefs);

            //FourInLineP

            SharedPreferences savedPFiL = getPreferences(MODE_PRIVATE);
            fourInLinePrefs = savedPFiL.getString("WintrinoTTT_FiL","");
            if(fourInLinePrefs == "") {
                fourInLinePrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^xx^privacyon^soundon";
            }
            //turn off privacy
            fourInLinePrefs= fourInLinePrefs.replace("privacyon", "privacyoff");
            if (privacy.equals("privacyon")) {
                    fourInLinePrefs= fourInLinePrefs.replace("privacyon", "privacyoff");
                    }
            if (privacy.equals("privacyoff")) {
                    fourInLinePrefs= fourInLinePrefs.replace("privacyoffx", "privacyoff");
                    }
            else if (privacy.equals("privacyoffx")) {
                    fourInLinePrefs= fourInLinePrefs.replace("privacyoffx", "privacyoff").replace("privacyoff", "privacyoffx");
                    }
            writePref("WintrinoTTT_FiL", fourInLinePrefs);
            //end FourInLineP

            SharedPreferences savedPrivacyBubb = getPreferences(MODE_PRIVATE);
            bubbPrefs = savedPrivacyBubb.getString("WintrinoTTT_Bubb","");
            if(bubbPrefs == "") {
                bubbPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^on^on^SRon^soundon^privacyon";
                }
            //turn off privacy
            bubbPrefs= bubbPrefs.replace("privacyon", "privacyoff");
            if (privacy.equals("privacyon")) {
                    bubbPrefs= bubbPrefs.replace("privacyon", "privacyoff");
                    }
            if (privacy.equals("privacyoff")) {
                    bubbPrefs= bubbPrefs.replace("privacyoffx", "privacyoff");
                    }
            else if (privacy.equals("privacyoffx")) {
                    bubbPrefs= bubbPrefs.replace("privacyoffx", "privacyoff").replace("privacyoff", "privacyoffx");
                    }
            writePref("WintrinoTTT_Bubb", bubbPrefs);

            SharedPreferences savedPMines = getPreferences(MODE_PRIVATE);
            minePrefs = savedPMines.getString("WintrinoTTT_Mine","");
            if(minePrefs == "") {
                minePrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^soundon^on^privacyon^rateon";
            }
            //TURN Off privacy
                minePrefs= minePrefs.replace("privacyon", "privacyoff");
                Log.v("XXXXX_SampleTTT - M1" , minePrefs);
                if (privacy.equals("privacyon")) {
                    minePrefs= minePrefs.replace("privacyon", "privacyoff");
                    }
                if (privacy.equals("privacyoff")) {
                    minePrefs= minePrefs.replace("privacyoffx", "privacyoff");
                    }

                else if (privacy.equals("privacyoffx")) {
                    minePrefs= minePrefs.replace("privacyoffx", "privacyoff").replace("privacyoff", "privacyoffx");
                    }
            writePref("WintrinoTTT_Mine", minePrefs);
            Log.v("XXXXX_SampleTTT - M2" , minePrefs);
            //mines end

           }


           /**
            * Stores the page's Bubb string and reads it straight back, so the page receives it
            * again with the current network flag appended. writePref uses apply, which updates the
            * in-memory preferences at once, so the read that follows sees the new value.
            */
           @JavascriptInterface
           public void androidSavePrefXBubb(String currentPrefs1) {
               writePref("WintrinoTTT_Bubb",currentPrefs1);
               readBubbPrefs();
           }

            /**
             * Lets the page mark a dialog of its own as open, so that onRestart does not show the
             * native restart dialog on top of it. DesetNativeW is the only call that clears this
             * mark.
             */
            @JavascriptInterface
            public void SetNativeW() {
                dialogPending = 1;
            }

           @JavascriptInterface
           public void DesetNativeW() {
                dialogPending = 0;
           }
           //Interstitial google ads
            @JavascriptInterface
            public void androidJSInterstitial() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInterstitialAd();
                       }
                });
            }

           /**
            * Saves the FiL string and pushes it back to the page; androidSavePrefX1FiL below saves
            * it without the push.
            */
           @JavascriptInterface
           public void androidSavePrefXFiL(String currentPrefsFiL) {
               writePref("WintrinoTTT_FiL",currentPrefsFiL);
               readFourInLinePrefs();
           }

           @JavascriptInterface
           public void androidSavePrefX1FiL(String currentPrefsFiL) {
               writePref("WintrinoTTT_FiL",currentPrefsFiL);
           }

           /**
            * Saves the mines string without pushing it back to the page.
            */
           @JavascriptInterface
           public void androidSavePrefX1Mine(String currentPrefsMine) {
               writePref("WintrinoTTT_Mine",currentPrefsMine);
           }

           // save Preferences from HTML
           @JavascriptInterface
           public void androidSavePrefX(String currentPrefs1) {
               writePref("WintrinoTTT_TTT",currentPrefs1);
               readTttPrefs();
           }

           @JavascriptInterface
           public void androidSavePrefX1(String currentPrefs1) {
               writePref("WintrinoTTT_TTT",currentPrefs1);
           }

                      /**
                       * Applies one sound setting to the stored strings of all five games,
                       * starting any missing one from its default. Only the exact value soundon
                       * turns sound on, and any other string turns it off. Example: with "muted",
                       * the TTT default ...^tipson^soundon^privacyon becomes
                       * ...^tipson^soundoff^privacyon.
                       */
                      @JavascriptInterface
           public void androidSoundSettingsSet(String soundValue) {

            SharedPreferences savedP = getPreferences(MODE_PRIVATE);
            tttPrefs = savedP.getString("WintrinoTTT_TTT","");
            if(tttPrefs == "") {
                tttPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^tipson^soundon^privacyon";
                }
            if (soundValue.equals("soundon")) {
                    tttPrefs= tttPrefs.replace("soundoff", "soundon");
                    }
            else {
                    tttPrefs= tttPrefs.replace("soundon", "soundoff");
                    }
            writePref("WintrinoTTT_TTT", tttPrefs);

            //FourInLineP

            SharedPreferences savedPFiL = getPreferences(MODE_PRIVATE);
            fourInLinePrefs = savedPFiL.getString("WintrinoTTT_FiL","");
            if(fourInLinePrefs == "") {
                fourInLinePrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^xx^privacyon^soundon";
            }

            if (soundValue.equals("soundon")) {
                    fourInLinePrefs= fourInLinePrefs.replace("soundoff", "soundon");
                    }
            else {
                    fourInLinePrefs= fourInLinePrefs.replace("soundon", "soundoff");
                    }
            writePref("WintrinoTTT_FiL", fourInLinePrefs);
            //End FourInLineP

            SharedPreferences savedPBubb = getPreferences(MODE_PRIVATE);
            bubbPrefs = savedPBubb.getString("WintrinoTTT_Bubb","");
            if(bubbPrefs == "") {
                bubbPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^on^on^SRon^soundon^privacyon";
                }
            if (soundValue.equals("soundon")) {
                    bubbPrefs= bubbPrefs.replace("soundoff", "soundon");
                    }
            else {
                    bubbPrefs= bubbPrefs.replace("soundon", "soundoff");
                    }
            writePref("WintrinoTTT_Bubb", bubbPrefs);

            //start mines effects
            SharedPreferences savedPMine = getPreferences(MODE_PRIVATE);
            minePrefs = savedPMine.getString("WintrinoTTT_Mine","");
                if(minePrefs == "") {
                // The mines default here puts soundon in field 21, the layout that readMinePrefs
                // and androidPrivacySettingsSet use too.
                minePrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^soundon^on^privacyon^rateon";
                }
            if (soundValue.equals("soundon")) {
                minePrefs= minePrefs.replace("soundoff", "soundon");
                }
            else {
                    minePrefs= minePrefs.replace("soundon", "soundoff");
            }
            writePref("WintrinoTTT_Mine", minePrefs);
            //Checkers start
            SharedPreferences savedPChe = getPreferences(MODE_PRIVATE);
            // The checkers string has no privacy marker, so this setter is the only one that
            // rewrites it. Its default ends in soundon, and the replace acts on that last field.
            checkersPrefs = savedPChe.getString("WintrinoTTT_Che", "");
            if(checkersPrefs == "") {
                checkersPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^-^0^0^-^0^0^-^soundon";
               }
            if (soundValue.equals("soundon")) {
                    checkersPrefs= checkersPrefs.replace("soundoff", "soundon");
                    }
            else {
                checkersPrefs= checkersPrefs.replace("soundon", "soundoff");
                }
            writePref("WintrinoTTT_Che", checkersPrefs);
           // checkers End

           }

            @JavascriptInterface
            public void androidRandomAds() {
            }

            @JavascriptInterface
            public void androidPersonalAds() {
            }

           /**
            * Each toast method inflates its own layout into a short, centred toast showing the
            * page's text. Toasts that report the end of a game (two-player results, win, loss and
            * draw) also advance InterstitalCounter, while the level and notice toasts do not.
            */
           @JavascriptInterface
           public void androidToastJS2Draw(String draw2) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.twodraw, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
                text.setText(draw2);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
           }
           @JavascriptInterface
           public void androidToastJS2OW(String ow2) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.twoow, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
                text.setText(ow2);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
           }
           @JavascriptInterface
           public void androidToastJS2OWfil(String ow2fil) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.twoowfil, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
                text.setText(ow2fil);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
                InterstitalCounter();
           }
           @JavascriptInterface
           public void androidToastJS2XW(String xw2) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.twoxw, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
                text.setText(xw2);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
           }
           @JavascriptInterface
           public void androidToastJS2XWfil(String xw2fil) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.twoxwfil, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
                text.setText(xw2fil);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
           }
           /**
            * Answers the page's network query asynchronously. The flag is computed on the bridge
            * thread and delivered on the UI thread as loadNetStatX('on') or loadNetStatX('off').
            */
           @JavascriptInterface
           public void FromHtmlLoadNetX() {
               netStatusValue = String.valueOf(isNetworkAvailable());
               netStatusText = (netStatusValue == "true")  ? "on" : "off";
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                     webView.loadUrl("javascript:loadNetStatX('"+netStatusText+"')");
                    }
                });
            }
           @JavascriptInterface
           public void androidToastJSDraw(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.draw, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
            }
           /**
            * The privacy notice only shows text and never counts toward an interstitial.
            */
           @JavascriptInterface
           public void androidToastJSNotificationPrivacy(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.toast, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
            }

           @JavascriptInterface
           public void androidToastJSNotificationGameLevel2(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.gamelevel2, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
            }
           @JavascriptInterface
           public void androidToastJSNotificationGameLevel0(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.gamelevel0, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
            }

           @JavascriptInterface
           public void androidToastJSNotificationGameLevel1(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.gamelevel1, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
             }
          @JavascriptInterface
          public void androidToastJSNotificationGameLevel3(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.gamelevel3, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
                text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
            }

           /**
            * Lets the page run a script string later on the UI thread by loading it as a
            * javascript: URL. The text is inserted unchanged after the prefix.
            */
           @JavascriptInterface
           public void runTheScript(final String webscript) {
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                     webView.loadUrl("javascript:"+webscript);
                    }
               });
           }

           @JavascriptInterface
           public void XXX(String webscript) {
           //Show text in logcat from html.
             Log.i("SampleTTT_besedilo", webscript);
           }

           @JavascriptInterface
           public void androidToastJSWin(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.win, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
            }

           @JavascriptInterface
           public void androidToastJSOneTwo(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.onetwoplayers, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
            }

           @JavascriptInterface
           public void androidToastJSLoose(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.loose, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
               InterstitalCounter();
            }
           /**
            * Uses the same onetwoplayers layout as androidToastJSOneTwo, also without touching the
            * interstitial counter.
            */
           @JavascriptInterface
           public void androidtoastjsnotification(String toast_text) {
               LayoutInflater inflater = getLayoutInflater();
               View layout = inflater.inflate(R.layout.onetwoplayers, findViewById(R.id.custom_toast_layout));
               TextView text = layout.findViewById(R.id.textToShow);
               text.setText(toast_text);
               Toast toast = new Toast(getApplicationContext());
               toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
               toast.setDuration(Toast.LENGTH_SHORT);
               toast.setView(layout);
               toast.show();
            }


           // Load Preferences from HTML
           @JavascriptInterface
           public void FromHtmlLoad() {
           readTttPrefs();
           }

           @JavascriptInterface
           public void FromHtmlLoadFourInLine() {
           readFourInLinePrefs();
           }

           @JavascriptInterface
           public void FromHtmlLoadMine() {
           readMinePrefs();
           }

             @JavascriptInterface
           public void FromHtmlLoaChe() {
           readCheckersPrefs();
           }

           @JavascriptInterface
           public void FromHtmlLoadBubb() {
           readBubbPrefs();
           }

           //links to outside

           @JavascriptInterface
           public void linkToDeveloperPage() {
               // Opens the developer's store page with a plain VIEW intent.
               startActivity(new Intent(Intent.ACTION_VIEW,
                       Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
           }

           @JavascriptInterface
           public void linkToFaceBook() {
               // Tries the app-scheme link first. Any exception from that startActivity falls back
               // to opening the web address with a plain VIEW intent.
               try {
                   Intent intent = new Intent(Intent.ACTION_VIEW,
                           Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleGamePage"));
                   startActivity(intent);
               } catch (Exception e) {
                   startActivity(new Intent(Intent.ACTION_VIEW,
                           Uri.parse("https://www.facebook.com/ExampleGamePage")));
               }
           }

           @JavascriptInterface
           public void linkToPrivacy() {
               Intent intent = new Intent(Intent.ACTION_VIEW)
                       .setData(Uri.parse("https://games.example/privacy_policy.html"));
               startActivity(intent);
           }

           @JavascriptInterface
           public void shareToFaceBook() {
               // Despite its name, this targets no package: it shares the store link as plain text
               // through the system chooser, which is why the other share methods fall back to it.
               Intent intent = new Intent(Intent.ACTION_SEND);
               intent.setType("text/plain");
               intent.putExtra(Intent.EXTRA_SUBJECT, "Try best Tic Tac Toe game!");
               intent.putExtra(Intent.EXTRA_TEXT,
                       "https://play.google.com/store/apps/details?id=com.example.tictactoe");
               // EXTRA_STREAM carries the app icon as an android.resource URI built from the
               // package name and the drawable's resource id.
               intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.icon));
               startActivity(Intent.createChooser(intent, "Share with"));
           }

           @JavascriptInterface
           public void shareToSapchat() {
               Intent intent = new Intent(Intent.ACTION_SEND);
               intent.setType("text/plain");
               intent.putExtra(Intent.EXTRA_SUBJECT, "Try best Tic Tac Toe game!!");
               intent.putExtra(Intent.EXTRA_TEXT,
                       "https://play.google.com/store/apps/details?id=com.example.tictactoe");
               // The intent names a fixed activity in another app. If that app is not installed,
               // startActivity throws ActivityNotFoundException, and the chooser share runs
               // instead.
               intent.setComponent(new ComponentName("com.snapchat.android", "com.snapchat.android.LandingPageActivity"));
               try {
                   startActivity(intent);
               } catch (ActivityNotFoundException e) {
                   shareToFaceBook();
               }
           }

           @JavascriptInterface
           public void shareToViber() {
               Intent intent = new Intent(Intent.ACTION_SEND);
               intent.setType("text/plain");
               // Limits the share to one package. When that package is missing, the same chooser
               // fallback applies.
               intent.setPackage("com.viber.voip");
               intent.putExtra(Intent.EXTRA_SUBJECT, "Try best Tic Tac Toe game!!");
               intent.putExtra(Intent.EXTRA_TEXT,
                       "https://play.google.com/store/apps/details?id=com.example.tictactoe");
               try {
                   startActivity(intent);
               } catch (ActivityNotFoundException e) {
                   shareToFaceBook();
               }
           }

           @JavascriptInterface
           public void shareToWhatsApp() {
               Intent intent = new Intent(Intent.ACTION_SEND);
               intent.setType("text/plain");
               intent.setPackage("com.whatsapp");
               intent.putExtra(Intent.EXTRA_SUBJECT, "Try best Tic Tac Toe game!!");
               intent.putExtra(Intent.EXTRA_TEXT,
                       "https://play.google.com/store/apps/details?id=com.example.tictactoe");
               try {
                   startActivity(intent);
               } catch (ActivityNotFoundException e) {
                   shareToFaceBook();
               }
           }

           /**
            * Entry points that let the page open the native dialogs; each marks a dialog as
            * pending before queuing it.
            */
           @JavascriptInterface
           public void showDialogformJS() {
               showDialogFromJs();
           }

           @JavascriptInterface
           public void showDialogformJSW() {
               showDialogFromJsW();
           }

           //number of games and menu visits

            @JavascriptInterface
            public void numberofGamesMenu() {
                // The menu and game counters only ever grow here. They go back to 0 in
                // sendStatsToServer after being passed to the page, or at once if no game was
                // counted.
                gamesMenuCount =  gamesMenuCount + 1;
            }
            @JavascriptInterface
            public void numberOfStatsMenu() {
                statsMenuCount =  statsMenuCount + 1;
            }
            @JavascriptInterface
            public void numberOfGamesConterTTT() {
            tttGameCount =  tttGameCount + 1;
            }
            @JavascriptInterface
            public void numberOfGamesConterFiL() {
            fourInLineGameCount =  fourInLineGameCount + 1;
            }
            @JavascriptInterface
            public void numberOfGamesConterBuB() {
            buBGameCount =  buBGameCount + 1;
            }
            @JavascriptInterface
            public void numberOfGamesConterMin() {
            minesGameCount =  minesGameCount + 1;
            }

            @JavascriptInterface
            public void numberOfGamesConterChe() {
            checkersGameCount =  checkersGameCount + 1;
            }

           @JavascriptInterface
           public void exitTTGame() {
                // onKeyDown consumes the back key, so this call from the page's exit control is
                // the way this activity closes itself.
                finish();

           }

            //PLAY SOUNDS for HTML
           // Control sound, button clicks

           @JavascriptInterface
           public void androidPlaySoundControl() {
            // Each play method plays its sample once (loop 0) at normal rate 1f with priority 1.
            // While soundsLoaded is still false the call is dropped, not queued.
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(controlSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           //sound empty

           @JavascriptInterface
           public void androidPlaySoundEmpty() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(emptySoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           // PLAYER sound

           @JavascriptInterface
           public void androidPlaySoundPlayer() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(playerSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           // PC sound

           @JavascriptInterface
           public void androidPlaySoundPC() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(pcSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           // End Game sound

           @JavascriptInterface
           public void androidPlaySoundEndGame() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(endSoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           //GAME End
            @JavascriptInterface
           public void androidPlaySoundGameEndMines() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(gameEndSoundId, volumeRatio, volumeRatio, 1,0,1f);
            }
           //GAME win

            @JavascriptInterface
           public void androidPlaySoundGameWinMines() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(gameWinSoundId, volumeRatio, volumeRatio, 1,0,1f);
            }

           //game sound
            @JavascriptInterface
           public void androidPlaySoundGameMines() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(gameSoundId, volumeRatio, volumeRatio, 1,0,1f);
            }

           @JavascriptInterface
           public void androidPlaySoundCheckers3() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(checkers3SoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           @JavascriptInterface
           public void androidPlaySoundCheckers2() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(checkers2SoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }

           @JavascriptInterface
           public void androidPlaySoundCheckers1() {
            volumeRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            if(soundsLoaded) soundPool.play(checkers1SoundId, volumeRatio, volumeRatio, 1, 0, 1f);
            }


           /**
            * Works the same as androidSavePrefXBubb. The parameter shadows the currentPrefs field,
            * so the field changes only in the read that follows.
            */
           @JavascriptInterface
           public void SaveSPfromHTMLBubb(String currentPrefs) {
            writePref("WintrinoTTT_Bubb", currentPrefs);
            readBubbPrefs();
            }
            //Save From HTML MINE

           @JavascriptInterface
           public void SaveSPfromHTMLMine(String currentPrefs) {
            writePref("WintrinoTTT_Mine", currentPrefs);
            readMinePrefs();
            }

           //Save From HTML CHECKERS

           @JavascriptInterface
           public void SaveSPfromHTMLChe(String currentPrefs) {
            writePref("WintrinoTTT_Che", currentPrefs);
            readCheckersPrefs();
            }

            //Interstitial on the 1st, 4th and 8th call, then on every 6th call from the 12th

           @JavascriptInterface
           public void InterstitalCounter() {

               // Each show is posted 600 ms later and then moved to the UI thread. Example: counts
               // 1, 4, 8, 12, 18 and 24 show an ad, while 10 passes the >= 10 test but fails 10 %
               // 6 == 0. sendStatsToServer clears the counter, so the schedule starts over after
               // each stop.
               interstitialCounter = interstitialCounter + 1;

               if (interstitialCounter == 1) {
                   new Handler().postDelayed(new Runnable() {
                           public void run() {
                           runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showInterstitialAd();
                               }
                            });
                           }
                       }, 600  );
               } else if (interstitialCounter == 4) {
                   new Handler().postDelayed(new Runnable() {
                           public void run() {
                           runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showInterstitialAd();
                               }
                            });
                           }
                       }, 600  );

               } else if (interstitialCounter == 8) {
                   new Handler().postDelayed(new Runnable() {
                           public void run() {

                           runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showInterstitialAd();
                               }
                            });

                           }

                       }, 600   );
               } else if (interstitialCounter >= 10 && interstitialCounter % 6 == 0) {
                   new Handler().postDelayed(new Runnable() {
                           public void run() {

                           runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showInterstitialAd();
                               }
                            });

                           }

                       }, 600   );
               }


                //end Interstitial
            }
    }

    /**
     * Resolves the link only by its data and the browsable category. Clearing the component and
     * the selector means no explicit target on the intent decides where it goes. It throws
     * ActivityNotFoundException when nothing can open the link, and both callers catch that.
     */
    private void openBrowsableLink(String link) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(link));
      intent.addCategory(Intent.CATEGORY_BROWSABLE);
      intent.setComponent(null);
      intent.setSelector(null);
      startActivity(intent);
    }

    /**
     * All game strings live in this activity's private preferences. apply updates memory at once
     * and writes to disk in the background, so a read straight after sees the value.
     */
    private void writePref(String name, String value) {
      SharedPreferences preferences = getPreferences(MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(name, value);
      editor.apply();
    }

    /**
     * Exposed to pages as myfunctiomarket. It opens any address given outside the WebView, and
     * only logs a warning when no app can handle it.
     */
    public class WebLinkBridge {
        @JavascriptInterface
        public void openAndroidDialog(String link) {
          try {
            openBrowsableLink(link);
          } catch (ActivityNotFoundException e) {
            Log.w("TicTacToeActivity", "No activity for link");
          }
        }

    }

    // menu and back keys open popups in the html

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Menu and back never reach the system: both run a page function on the UI thread and
        // return true, so back does not close the activity. All other keys go to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    webView.loadUrl("javascript:showPopup()");
                    }
                });
                return true;
             case KeyEvent.KEYCODE_BACK:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    webView.loadUrl("javascript:showPopupBack()");
                    }
                });
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // Read PREFERENCES FROM SHARED PREFERENCES
    private void readTttPrefs() {
      // A missing key gives the TTT default of 20 '^'-separated fields. After the push appends the
      // network flag, the page receives 21 fields, for example ...^soundon^privacyon^on.
      SharedPreferences savedPrefs = getPreferences(MODE_PRIVATE);
      currentPrefs = savedPrefs.getString("WintrinoTTT_TTT","");
      if(currentPrefs == "") {
          currentPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^tipson^soundon^privacyon";
        }
      pushPrefsToWebView();
    }

            // Read PREFERENCES FROM SHARED PREFERENCES CHECKERS

    private void readCheckersPrefs() {
      // Checkers, Bubb and mines each have a push method of their own that always calls
      // loadsharedpref, while TTT and four in line share pushPrefsToWebView.
      SharedPreferences savedPrefs = getPreferences(MODE_PRIVATE);
      currentPrefs = savedPrefs.getString("WintrinoTTT_Che","");
      if(currentPrefs == "") {
          currentPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^-^0^0^-^0^0^-^soundon";
        }
      pushCheckersPrefsToWebView();
    }

    private void readFourInLinePrefs() {
      SharedPreferences savedPrefs = getPreferences(MODE_PRIVATE);
      currentPrefs = savedPrefs.getString("WintrinoTTT_FiL","");
      if(currentPrefs == "") {
          currentPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^xx^privacyon^soundon";
        }
      pushPrefsToWebView();
    }

    /**
     * The mines default read here ends in soundon^on^privacyon^rateon, the same layout that the
     * sound and privacy settings store when no mines prefs were saved yet.
     */
    private void readMinePrefs() {
      SharedPreferences savedPrefs = getPreferences(MODE_PRIVATE);
      currentPrefs = savedPrefs.getString("WintrinoTTT_Mine","");
      if(currentPrefs == "") {
          currentPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^soundon^on^privacyon^rateon";
        }
      pushMinePrefsToWebView();
    }

    private void readBubbPrefs() {
      SharedPreferences savedPrefs = getPreferences(MODE_PRIVATE);
      currentPrefs = savedPrefs.getString("WintrinoTTT_Bubb","");
      if(currentPrefs == "") {
          currentPrefs = "0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^on^on^SRon^soundon^privacyon";
        }
      pushBubbPrefsToWebView();
    }

    //Push to WEBView
    private void pushPrefsToWebView() {
      // Appends ^on or ^off to the shared buffer and sends the result. The first push calls
      // loadsharedpref and moves webViewLoadState to 2, and later pushes call loadsharedprefnew.
      // The branch is chosen when the push is made, so two pushes queued before the first one runs
      // both use loadsharedpref.
      netStatusValue = String.valueOf(isNetworkAvailable());
      netStatusText = (netStatusValue == "true")  ? "on" : "off";
      // currentPrefs is a shared field, so the runnable takes its own copy: a second read that
      // starts before the first push runs does not change the string the page receives.
      currentPrefs = currentPrefs + "^" + netStatusText; // get network status to html
      final String prefsToPush = currentPrefs;
    runOnUiThread((webViewLoadState == 1) ?
        new Runnable() {
          @Override
          public void run() {
            webView.loadUrl("javascript:loadsharedpref('"+prefsToPush+"')");
            webViewLoadState = 2;
           }
        } : new Runnable() {
          @Override
          public void run() {
            webView.loadUrl("javascript:loadsharedprefnew('"+prefsToPush+"')");
           }
        });
    }

    //Push checkers prefs

    private void pushCheckersPrefsToWebView() {
      // Works like pushPrefsToWebView, but always calls loadsharedpref and leaves webViewLoadState
      // unchanged.
      netStatusValue = String.valueOf(isNetworkAvailable());
      netStatusText = (netStatusValue == "true")  ? "on" : "off";
      currentPrefs = currentPrefs + "^" + netStatusText; // get network status to html
      final String prefsToPush = currentPrefs;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:loadsharedpref('"+prefsToPush+"')");
                    }
                });
    }

    private void pushBubbPrefsToWebView() {
      netStatusValue = String.valueOf(isNetworkAvailable());
      netStatusText = (netStatusValue == "true")  ? "on" : "off";
      currentPrefs = currentPrefs + "^" + netStatusText; // get network status to html
      final String prefsToPush = currentPrefs;
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          webView.loadUrl("javascript:loadsharedpref('"+prefsToPush+"')");
           }
        });
    }

        private void pushMinePrefsToWebView() {
      netStatusValue = String.valueOf(isNetworkAvailable());
      netStatusText = (netStatusValue == "true")  ? "on" : "off";
      currentPrefs = currentPrefs + "^" + netStatusText; // get network status to html
      final String prefsToPush = currentPrefs;
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          webView.loadUrl("javascript:loadsharedpref('"+prefsToPush+"')");
           }
        });
    }

    @Override
    protected void onStart() {
       Log.v("SampleTTT_xGames", "onStart");
       super.onStart();
    }

    @Override
    protected void onResume() {
       Log.v("SampleTTT_xGames", "onResume");
       // adView stays null until ads start, so the banner follows resume and pause only once it
       // exists.
       if (adView != null) {
          adView.resume();
       }
       super.onResume();
    }

    @Override
    protected void onPause() {
       Log.v("SampleTTT_xGames", "onPause");
       if (adView != null) {
                adView.pause();
            }
       super.onPause();
    }

    @Override
    protected void onStop() {
       Log.v("SampleTTT_xGames", "onStop");
       // The counters go to the page before stopped is set, and onDestroy checks stopped to skip a
       // second send.
       sendStatsToServer();
       stopped = 1;
       super.onStop();
    }

    @Override
    protected void onRestart() {
      Log.v("SampleTTT_xGames", "onRestart");
       // The restart dialog appears only when ads may be requested and no dialog is pending, so a
       // restart shows nothing while consent forbids ads.
       if(consentInformation.canRequestAds() && dialogPending <= 0) {
          showRestartDialog();
       }
       super.onRestart();
    }

    @Override
    protected void onDestroy() {
       Log.v("SampleTTT_xGames", "onDestroy");
       Log.v("SampleTTT_xGames", String.valueOf(stopped));
       // Trace: onStop sends the counters and sets stopped to 1. If any game was counted, the
       // reset 2.9 s later zeroes the counters and sets stopped back to 0, so a later onDestroy
       // calls sendStatsToServer again but takes its all-zero branch. If onStop found no games,
       // stopped stays 1 and no send happens here.
       if(stopped <= 0 ) {
           sendStatsToServer();
       }
       // After release, the sample ids held in the fields no longer refer to loaded sounds.
       soundPool.release();
      if (adView != null) {
        adView.destroy();
      }
      super.onDestroy();
    }

    /**
     * Passes the counters to the page one script call at a time. TTT goes at once; four in line,
     * Bubb, mines and checkers follow in 400 ms steps; the total goes at 1900 ms, the two menu
     * counts at 2200 and 2500 ms, and a full reset runs at 2900 ms. Each runnable reads the fields
     * when it runs, so a game counted during that window shows up only in the calls still to come,
     * and the reset then zeroes it.
     */
    private void sendStatsToServer() {
       Log.v("SampleTTT_xGames", "sendStatsToServer - 1");
       // When no game was counted, the menu visits and the interstitial counter are cleared
       // without being sent, and stopped is not changed.
       if(tttGameCount <= 0 && fourInLineGameCount <= 0 && buBGameCount <= 0 && minesGameCount <= 0 && checkersGameCount <= 0) {
       Log.v("SampleTTT_xGames", "sendStatsToServer - 0");
       tttGameCount = 0;
       fourInLineGameCount = 0;
       buBGameCount = 0;
       minesGameCount = 0;
       checkersGameCount = 0;
       allGamesPlayed = 0;
       statsMenuCount = 0;
       gamesMenuCount = 0;
       interstitialCounter = 0;
       }
       else {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
           webView.loadUrl("javascript:sendCountToWintrinoTTT('"+String.valueOf(tttGameCount)+"')");
           }
        });

       new Handler().postDelayed(new Runnable() {
           public void run() {
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                webView.loadUrl("javascript:sendCountToWintrinoFiL('"+String.valueOf(fourInLineGameCount)+"')");
               }
            });
            }
       }, 400 );

       new Handler().postDelayed(new Runnable() {
           public void run() {
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                webView.loadUrl("javascript:sendCountToWintrinoBuB('"+String.valueOf(buBGameCount)+"')");
               }
            });
            }
       }, 800 );

       new Handler().postDelayed(new Runnable() {
           public void run() {
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                webView.loadUrl("javascript:sendCountToWintrinoMin('"+String.valueOf(minesGameCount)+"')");
               }
            });
            }
       }, 1200 );

       new Handler().postDelayed(new Runnable() {
           public void run() {
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                webView.loadUrl("javascript:sendCountToWintrinoChe('"+String.valueOf(checkersGameCount)+"')");
               }
            });
            }
       }, 1600 );

       new Handler().postDelayed(new Runnable() {
           public void run() {
               // The total is summed at 1900 ms from the current fields, not from the values
               // already sent. Example: 3 TTT games and 2 mines games with nothing else gives
               // sendCountToWintrinoAllGamesPlayed('5').
               allGamesPlayed = tttGameCount+fourInLineGameCount+buBGameCount+minesGameCount+checkersGameCount;
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                webView.loadUrl("javascript:sendCountToWintrinoAllGamesPlayed('"+String.valueOf(allGamesPlayed)+"')");
               }
            });
            }
       }, 1900 );

       new Handler().postDelayed(new Runnable() {
           public void run() {
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                webView.loadUrl("javascript:sendCountToWintrinoStatsMenu('"+String.valueOf(statsMenuCount)+"')");
               }
            });
             }
       }, 2200 );

       new Handler().postDelayed(new Runnable() {
           public void run() {
               runOnUiThread(new Runnable() {
               @Override
                public void run() {
                  webView.loadUrl("javascript:sendCountToWintrinoGamesMenu('"+String.valueOf(gamesMenuCount)+"')");
               }
            });
            }
        }, 2500 );

        // END of send

        new Handler().postDelayed(new Runnable() {
           public void run() {
              Log.v("SampleTTT_xGaT", String.valueOf(tttGameCount));
              Log.v("SampleTTT_xGaF", String.valueOf(fourInLineGameCount));
              Log.v("SampleTTT_xGaB", String.valueOf(buBGameCount));
              Log.v("SampleTTT_xGaM", String.valueOf(minesGameCount));
              Log.v("SampleTTT_xGaC", String.valueOf(checkersGameCount));
              Log.v("SampleTTT_xGaAll", String.valueOf(allGamesPlayed));
              Log.v("SampleTTT_xStstM", String.valueOf(statsMenuCount));
              Log.v("SampleTTT_xGamesM", String.valueOf(gamesMenuCount));
              // This reset also clears stopped, which lets a later onDestroy call
              // sendStatsToServer again.
              tttGameCount = 0;
              fourInLineGameCount = 0;
              buBGameCount = 0;
              minesGameCount = 0;
              checkersGameCount = 0;
              allGamesPlayed = 0;
              statsMenuCount = 0;
              gamesMenuCount = 0;
              interstitialCounter = 0;
              stopped = 0;
            }
        }, 2900 );

       }


     }

}
