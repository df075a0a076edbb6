/*
 * Runs a game whose whole interface is an HTML page in a WebView, and gives that page the native
 * services it calls back into. onCreate loads five sounds into a SoundPool, measures the screen,
 * and picks one of several asset pages by height and aspect ratio. It then registers two
 * JavaScript bridges. Through JavaScriptInterface the page loads and saves a caret-separated
 * status string in SharedPreferences, plays sounds, shows custom toasts and opens other apps.
 * Replies go back as javascript: URLs, each wrapped in runOnUiThread. State such as myMem,
 * counter, welcomePopup and loaded lives on the activity and is read and written from both the
 * bridge thread and the UI thread.
 */
package com.syvolin.wintrino;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One activity whose WebView page is the entire UI; the two inner bridge classes are the page's
 * only route to native features.
 */
public class TicTacToeWintrinoAd extends Activity {
	
    final Context myApp=this;
    WebView webview;
    SoundPool soundPool;
    Context context;
    AudioManager audioManager;
    /**
     * volume is recomputed before every play as the current music-stream step divided by
     * maxVolume, giving a fraction between 0 and 1 used for both channels.
     */
    float actVolume, maxVolume, volume;
    int playerSoundId,pcSoundId,controlSoundId,endSoundId,emptySoundId;
    /**
     * loaded gates every play call; the SoundPool completion callback sets it and nothing resets
     * it.
     */
    boolean loaded=false;
    /**
     * myMem holds the status string read from preferences, plus the network field LoadShPref
     * appends before the string is pushed to the page.
     */
    String myMem=""; 
    String network="";
    /**
     * counter is bumped by TriggerPopups and sent to the page; it lives only as long as this
     * activity instance and is never stored.
     */
    int counter=0;
    int width;
    int height;
    /**
     * welcomePopup stays 1 until the first preference push has run on the UI thread, then becomes
     * 2, which makes later pushes call loadsharedprefnew instead of loadsharedpref.
     */
    int welcomePopup=1;
    String net="";
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main1);
		//keeps the phone from going to sleep mode
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		 // Get the maximum volume, each sound divides the current volume by it
		 maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 // Hardware volume keys now adjust the music stream, the same stream SoundPool plays on
		 // and whose level is read before each sound.
		 this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 
		       // At most four streams can sound at the same time, all on the music stream.
		       soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		       
		    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {		 
				        @Override
				        public void onLoadComplete(SoundPool soundPool, int sampleId,
				            int status) {
				          // The callback fires per sample and ignores status, so completion of any
				          // one of the five loads enables playback.
				          loaded = true;
				        }
				      });	
		       // load returns a sample ID right away while decoding continues in the background;
		       // these IDs are what the bridge play methods pass to play.
		       playerSoundId = soundPool.load(this, R.raw.soundc1, 1);
		       pcSoundId = soundPool.load(this, R.raw.soundc2, 1);
		       controlSoundId = soundPool.load(this, R.raw.soundcontrol, 1);
		       endSoundId = soundPool.load(this, R.raw.soundend, 1);	
		       emptySoundId = soundPool.load(this, R.raw.sound_emptyt, 1);	
		       
		DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the area available to the app, which can exclude system bars, so
        // height may be below the panel's physical height.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        width=metrics.widthPixels;
        height=metrics.heightPixels;
        
        webview = findViewById(R.id.webview);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Clearing cache, history and form data on every start makes the asset page and its
        // scripts load fresh each launch.
        webview.clearCache(true);
        webview.clearHistory();
        webview.clearFormData();
        
      //enable JS
 		webview.getSettings().setJavaScriptEnabled(true);
 		
        
	// Without a WebViewClient, WebView would hand link navigation to an external browser instead
	// of loading it here.
	webview.setWebViewClient(new WebViewClient() {
		
        //open any other URL in the same application
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			return super.shouldOverrideUrlLoading(view, url);
		}
    });
    
    //load our web from the assets folder, picked by screen height and aspect ratio
if((height<=320))
{
	// Height buckets: up to 320, 321–480, 481–790 and 791–854 each map to one page; anything
	// taller is split again by width/height ratio below.
	webview.loadUrl("file:///android_asset/www/index_QVGA.html");	
}
else if (( height > 320) && (height <=480))
{
	webview.loadUrl("file:///android_asset/www/index_HVGA.html");		
}
else if (( height > 480) && (height <=790))
{
	webview.loadUrl("file:///android_asset/www/index_s.html");
}

else if (( height > 790) && (height <=854))
{
	webview.setPadding(0, 0, 0, 0);
    // Scale makes a 360-pixel-wide page span the screen; for example a width of 480 gives 480 /
    // 360 * 100 = 133 percent after truncation.
    webview.setInitialScale(getScale(360.0));
	
	webview.loadUrl("file:///android_asset/www/index.html");
}
else
{
	// Example: 1080x1920 gives 0.5625, at most 0.57, so indexxx.html loads at scale 1080 / 360 *
	// 100 = 300; 1080x1800 gives 0.6 and picks indexx.html. A landscape screen taller than 854 has
	// a ratio above 0.7 and falls through to indexxss.html.
	double screenRatio=(float)width/height;
	if (screenRatio <= 0.57){
	webview.setPadding(0, 0, 0, 0);
    webview.setInitialScale(getScale(360.0));
	webview.loadUrl("file:///android_asset/www/indexxx.html");}
	else if ((screenRatio > 0.57) && (screenRatio <= 0.626)){
	webview.setPadding(0, 0, 0, 0);
    webview.setInitialScale(getScale(360.0));
	webview.loadUrl("file:///android_asset/www/indexx.html");}
	else{if ((screenRatio > 0.626) && (screenRatio <= 0.7)){
		webview.setPadding(0, 0, 0, 0);
	    webview.setInitialScale(getScale(360.0));
		webview.loadUrl("file:///android_asset/www/indexxs.html");}else{webview.setPadding(0, 0, 0, 0);
	    webview.setInitialScale(getScale(360.0));
		webview.loadUrl("file:///android_asset/www/indexxss.html");}
	}
}
	    
		// The page reaches openAndroidDialog under the global name myfunctiomarket.
		webview.addJavascriptInterface(new MyJavaScriptInterface2(), "myfunctiomarket");
		
	      
        
	    //exposes JavaScriptInterface to the page as window.Android
		webview.addJavascriptInterface(new JavaScriptInterface(this), "Android");
		
		}//oncreate end
		
	@Override
	protected void onDestroy() {
		// The pool is released before super.onDestroy so the decoded samples are freed together
		// with the activity.
		soundPool.release();
		super.onDestroy();
	}

	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever the system reports any active network, without checking whether that
        // network is actually connected.
        return activeNetworkInfo != null;
    }
	
	//initial WebView scale in percent, so that the given width fills the screen
	private int getScale(double pageWidth){
		// The cast truncates toward zero; the result is the zoom percent at which pageWidth page
		// pixels fill the screen width.
		return (int) (width / pageWidth * 100);
	}
	
	/**
	 * Called after each outcome toast; it increments counter and, half a second later, passes it
	 * to the page's triger6thPopup.
	 */
	public void TriggerPopups()
	{
	
		counter=counter+1;
		 // The delayed runnable still hops to the UI thread, because only that thread may touch
		 // the WebView. counter is read when it runs, not when posted, so two calls within the 500
		 // ms window both send the latest value.
		 new Handler().postDelayed(new Runnable(){
		        public void run() {
		        	runOnUiThread(new Runnable() {
		    			
		    			@Override
		    			public void run() {	    			 
		    				webview.loadUrl("javascript:triger6thPopup('"+counter+"')");
		    			 
		    			}
		    		});	
		        }   }, 500); 
}
	
	//Activity 有返回键监听事件onkeyDown  ,  菜单键 menu  KEYCODE = 82  , 返回键 back KEYCODE = 4; keyCode  是按键编码
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

	        // Key events arrive on the UI thread, so runOnUiThread runs the script immediately;
	        // returning true consumes the key so the system menu does not open.
	        if ( keyCode == KeyEvent.KEYCODE_MENU   ) {
	        	
	        	//show the menu popup in the page
	        	runOnUiThread(new Runnable() {
	    			
	    			@Override
	                public void run() {
	    				webview.loadUrl("javascript:showPopup()");
	    			}
	    		});
	                    return true ;
	              }else if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	            
	            	//show the back popup in the page
	            	runOnUiThread(new Runnable() {
		    			
		    			@Override
		                public void run() {	
		    				webview.loadUrl("javascript:showPopupBack()");
		    			}
		    		});	
	                    // Consuming back stops the default finish of the activity and leaves
	                    // closing to exitTTGame; the repeat-count check makes a held key open the
	                    // popup only once.
	                    return true ;
	      }
	              //其他的按键重写，把事件交还给系统处理
	              return   super .onKeyDown(keyCode, event);
	    }
	
	
	 //save our preferences        
   	private void SavePreferences(String key, String value)
   	{ SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
   	// getPreferences gives a file private to this activity; every caller is a bridge method, so
   	// this runs on the bridge thread.
   	SharedPreferences.Editor editor=sharedPreferences.edit();      	   
   	editor.putString(key,value);
   	// commit writes synchronously and blocks the calling thread until the value is on disk.
   	editor.commit();	}
   
   	//load our preferences         
       private void LoadPreferences()
       {
       SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
       // The key status holds the entire saved state as one caret-separated string. An empty
       // result falls back to a twenty-field default, fifteen zeros followed by five flag words.
       // Because that default already holds privacyon, it is not written back here.
       myMem = sharedPreferences.getString("status","");                        
       //if myMem is empty e.g. after uninstalling the app
       if (myMem.equals(""))
   	 {myMem="0^0^0^0^0^0^0^0^0^0^0^0^0^0^0^show^on^tipson^soundon^privacyon";
   	}        
       
       //append the privacy flag if it is missing
       if ((myMem.indexOf("privacyon") == -1 && myMem.indexOf("privacyoff") == -1))
       {myMem=myMem+"^privacyon";
       // Only the upgraded string is saved; the network field added in LoadShPref stays in memory,
       // so the stored string never carries it.
       SavePreferences("status",myMem);}
       
       LoadShPref();
       }
       
       private void LoadShPref()
       {
       
       // String.valueOf(boolean) yields "true" or "false", so network ends up as either "on" or
       // "off".
       net=String.valueOf(isNetworkAvailable());
       if (net=="true"){network="on";} else {network="off";}
       // myMem was just re-read from preferences, so exactly one network field is appended per
       // load; for example the default becomes twenty-one fields ending in ^privacyon^on.
       myMem=myMem+"^"+network;
       //the runnables take their own copy, a second load before they run does not change it
       final String prefsToPush=myMem;
       
       // welcomePopup is tested here on the bridge thread but changed inside the runnable on the
       // UI thread, so the switch to the later function only applies once the first push has run.
       if (welcomePopup==1)
       {
       //welcome popup
       runOnUiThread(new Runnable() {
			
			@Override
			public void run() {			 		
			 // prefsToPush is placed between single quotes in the javascript: URL, so the page
			 // function receives the whole string as one argument.
			 webview.loadUrl("javascript:loadsharedpref('"+prefsToPush+"')");
			 welcomePopup=2;
			}
		});
       }
       else
       {
       runOnUiThread(new Runnable() {
			
			@Override
			public void run() {			 		
			 webview.loadUrl("javascript:loadsharedprefnew('"+prefsToPush+"')");
			}
		});
       
       }
       }
	
	   //Methods called from the page's JavaScript through window.Android
       public class JavaScriptInterface 
       {

           Context mContext;

           
           JavaScriptInterface(Context c) 
           {
               mContext = c;
           }

           @JavascriptInterface
           public void FromHtmlLoad()
           { 
      	// The page's entry point for its saved state; the reply arrives later as a loadsharedpref
      	// or loadsharedprefnew call, not as a return value.
      	LoadPreferences();
           }
           
           @JavascriptInterface
           public void FromHtmlLoadNetX()
           { 
        	 // Reports connectivity alone through loadNetStatX, without touching myMem or the
        	 // stored preferences.
        	 net=String.valueOf(isNetworkAvailable());
             if (net=="true"){network="on";} else {network="off";}   
             runOnUiThread(new Runnable() {
      			
      			@Override
      			public void run() {
      			 webview.loadUrl("javascript:loadNetStatX('"+network+"')");
      			}
      		});
           }

           
           @JavascriptInterface
           public void androidSavePrefX(String word)
           { 
          	// Saves and then reloads, so the page gets the stored string back with a fresh network
          	// field; androidSavePrefX1 saves without that echo.
          	SavePreferences("status",word);
          	LoadPreferences();
           }

           @JavascriptInterface
           public void androidSavePrefX1(String word)
           { 
          	SavePreferences("status",word);
           }
           
           @JavascriptInterface
           public void androidPlaySoundPlayer()
           { 
        	   // getStreamVolume returns an integer step and the division by the float maxVolume
        	   // keeps the fraction; for example step 7 of 15 plays at about 0.47.
        	   volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        	   // Priority 1, loop 0 plays once, rate 1f is normal speed; until loaded is true the
        	   // call does nothing and the page gets no error.
        	   if (loaded==true){soundPool.play(playerSoundId, volume, volume, 1, 0, 1f);}
           }
           
           
           @JavascriptInterface
           public void androidPlaySoundPC()
           { 
        	   volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        	   if (loaded==true){soundPool.play(pcSoundId, volume, volume, 1, 0, 1f);}
           }
           
           
           @JavascriptInterface
           public void androidPlaySoundEndGame()
           { 
        	   volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        	   if (loaded==true){soundPool.play(endSoundId, volume, volume, 1, 0, 1f);}
           }
           
           @JavascriptInterface
           public void androidPlaySoundControl()
           { 
        	   volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        	   if (loaded==true){soundPool.play(controlSoundId, volume, volume, 1, 0, 1f);}
           }
           
           @JavascriptInterface
           public void androidPlaySoundEmpty()
           { 
        	   volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        	   if (loaded==true){soundPool.play(emptySoundId, volume, volume, 1, 0, 1f);}
           }
           
           
           //AD Interstitial
           @JavascriptInterface
           public void androidJSInterstitial()
           {
             
              runOnUiThread(new Runnable() {
       			
       			@Override
       			public void run() {	    			 
	    				// No ad is shown on the native side; the call only forwards to the page's
	    				// triger6thPopupTTTad on the UI thread.
	    				webview.loadUrl("javascript:triger6thPopupTTTad()");
       			 
       			}
       		});	
        	
           }
           
           
           //JavaScript Toast Notification for Android 
           @JavascriptInterface
           public void androidToastJSNotification(String toast)
           {
              Toast toastt = Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT);                     
              // CENTER_HORIZONTAL combined with CENTER centres the toast on both axes with no
              // offset.
              toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);                     
              toastt.show();           
           }
           
           //JavaScript Toast Notification for Android Level 0
           @JavascriptInterface
           public void androidToastJSNotificationGameLevel0(String toast)
           {
        	   // Inflates a level-specific layout and puts the message in its textToShow view; the
        	   // methods below repeat this pattern with a different layout each.
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.gamelevel0, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	// A toast built with new Toast has no view of its own, so setView with the
       	    	// inflated layout and an explicit duration are both needed before show.
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();        
           } 
           
           
           
           //JavaScript Toast Notification for Android Level 1
           @JavascriptInterface
           public void androidToastJSNotificationGameLevel1(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.gamelevel1, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();    
           }
           
           //JavaScript Toast Notification for Android Level 2
           @JavascriptInterface
           public void androidToastJSNotificationGameLevel2(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.gamelevel2, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();   
           }
   
           //JavaScript Toast Notification for Android Level 3
           @JavascriptInterface
           public void androidToastJSNotificationGameLevel3(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.gamelevel3, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();        
           }
           

           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJSWin(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.win, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();
       	    	// The win, loose, onetwoplayers, draw, twodraw, twoow and twoxw toasts also call
       	    	// TriggerPopups, so counter counts these toasts; the level and privacy toasts do
       	    	// not.
       	    	TriggerPopups();
           }
           
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJSLoose(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.loose, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();                           
       	    	TriggerPopups();
           }
           
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJSOneTwo(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.onetwoplayers, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();         
       	    	TriggerPopups();
           }
           
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJSDraw(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.draw, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show(); 
       	    	TriggerPopups();
           }
           
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJS2Draw(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.twodraw, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();  
       	    	TriggerPopups();
           }
           
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJS2OW(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.twoow, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();  
       	    	TriggerPopups();
           }
           
           
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJS2XW(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.twoxw, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	toastt.show();  
       	    	TriggerPopups();
           }
        
           //JavaScript Toast Notification for Android
           @JavascriptInterface
           public void androidToastJSNotificationPrivacy(String toast)
           {
        	   LayoutInflater inflater = getLayoutInflater(); 
       	    	View layout = inflater.inflate(R.layout.toast, 
       	    		findViewById(R.id.custom_toast_layout));
       	    	TextView text = layout.findViewById(R.id.textToShow);	    	
       	    	text.setText(toast);
       	    	Toast toastt = new Toast(getApplicationContext());
       	    	toastt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
       	    	toastt.setDuration(Toast.LENGTH_SHORT);
       	    	toastt.setView(layout);
       	    	// Uses the generic toast layout and, unlike the outcome toasts, leaves counter
       	    	// unchanged.
       	    	toastt.show();                         
           }
          
           @JavascriptInterface
           //run javascript within html
           public void runTheScript(final String mojaHtmlFunkcija)
           {
        	 runOnUiThread(new Runnable() {
        			
        			@Override
          public void run() {
        				
        				  // Prefixing javascript: makes loadUrl evaluate the text as script in the
        				  // current page rather than navigate, so the page can have its own code
        				  // run again on the UI thread.
        				  webview.loadUrl("javascript:"+mojaHtmlFunkcija);
        			
        			
        				}
        			});	        			
          
           }
           
           @JavascriptInterface
           public void exitTTGame()
           {
       	// finish closes the activity, and onDestroy then releases the SoundPool.
       	TicTacToeWintrinoAd.this.finish();
           }
           
           @JavascriptInterface
           public void shareToFaceBook()
           {
           	// ACTION_SEND behind a chooser lets the user pick any app accepting plain text;
           	// EXTRA_STREAM points at the app icon by its numeric resource id.
           	Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try best Tic Tac Toe game for Android!");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.app");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.icon));
                startActivity(Intent.createChooser(shareIntent, "Share with"));
           }
           
           @JavascriptInterface
           public void linkToFaceBook()
           {
      	 try {
                 // The app-specific URI needs an installed handler; if startActivity throws, the
                 // catch opens the same page as an ordinary web URL.
                 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExamplePage"));
                 startActivity(intent);
                
                   } catch(Exception e) {
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")));
                            }          
                 }
           
           @JavascriptInterface
           public void linkToPrivacy()
           {
           // There is no fallback here: if no app can view this URL, startActivity throws back
           // into the bridge call.
           Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.games.example/privacy_policy.html"));
           startActivity(browserIntent);
       	}
           
           @JavascriptInterface
           public void linkToDeveloperPage()
           {
       	startActivity(new Intent(Intent.ACTION_VIEW, 
           Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
       	} 
           
       }//END OF JavaScriptInterface
       
       
       
       
       
       
   	 /**
   	  * Stateless bridge bound as myfunctiomarket; its single method hands URLs to other apps.
   	  */
   	 public class MyJavaScriptInterface2 
   	 {
   	 //opens the given URL in an external app
   	 @JavascriptInterface
   	 @SuppressWarnings("unused")
   	 public void openAndroidDialog(String url)
   	 {      
   	  
   	  // Any scheme the page passes goes to the system as a view intent; when no app can open it,
   	  // the empty catch makes the call return quietly.
   	  Intent browserIntent = new Intent(Intent.ACTION_VIEW);
   	  browserIntent.setData(Uri.parse(url));
   	  try {
   	    startActivity(browserIntent);
   	  } catch (ActivityNotFoundException e) {
   	    //no installed app opens this link, the page stays as it is
   	  }
   	 }
   	 }
       
}//END OF APP class
