/*
 * Launches one app screen under Robolectric, feeds it the page's calls read from a script file,
 * and prints what the app does in response. play() starts the screen, marks its sounds as loaded
 * and prints the start page. Then, for each script line, call() passes it to a JavaScript bridge
 * method, the WebView client, the network, a key, a dialog button or a lifecycle step. After each
 * call the main looper is advanced in short steps. report() prints only the events that appeared
 * since its last run, using the counter fields as cursors into Robolectric's recorded lists.
 */
package com.syvolin.wintrino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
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

/**
 * Starts the app as its host would and makes the page's calls from a file, one a line:
 * mvn -B -q test -Dtest=Play -Dcalls=FILE [-Dactivity=TicTacToeWintrinoAd] [-Dqualifiers=...]
 * Prints what the app does after each call. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class Play {

    /**
     * Kept so that the script's lifecycle lines (pause, stop, restart, resume, destroy) act on the
     * same screen that play() started.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    /**
     * The same list object that the WebView's recording shadow appends to, so report() sees URLs
     * loaded after it was taken.
     */
    private List<String> loaded;
    /**
     * Cursors: each holds the index of the first entry of its recorded list not yet printed, and
     * report() moves it to the list's end so every URL, toast, dialog and log entry is printed
     * once. urls starts at 1 because entry 0 is the start page, which play() prints.
     */
    private int urls, toasts, dialogs, logs;
    /**
     * The active network captured at the first network call, before anything changes it, so that
     * "network on" can restore it after "network off" replaced it with null.
     */
    private NetworkInfo network;
    /**
     * Set once the screen is seen finishing, so "finished" is printed a single time.
     */
    private boolean finished;

    @Test
    public void play() throws Exception {
        // Qualifiers are applied before the screen is built, so its resources and page choice
        // follow the requested display.
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        String name = System.getProperty("activity");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // With no activity property the package's launcher intent is used; otherwise the name is
        // taken relative to the package, so with package p, -Dactivity=X starts p.X.
        Intent intent = (name == null || name.isEmpty())
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent().setClassName(pkg, pkg + "." + name);
        // Class.forName throws if the class does not exist, and asSubclass throws
        // ClassCastException if it is not an Activity.
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // setup() takes the screen through create, start and resume, so its page is already loaded
        // when the script begins.
        activity = controller.setup().get();
        System.out.println("started " + activity.getClass().getSimpleName());
        // the host reports each sound of the pool as loaded
        Field poolField = activity.getClass().getDeclaredField("soundPool");
        poolField.setAccessible(true);
        SoundPool pool = (SoundPool) poolField.get(activity);
        // Every field of R.raw holds a sound resource id; reporting each one as loaded lets later
        // calls play their sounds at once.
        for (Field raw : R.raw.class.getFields()) {
            try {
                shadowOf(pool).notifyResourceLoaded(raw.getInt(null), true);
            } catch (IllegalArgumentException notLoadedByThisScreen) {
                // the older screen loads only some of the sounds
            }
        }
        WebView webView = activity.findViewById(R.id.webview);
        loaded = ((RecordingWebView) Shadow.extract(webView)).loaded;
        // Entry 0 of the recorded URLs is the page the screen loaded on start.
        System.out.println("page " + loaded.get(0));
        urls = 1;
        report(pool);

        // The script path comes from -Dcalls; without that property Paths.get receives null and
        // throws NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            // Blank lines and lines starting with # are neither echoed nor run.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            call(line, webView);
            // 200 steps of 50 ms give the app 10 s of main-looper time after each call, so delayed
            // work such as timed ads or counter pushes runs before the next line. Reporting after
            // every step keeps the printed events close to the order in which they happened.
            for (int step = 0; step < 200; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                report(pool);
            }
            // Checked after the idle so that a finish posted by the call is seen; printed only the
            // first time.
            if (!finished && activity.isFinishing()) {
                finished = true;
                System.out.println("  finished");
            }
        }
    }

    private void call(String line, WebView webView) throws Exception {
        // A line splits at its first space into target and argument, so "Android.runTheScript
        // alert(1)" gives target "Android.runTheScript" and argument "alert(1)"; the target then
        // splits at its first dot into interface name and method name.
        String[] parts = line.split(" ", 2);
        String argument = parts.length > 1 ? parts[1] : null;
        String[] target = parts[0].split("\\.", 2);
        // Only these two interface names count as bridge calls; any other dotted target matches
        // none of the branches below and ends as an unknown call.
        if (target.length == 2 && (target[0].equals("Android") || target[0].equals("myfunctiomarket"))) {
            Object bridge = shadowOf(webView).getJavascriptInterface(target[0]);
            // getMethods lists public methods, inherited ones included; the first one with the
            // right name that carries @JavascriptInterface is run, and the loop returns after it.
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals(target[1]) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    if (method.getParameterCount() == 1) {
                        // A one-argument method gets the text after the space, or an empty string
                        // when the line has none.
                        method.invoke(bridge, argument == null ? "" : argument);
                    } else {
                        method.invoke(bridge);
                    }
                    return;
                }
            }
            // Reached when no marked method has that name.
            System.out.println("  unknown method: " + line);
        } else if (parts[0].equals("link") && argument != null) {
            // the WebView asks the client that the screen set, and loads the URL when the client keeps it
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, argument)) {
                // A client returning false leaves the URL to the WebView, so it is loaded and
                // printed here; when the client returns true it handled the link itself, and any
                // intent it started is printed by report().
                webView.loadUrl(argument);
                System.out.println("  kept " + argument);
            }
        } else if (parts[0].equals("network") && ("off".equals(argument) || "on".equals(argument))) {
            ConnectivityManager manager =
                    (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
            if (network == null) {
                network = manager.getActiveNetworkInfo();
            }
            // "on" puts back the network captured above, while "off" sets no active network at
            // all.
            shadowOf(manager).setActiveNetworkInfo(argument.equals("on") ? network : null);
        } else if (parts[0].equals("key") && ("MENU".equals(argument) || "BACK".equals(argument))) {
            // Only MENU and BACK are accepted; the event goes straight to onKeyDown, and its
            // return value is not printed.
            int code = argument.equals("MENU") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK;
            activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        } else if (parts[0].equals("dialog") && ("positive".equals(argument) || "negative".equals(argument))) {
            // The newest alert dialog is used; if none was shown or it was dismissed, only the
            // message is printed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog == null || !dialog.isShowing()) {
                System.out.println("  no dialog is showing");
                return;
            }
            // performClick runs the listener the app set on that button, as a tap would.
            dialog.getButton(argument.equals("positive")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else if (line.equals("pause")) {
            // Lifecycle lines go to the controller unchanged, so the script must give them in an
            // order the framework accepts, such as stop before restart.
            controller.pause();
        } else if (line.equals("stop")) {
            controller.stop();
        } else if (line.equals("restart")) {
            controller.restart();
        } else if (line.equals("resume")) {
            controller.resume();
        } else if (line.equals("destroy")) {
            controller.destroy();
        } else {
            System.out.println("  unknown call: " + line);
        }
    }

    /** Prints what the app did since the last report. */
    private void report(SoundPool pool) throws Exception {
        // Every new URL advances the cursor, but only javascript: URLs, the app's calls into the
        // page, are printed.
        for (; urls < loaded.size(); urls++) {
            String url = loaded.get(urls);
            if (url.startsWith("javascript:")) {
                System.out.println("  url " + url);
            }
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            // A toast with a custom view is read from its textToShow view; otherwise the text
            // falls back to ShadowToast's latest toast text.
            TextView text = shown.get(toasts).getView() == null
                    ? null : shown.get(toasts).getView().findViewById(R.id.textToShow);
            System.out.println("  toast " + (text != null ? text.getText() : ShadowToast.getTextOfLatestToast()));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            // Each new dialog is cast to AlertDialog and printed with its message and both button
            // labels.
            AlertDialog dialog = (AlertDialog) shownDialogs.get(dialogs);
            System.out.println("  dialog \"" + shadowOf(dialog).getMessage() + "\" ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        // getNextStartedActivity removes the intent it returns, so each started activity prints
        // once and the loop stops when the queue is empty.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  activity " + describe(started));
        }
        for (Field raw : R.raw.class.getFields()) {
            // Playbacks are counted per sound id, and one line is printed per playback;
            // clearPlayed then empties the record so the next report shows only new sounds.
            int played = shadowOf(pool).getResourcePlaybacks(raw.getInt(null)).size();
            for (int i = 0; i < played; i++) {
                System.out.println("  sound " + raw.getName());
            }
        }
        shadowOf(pool).clearPlayed();
        List<ShadowLog.LogItem> logItems = ShadowLog.getLogs();
        // Entries are read from the logs cursor onward and filtered by tag below.
        for (; logs < logItems.size(); logs++) {
            String tag = logItems.get(logs).tag;
            // the app's and the stand-ins' tags, not the framework's
            if (tag.contains("SampleTTT") || tag.equals("TicTacToeActivity") || tag.equals("InterstitialAd")) {
                System.out.println("  log " + tag + ": " + logItems.get(logs).msg);
            }
        }
    }

    /**
     * Builds a one-line description: the action (the text null when unset), then data, package,
     * short component name and each extra as key=value. An extra that is itself an Intent is
     * described recursively in braces, so a chooser prints its wrapped intent, e.g.
     * android.intent.action.CHOOSER android.intent.extra.INTENT={android.intent.action.SEND ...}.
     */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getPackage() != null) {
            text.append(" package=").append(intent.getPackage());
        }
        if (intent.getComponent() != null) {
            text.append(" component=").append(intent.getComponent().flattenToShortString());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                text.append(" ").append(key).append("=")
                        .append(value instanceof Intent ? "{" + describe((Intent) value) + "}" : value);
            }
        }
        return text.toString();
    }
}
