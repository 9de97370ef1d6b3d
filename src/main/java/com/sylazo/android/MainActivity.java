/*
 * Runs the speed test screen inside a parent tab activity. The start button pings the server
 * through PingTask. initTests may show a transfer warning, then startDownloadTest runs parallel
 * worker threads and polls until they finish, and that same thread chains into startUploadTest and
 * then finishTests, which saves and sends the result through SendResultsTask and counts tests for
 * the feedback dialog. Background threads never touch views directly: they post one-key Bundles
 * through setData, setProgress, setVisibility, setAnimation and setAdditionalProperties, whose
 * Handlers apply them on the UI thread. State shared with other classes lives in static fields
 * here and in the DownloadTest and UploadTest stop flags, which onPause raises to abort a run.
 */
package com.sylazo.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobileapptracker.MobileAppTracker;
import com.sylazo.android.inappbilling.util.IabHelper;
import com.sylazo.android.inappbilling.util.IabResult;
import com.sylazo.android.inappbilling.util.Inventory;
import com.sylazo.android.inappbilling.util.Purchase;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	/**
	 * Root container. onCreate, onResume, onPause and the reloadPage message each look it up again
	 * after setContentView, and a fresh StartLayout is added as its only child.
	 */
	ViewGroup main;
	/**
	 * Looked up in initTests after the layout is rebuilt. statusHandler and visiblityHandler write
	 * the speed strings and sizes into these views.
	 */
	TextView downloadTxt;
	TextView uploadTxt;
	/**
	 * Kept as fields so onPause can dismiss whichever of them is showing when the screen goes
	 * away.
	 */
	Dialog pingDialog;
	Dialog transferDialog;
	Dialog backDialog;
	/**
	 * Speed as a truncated int, or -1 when unmeasured or invalid. initTests treats any value other
	 * than the Java default 0 as a restart, so the first run after the activity is created counts
	 * as a start.
	 */
	int actDownload;
	int actUpload;
	/**
	 * Reset to "" in initTests. When a result is posted it is replaced by the value postResult
	 * returns, and it is stored with the local database row either way.
	 */
	String testID;
	/**
	 * True from onResume until onPause. It gates the feedback dialog, the logo animation, the hint
	 * layout and starting a test after the ping returns.
	 */
	static boolean isActive;
	/**
	 * True from initTests until finishTests or onPause. onBackPressed asks for confirmation while
	 * it is set, and the transfer dialog only starts the download while it is still set.
	 */
	static boolean globalTestStatus;
	/**
	 * Set from ConnectionType in initTests. SettingsUtils uses it to choose connection counts and
	 * durations for both phases and for the progress timer.
	 */
	static int testType;
	static String networkName;
	
	// Database
	private DbAdapter dbAdapter;		
	
	// Screen on/off receiver, registered in onCreate and unregistered in onDestroy
	BroadcastReceiver mReceiver;
	
	// In-App Billing
	// The helper object
	  IabHelper mHelper;
	  
	// Purchase remove_ads SKU
	  static final String ITEM_SKU = "remove_ads";
	  
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   // Only a successful purchase of ITEM_SKU hides the ad. A failure or any other SKU shows it.
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	      if (result.isFailure()) {
	    	  showAd();
	      } else if (purchase.getSku().equals(ITEM_SKU)) {
	         hideAd();
	      } else {
	    	  showAd();
	      }
	   }
	};
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   // Runs after the inventory query that onCreate starts once billing setup succeeds. Owning
	   // ITEM_SKU hides the ad, and a failed query or no purchase shows it.
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	      if (result.isFailure()) {
	    	  showAd();
	      } else {
	          // does the user have the premium upgrade?
	          if (inventory.hasPurchase(ITEM_SKU)) {
	             hideAd();
	          } else {
	        	 showAd();
	          }
	      }
	   }
	};
	
	/**
	 * Does nothing when mHelper is null, as it is after onDestroy. Both purchase analytics events
	 * are sent before the purchase flow opens, so they count clicks rather than completed
	 * purchases.
	 */
	public void buyClick(View v) {
		if( (mHelper != null) ) {
			
			// Tracking purchase with Mobile App Tracker
			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance(); 
			mobileAppTracker.setEventAttribute1("remove ads button");
			mobileAppTracker.measureAction("remove_ads");  // Send a measureAction request to track the event
			
			// Tracking purchase with Google Analytics
	        SylaZoApp app = (SylaZoApp) getApplication();
	        Tracker t = app.getTracker(SylaZoApp.TrackerName.APP_TRACKER);
	        t.send(new HitBuilders.EventBuilder()
	            .setCategory("buttons")
	            .setAction("click")
	            .setLabel("REMOVE ADS")
	            .build());
			
			// The payload sent with the purchase is the Wi-Fi MAC address reported by WifiManager,
			// or a fallback string when that is null or empty.
			String payload = "";
			
			// Get the MacAdress if it is available
			WifiManager wm = (WifiManager)this.getApplicationContext().getSystemService(WIFI_SERVICE);
			String tempUserID = wm.getConnectionInfo().getMacAddress();
			if(tempUserID == null || tempUserID.length() <= 0) {
				tempUserID = android.provider.Settings.Secure.ANDROID_ID;
				if(tempUserID == null || tempUserID.length() <= 0) {
					tempUserID = "unknown";
				}
			}
			payload = tempUserID;
			
			// 10001 is the request code. The purchase result comes back through onActivityResult,
			// which hands it to mHelper, and mHelper then calls mPurchaseFinishedListener.
			mHelper.launchPurchaseFlow(this, ITEM_SKU, 10001, mPurchaseFinishedListener, payload);
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results that mHelper recognises as its own purchase flow are consumed there. Only the
	    // rest go to the default Activity handling.
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	 }
	
	private void hideAd() {
		// The ad view lives in the parent activity's layout, not in this one. The lookup happens
		// on the calling thread, while the visibility change is posted to the UI thread so billing
		// callbacks can call this from anywhere.
		final AdView ad = (AdView) getParent().findViewById(R.id.main_ad);	
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(ad != null) {
					ad.setEnabled(false);
					ad.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	private void showAd() {
		final AdView ad = (AdView) getParent().findViewById(R.id.main_ad);	
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// While the ad loads, its visibility is left alone. The listener hides it if the
				// load fails and makes it visible once it loads.
				if(ad != null && (Main.getScreenHeight(MainActivity.this) == 0 || Main.getScreenHeight(MainActivity.this) >= 360)) { // no ads on screens lower than 360 (0 = height not known yet)
					ad.setEnabled(true);
					ad.setAdListener(new AdListener() {
						
						@Override
						public void onAdClosed() {
							super.onAdClosed();
						}

						@Override
						public void onAdFailedToLoad(int errorCode) {
							if(ad != null) {
								ad.setVisibility(View.GONE);
							}
							super.onAdFailedToLoad(errorCode);
						}

						@Override
						public void onAdLeftApplication() {
							super.onAdLeftApplication();
						}

						@Override
						public void onAdLoaded() {
							if(ad != null) {
								ad.setVisibility(View.VISIBLE);
							}
							super.onAdLoaded();
						}

						@Override
						public void onAdOpened() {
							super.onAdOpened();
						}
					});
					// Every showAd call sends a new ad request and replaces the previous listener.
					ad.loadAd(new AdRequest.Builder().build());
				}
			}
		});
		
	}
	
	/**
	 * Opening, or creating, the webviewCache.db database is used as a probe. If the call throws or
	 * returns null, the result is true and StartLayout falls back to the plain start layout
	 * instead of the hint WebView.
	 */
	public static final boolean webViewIsProbablyCorrupted(Context ctx) {
		try {
			SQLiteDatabase cacheDb = ctx.openOrCreateDatabase( "webviewCache.db", Context.MODE_PRIVATE, null );
			if(cacheDb != null) {
				cacheDb.close();
				return false;
			}
		} catch (Throwable e) {
		}
		
		return true;
	}
	
	/**
	 * Inflates the custom toast layout and shows the text for Toast.LENGTH_SHORT at the bottom of
	 * the screen.
	 */
	private void showToast(CharSequence text) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast_layout,	(ViewGroup) findViewById(R.id.toast_layout_root));
		
		TextView toastText = (TextView) layout.findViewById(R.id.toastText);
		toastText.setText(text);
		
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	
	/**
	 * type is matched as a substring of each send target's lower-cased package name or activity
	 * class name, and the first match receives the result URL as EXTRA_TEXT. For example, type
	 * "mail" picks the first target whose package or class contains "mail". If nothing matches,
	 * the web sharer URL opens in a viewer instead. If no activity can handle ACTION_SEND at all,
	 * nothing happens.
	 */
	public void startShareIntent(String type, String id) {
        String speedUrl = "https://www.results-share.example/fbmobile/"+id;
        // When the language resource is "pl", "/pl" is appended to the result link, so the shared
        // page matches the app language.
        if(getResources().getString(R.string.language).equals("pl")) {
            speedUrl = "https://www.results-share.example/fbmobile/"+id+"/pl";
        }
        
        String sharerUrl = "https://m.facebook.com/sharer.php?u="+speedUrl;

        boolean itemToSHare = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        PackageManager pm = MainActivity.this.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(share, 0);
        if (!activityList.isEmpty()) {
            for (final ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(type)) || (app.activityInfo.name.toLowerCase(Locale.getDefault()).contains(type))) {                	
                    share.putExtra(Intent.EXTRA_TEXT, speedUrl);
                    share.setPackage(app.activityInfo.packageName);
                    itemToSHare = true;
                    break;
                }
            }
            if (itemToSHare) {
                startActivity(Intent.createChooser(share, type));
            } else {
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setData(Uri.parse(sharerUrl));  
                startActivity(intent);
            }
 
        }
    }
	
	/**
	 * Tries to send the link straight to the com.facebook.katana package. If startActivity throws,
	 * for example when no activity in that package can handle the intent, the web sharer URL is
	 * opened in a viewer instead.
	 */
	public void postOnFacebook(final String id) {
		String speedUrl = "https://www.results-share.example/fbmobile/"+id;
        if(getResources().getString(R.string.language).equals("pl")) {
            speedUrl = "https://www.results-share.example/fbmobile/"+id+"/pl";
        }
        
        String sharerUrl = "https://m.facebook.com/sharer.php?u="+speedUrl;
		
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.katana");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, speedUrl);
            startActivity(intent);
        } catch (final Exception e) {
        	Intent intent = new Intent(Intent.ACTION_VIEW);
        	intent.setData(Uri.parse(sharerUrl));  
            startActivity(intent);
        }
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs on the UI thread. Each
	 * message carries one key, and every known key is checked in turn: reloadPage, feedbackDialog,
	 * start_button and test_results_bg.
	 */
	@SuppressLint("HandlerLeak")
	Handler additionalPropertiesHandler = new Handler() {
	     @Override
	     public void handleMessage(Message msg) {
	         Bundle bundle = msg.getData();
	         
	         String val = bundle.getString("reloadPage");

	         if(val != null) {
		         if(val.equals("start")) {
		        	 // "start" rebuilds the whole start screen from scratch and starts a fresh IP
		        	 // lookup, because the new layout's ipTxt is reset to its default text.
		        	 setContentView(R.layout.linearlayout);
		        	 main = (ViewGroup) findViewById(R.id.linearlayout);
		     		 if(main != null) {
		     			main.removeAllViewsInLayout();
		     	
		     			main.addView(new StartLayout(getApplicationContext()));
		     		 }
		     		 
		     		 new ConnectionInfoTask().execute();
		         }
	         }
	    	 
	    	 // Shown only while the activity is active. The dialog is not cancelable, so one of
	    	 // its three buttons must be pressed, and each one reloads the start screen.
	    	 if(bundle.getString("feedbackDialog") != null && isActive) {
	    		 AlertDialog.Builder feedbackDialogBuilder = new AlertDialog.Builder(MainActivity.this);
	    		 feedbackDialogBuilder.setTitle(getResources().getString(R.string.feedbackTitleTxt));
	    		 feedbackDialogBuilder.setMessage(getResources().getString(R.string.feedbackTxt)).setCancelable(false).setPositiveButton(getResources().getString(R.string.takTxt),
	    		                new DialogInterface.OnClickListener() {
	    		               @Override
	    		               public void onClick(DialogInterface dialog, int id) {
	    		                   SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
	    					       SharedPreferences.Editor editor = settings.edit();
	    					       // Storing -1 turns off the feedback dialog for good, because
	    					       // finishTests never advances a counter of -1.
	    					       editor.putInt("testsCounter", -1);
	    					       // After saving, the store page opens through the market:
	    					       // scheme. If no app handles that, the web store URL is tried,
	    					       // and if that also fails nothing more happens.
	    					       editor.commit();
	    					       setAdditionalProperties("reloadPage", "start");
	    							   
	    					        try {
	    					        	MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, 
	    			                	Uri.parse("market://details?id=com.sylazo.android")));
	    			                } catch (android.content.ActivityNotFoundException anfe) {
	    			                	try {
	    			                		MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, 
		    			                		Uri.parse("http://play.google.com/store/apps/details?id=com.sylazo.android")));
	    			                	}catch(android.content.ActivityNotFoundException anf) {
	    			                		
	    			                	}
	    			                }


	    					        if (dialog != null){
	    					            dialog.dismiss();
	    					        }
	    		               }
	    		           }).setNeutralButton(getResources().getString(R.string.pozniejTxt),
	        		                new DialogInterface.OnClickListener() {
	        		               @Override
	        		               public void onClick(DialogInterface dialog, int id) {
	    						       // The counter is left unchanged, so the dialog comes back
	    						       // after another three finished tests.
	    						       setAdditionalProperties("reloadPage", "start");
	    						          	
	    						       if (dialog != null){
	    					                dialog.dismiss();
	    					            }
	        		               }
	        		           }).setNegativeButton(getResources().getString(R.string.nigdyTxt),
	        		                new DialogInterface.OnClickListener() {
	        		               @Override
	        		               public void onClick(DialogInterface dialog, int id) {
	        		            	   SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
	    					           SharedPreferences.Editor editor = settings.edit();
	    					           // Same permanent opt-out as the positive button, but
	    					           // without opening the store.
	    					           editor.putInt("testsCounter", -1);
	    					           editor.commit();
	        		            	   
	    						       setAdditionalProperties("reloadPage", "start");
	    					       
		       					       if (dialog != null){
		       					           dialog.dismiss();
		       					       }		       
	        		               }
	        		           });
	    		 
	    		 AlertDialog feedbackDialog = feedbackDialogBuilder.create();
	    		 // Showing a dialog for an activity that is already finishing is skipped.
	    		 if(!isFinishing()) {
	    			 feedbackDialog.show();
	    		 }
	    	 }
	    	 
	    	 // Only the exact value "enabled" enables the start button. Any other value, including
	    	 // "disabled", turns it off.
	    	 val = bundle.getString("start_button");
	    	 if(val != null) {
		    	 Button startButton = (Button) findViewById(R.id.startButton);
		    	 if(startButton != null) {
		    		 if(val.equals("enabled")) {
						startButton.setEnabled(true);
				     } else {
			        	startButton.setEnabled(false);
				     }
		    	 }
	    	 }	    	 
	    	 
	    	 // "0" selects the kbps images and "1" the Mbps images. Any other value leaves the
	    	 // images as they are.
	    	 val = bundle.getString("test_results_bg");
	    	 if(val != null) {
	    		 ImageView downloadImg = (ImageView) findViewById(R.id.downloadImg);
		    	 ImageView uploadImg = (ImageView) findViewById(R.id.uploadImg);
		    	 
		    	 if(downloadImg != null && uploadImg != null) {
		    		 if(val.equals("0"))
		    		 {
		    			 downloadImg.setImageDrawable(getResources().getDrawable(R.drawable.download_kbps));
		    			 uploadImg.setImageDrawable(getResources().getDrawable(R.drawable.upload_kbps));
		    		 } else if(val.equals("1")) {
		    			 downloadImg.setImageDrawable(getResources().getDrawable(R.drawable.download_mbps));
		    			 uploadImg.setImageDrawable(getResources().getDrawable(R.drawable.upload_mbps));
		    		 }
		    	 }
	    	 }
	     } 
	}; 
	
	/**
	 * Can be called from any thread. Messages are handled in the order they are sent, one key per
	 * message.
	 */
	public void setAdditionalProperties(String key, String val) {
        Message msg = additionalPropertiesHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(key, val);
        msg.setData(bundle);
        additionalPropertiesHandler.sendMessage(msg);
    }
	
	/**
	 * The static nested handlers below hold the activity only through a WeakReference. Queued
	 * messages therefore don't keep a destroyed activity alive, and they are dropped once it has
	 * been collected.
	 */
	private final animationHandlerClass animationHandler = new animationHandlerClass(this);
	
	private static class animationHandlerClass extends Handler {
        private final WeakReference<MainActivity> mActivity; 

        public animationHandlerClass(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        { 
        	MainActivity activity = mActivity.get();
            if (activity != null)
            {
            	// Any non-empty "animation" value starts the same animation. The value itself is
            	// not inspected.
            	String text = msg.getData().getString("animation");
   		     	if(text != null && text.length() > 0) {
	   		     	ProgressWheel pb = (ProgressWheel) activity.findViewById(R.id.progress_bar);
	   		     	ImageView logo = (ImageView) activity.findViewById(R.id.speedLogo);
	   		     	if(pb != null && logo != null) { 
	   		     		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pb.getLayoutParams());
	   		     		
	    		    	RelativeLayout.LayoutParams speedLogoParams = new RelativeLayout.LayoutParams(logo.getLayoutParams());
						speedLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	   					// The logo's top margin becomes a quarter of the progress wheel height.
	   					// For a 432 px wheel that is 108 px, down from the 144 px that StartLayout
	   					// sets.
	   					speedLogoParams.setMargins(0, params.height/4, 0, 0);
	   					logo.setLayoutParams(speedLogoParams);
	    				     	            
	   				    // Shrinks the logo from 100% to 80% over 1000 ms, pivoting on its
	   				    // horizontal centre and top edge, and keeps the shrunken state after the
	   				    // animation ends. It runs only while the activity is active.
	   				    Animation newAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
	   				    newAnimation.setDuration(1000);
	   				    newAnimation.setFillAfter(true);
	   				    newAnimation.setFillEnabled(true);
	   				    if(newAnimation != null && logo != null && isActive) {
	   				    	logo.startAnimation(newAnimation);
	   				    }
	   		     	}
  			    }
            }
        }
        
	}
	
	public void setAnimation(String key, String val) {
        Message msg = animationHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(key, val);
        msg.setData(bundle);
        animationHandler.sendMessage(msg);
    } 
	
	private final progressHandlerClass progressHandler = new progressHandlerClass(this);
	
	private static class progressHandlerClass extends Handler {
        private final WeakReference<MainActivity> mActivity; 

        public progressHandlerClass(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
        	MainActivity activity = mActivity.get();
            if (activity != null)
            {
            	// Only the "progress" key is read, and a missing key gives 0.
            	int val = msg.getData().getInt("progress", 0);
     	    	ProgressWheel pb = (ProgressWheel) activity.findViewById(R.id.progress_bar);
     	    	if(pb != null) {
     	    		pb.setProgress(val);
     	    	}
  			    
            }
        }
        
	}
	
	/**
	 * Values from 99 up are raised to exactly 100, so 99 shows as 100 and 150 also shows as 100.
	 * The key must be "progress" for the wheel to see the value.
	 */
	public void setProgress(String key, int val) {
		if(val >= 99) {
			val = 100;
		}
		
        Message msg = progressHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt(key, val);
        msg.setData(bundle);
        progressHandler.sendMessage(msg);
    }
	
	private final statusHandlerClass statusHandler = new statusHandlerClass(this);
	
	private static class statusHandlerClass extends Handler {
        private final WeakReference<MainActivity> mActivity;

        public statusHandlerClass(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        { 
        	MainActivity activity = mActivity.get();
            if (activity != null)
            {
            	Bundle bundle = msg.getData();
            	
            	// Non-empty text replaces the download figure and resizes it. Sizing happens only
            	// after the container has been measured.
            	String text = bundle.getString("downloadTxt");
   		     	if(text != null && text.length() > 0) {
   		     		if(activity.downloadTxt != null) {
   		     			activity.downloadTxt.setText(text);
   		     			
   		     			RelativeLayout downloadContent = (RelativeLayout) activity.findViewById(R.id.downloadContent);
   		     			int textLength = text.length();
   		     			if(textLength <= 3) {
   		     				textLength = 4;
   		     			}
   		     			
   		     			if(downloadContent != null) {
   		     				if(downloadContent.getMeasuredWidth() > 0 && downloadContent.getMeasuredHeight() > 0) {
	   		     				// Text size is the container width divided by the character count
	   		     				// times the density, with a minimum count of 4. For 720 px,
	   		     				// density 2 and "12.34" that is 720/(5×2) = 72 sp, while "-"
	   		     				// counts as 4 and gives 90 sp. Top padding is a sixth of the
	   		     				// container height.
	   		     				int textSize = Math.round(downloadContent.getMeasuredWidth()/(textLength*activity.getResources().getDisplayMetrics().density));
	   		     				activity.downloadTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize );
	   		     				
	   		     				int paddingSize = downloadContent.getMeasuredHeight()/6;
	   		     				activity.downloadTxt.setPadding(0, paddingSize, 0, 0);
   		     				}
   		     			}
   		     		}
  			    }
  			    
  			    text = bundle.getString("uploadTxt");
   		     	if(text != null && text.length() > 0) {
   		     		if(activity.uploadTxt != null) {
   		     			activity.uploadTxt.setText(text);
   		     			if(activity.downloadTxt != null) {
   		     				// The upload figure copies the download size in pixels, because
   		     				// getTextSize returns pixels. The two numbers therefore always match,
   		     				// whatever their lengths.
   		     				activity.uploadTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.downloadTxt.getTextSize());
   		     				activity.uploadTxt.setPadding(0, activity.downloadTxt.getPaddingTop(), 0, 0);
   		     			}
   		     		}
  			    }
   		     
   			    // "clear" is a sentinel that empties the unit label on the wheel. Any other text
   			    // becomes the unit.
   			    text = bundle.getString("unitTxt");
	 		     if(text != null && text.length() > 0) {
	 		    	ProgressWheel pb = (ProgressWheel) activity.findViewById(R.id.progress_bar);
		    		if(pb != null) {
		    			if(text.equals("clear")) {
		    				pb.clearTextUnit();
		    			} else {
		    				pb.setTextUnit(text);
		    			}
		    		}
   			    }
	   		     
	 		     // Same "clear" sentinel, applied to the number in the centre of the wheel.
	 		     text = bundle.getString("progressTxt");
	 		     if(text != null && text.length() > 0) {
	 		    	ProgressWheel pb = (ProgressWheel) activity.findViewById(R.id.progress_bar);
		    		if(pb != null) {
		    			if(text.equals("clear")) {
		    				pb.clearText();
		    			} else {
		    				pb.setText(text);
		    			}
		    		}
  			    }
	 		     
	 		     // Sets only the button label. Enabling and disabling the button go through
	 		     // setAdditionalProperties with "start_button".
	 		     text = bundle.getString("startButton");
	 		     if(text != null && text.length() > 0) {
	 		    	 Button startButton = (Button) activity.findViewById(R.id.startButton);
	 		    	 if(startButton != null) {
	 		    		 startButton.setText(text);
	 		    	 }
	 		     }
            } 
        } 
	}
	
	/**
	 * Values are decimal strings of the View visibility constants: "0" for VISIBLE and "8" for
	 * GONE. A non-numeric value makes Integer.valueOf throw NumberFormatException on the UI
	 * thread.
	 */
	private final visiblityHandlerClass visiblityHandler = new visiblityHandlerClass(this);
	
	private static class visiblityHandlerClass extends Handler {
        private final WeakReference<MainActivity> mActivity;

        public visiblityHandlerClass(MainActivity activity) {
            mActivity = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
        	MainActivity activity = mActivity.get();
            if (activity != null)
            {
            	Bundle bundle = msg.getData();
	 		    	
	 			String text = bundle.getString("downloadTxt");
				if(text != null && text.length() > 0) {
					activity.downloadTxt.setVisibility(Integer.valueOf(text));
				}
				
				text = bundle.getString("uploadTxt");
				if(text != null && text.length() > 0) {
					activity.uploadTxt.setVisibility(Integer.valueOf(text));
				}
				
				text = bundle.getString("speedLogo");
				if(text != null && text.length() > 0) {
					ImageView speedLogo = (ImageView) activity.findViewById(R.id.speedLogo);
					if(speedLogo != null) {
						speedLogo.setVisibility(Integer.valueOf(text));
					}
				}
				
				text = bundle.getString("ipContent");
				if(text != null && text.length() > 0) {
					RelativeLayout ipContent = (RelativeLayout) activity.findViewById(R.id.ipContent);
					if(ipContent != null) {
						ipContent.setVisibility(Integer.valueOf(text));
					}
				}
				
				text = bundle.getString("additionalContent");
				if(text != null && text.length() > 0) {
					RelativeLayout additionalContent = (RelativeLayout) activity.findViewById(R.id.additionalContent);
					if(additionalContent != null) {
						additionalContent.setVisibility(Integer.valueOf(text));
					}
				}
				
				// Make the removeAdsButton visible or invisible if the Ads are visible or not
		    	text = bundle.getString("removeAdsButton");
				if(text != null && text.length() > 0) {			 		    	
					Button removeAdsButton = (Button) activity.findViewById(R.id.removeAdsButton);
					if(removeAdsButton != null) {
		    		 // The visible case sizes both buttons from the screen width and the longer of
		    		 // the two button strings. With a width of 720 and string lengths 10 and 7,
		    		 // the base is 10 and the size is 720×4/(10×7) = 41 px after integer division.
		    		 // The start button turns gray and shows the restart text.
		    		 if(Integer.valueOf(text) == View.VISIBLE) { // Ads are not removed
			    		 int removeAdsTextLength = activity.getResources().getString(R.string.removeAdsTxt).length();
			    		 int restartTextLength = activity.getResources().getString(R.string.restartTxt).length();
			    		 
			    		 int baseTextLength;
			    		 
			    		 if(removeAdsTextLength <= restartTextLength) {
			    			 baseTextLength = restartTextLength;
			    		 } else {
			    			 baseTextLength = removeAdsTextLength;
			    		 }
			    		 
			    		 removeAdsButton.setVisibility(Integer.valueOf(text));
			    		 removeAdsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Main.getScreenWidth(activity)*4/(baseTextLength*7));
			    		 
			    		 Button startButton = (Button) activity.findViewById(R.id.startButton);
			    		 if(startButton != null) {			    			 
							 startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_main_gray));
					    	 startButton.setText(activity.getResources().getString(R.string.restartTxt));
					    	 startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Main.getScreenWidth(activity)*4/(baseTextLength*7));
			    		 }
		    		 } else if(Integer.valueOf(text) == View.GONE) { // Ads are removed
		    			 removeAdsButton.setVisibility(Integer.valueOf(text));
		    			 
		    			 Button startButton = (Button) activity.findViewById(R.id.startButton);
			    		 if(startButton != null) {			    			 
							 startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_main));
					    	 startButton.setText(activity.getResources().getString(R.string.restartTxt));
					    	 startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.mainButtonTextSize));
			    		 }
		    		 } else {
		    			 // Other values, such as "4" for INVISIBLE, change only the remove-ads
		    			 // button's visibility and leave the start button as it is.
		    			 removeAdsButton.setVisibility(Integer.valueOf(text));
		    		 }
				  }
	    	}					
            }
        }
	}
	
	/**
	 * Posts one visibility change to visiblityHandler. The value must be a numeric string of a
	 * View visibility constant.
	 */
	public void setVisibility(String key, String value) {
		
        Message msg = visiblityHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        visiblityHandler.sendMessage(msg);
        
    }
	
	/**
	 * Posts one text change to statusHandler. Callers include the worker threads and the Timer
	 * thread.
	 */
	public void setData(String key, String value) {
        Message msg = statusHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        statusHandler.sendMessage(msg);
    }
	
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The screen receiver is registered first and unregistered in onDestroy. onPause reads
		// ScreenMonitor.screenState to decide whether to tear the test down.
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenMonitor();
		registerReceiver(mReceiver, filter);
		
		setContentView(R.layout.linearlayout);
		main = (ViewGroup) findViewById(R.id.linearlayout);
		main.removeAllViewsInLayout();

		main.addView(new StartLayout(this));
		
		// Tracker start screen activity
		SylaZoApp app = (SylaZoApp) getApplication();
		Tracker t = app.getTracker(SylaZoApp.TrackerName.APP_TRACKER);
		t.setScreenName("start");
		t.send(new HitBuilders.AppViewBuilder().build());
		t.setScreenName(null);
		
		// Google Play licence public key, split into parts
		String base1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg3p5hDwTzJEHtAUEZsi/zTTA2HA9W5RM7gA7fY";
		String base2 = "lPEzELXMKMsiCe7OeZnWnRoTE0zdxKoUBJ0vRz01nPjh9qj2f+UOjTuzCe6CrkvlfQZz2gyYFXCpP9MEpv";
		String base3 = "UgpFOG06Nsl84wT0HQaq2KVn9K2C+szGKo/TziMz6OKyAOOLrxBKQbxzVttl2CuS0X05OyP+EHpIrznQP+";
		String base4 = "ih8nAV9d43+8XBE9144/3VXNXtVLVZHga3bPVZG3W0vEMyBkM4ZFdvHOu1ba2FUlPMwpZiNqL2cIJN1pCf";
		String base5 = "1vgrqyJJ4F8kUiPlidxttUMQhrLdIZvLyL0BOKatIOiav+MUU5Cc83UMKwIDAQ";
		String base6 = "AB";
		
		// Setup is asynchronous. The inventory is queried only when setup succeeds, so after a
		// failed setup neither showAd nor hideAd is called and the ad keeps whatever state its
		// layout gives it.
		mHelper = new IabHelper(this, base1 + base2 + base3 + base4 + base5 + base6);
		
		if(mHelper != null) {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
				      if(result.isSuccess()) {
				    	  mHelper.queryInventoryAsync(mGotInventoryListener);
				      }
				   } 
				});
		}
		
		// Fills ipTxt from the server in the background. The same call can also end the process if
		// the server reports a lock.
		new ConnectionInfoTask().execute();
	} 
	@Override
	protected void onResume() {
		// The layout is rebuilt on every resume, so views cached from an earlier layout, such as
		// downloadTxt, are found again in initTests.
		isActive = true;
		// isActive is set before StartLayout is built, because the hint branch of StartLayout
		// shows content only while isActive is true. Progress is reset so a wheel left at an old
		// value starts from 0.
		setContentView(R.layout.linearlayout);
		main = (ViewGroup) findViewById(R.id.linearlayout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		main.removeAllViewsInLayout();

		main.addView(new StartLayout(this));
		setProgress("progress", 0);
		
		new ConnectionInfoTask().execute();
		
		super.onResume();
		
		
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		isActive = false;
		// The teardown runs only when ScreenMonitor.screenState is true. Otherwise a running test
		// keeps going in the background.
		if(ScreenMonitor.screenState) {
			if(transferDialog != null && transferDialog.isShowing()) {
				transferDialog.dismiss();
			}
			transferDialog = null;
			
			if(backDialog != null && backDialog.isShowing()) {
				backDialog.dismiss();
			}
			backDialog = null;
			
			if(pingDialog != null && pingDialog.isShowing()) {
				pingDialog.dismiss();
			}
			pingDialog = null;
		
			// Raising both flags makes the worker threads skip the remaining phases and makes
			// TestsMonitor cancel its timer. classCount is reset for the next run.
			DownloadTest.globalStopFlag = true;
			UploadTest.globalStopFlag = true;
			
			DownloadTest.classCount = 0;
			UploadTest.classCount = 0;
			
			globalTestStatus = false;
			
			// The screen is emptied here, and onResume rebuilds it with a fresh StartLayout.
			setContentView(R.layout.linearlayout);
			main = (ViewGroup) findViewById(R.id.linearlayout);
			main.removeAllViewsInLayout();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 	
		}
		super.onPause();
	}
	/**
	 * Shows a non-cancelable progress dialog, fetches the init data from the server off the UI
	 * thread, then passes the returned string to the callback on the UI thread and dismisses the
	 * dialog. The callback treats "error" as failure.
	 */
	public class PingTask extends AsyncTask<Void, Void, String> {
		MyCallback callback;
		
		public PingTask(MyCallback callback) {
			this.callback = callback;
		}
		@Override
	    protected void onPreExecute() {
			 pingDialog = new Dialog(MainActivity.this,R.style.Theme_Dialog_Translucent);
			 pingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			 pingDialog.setContentView(R.layout.progress_dialog);
			 pingDialog.setCancelable(false);            
		            
	         TextView tv = (TextView)pingDialog.findViewById(R.id.progressDialogTxt);
	         tv.setText(getResources().getString(R.string.laczenieSerwerTxt));		      
	         
	         // Showing a dialog for an activity that is already finishing is skipped.
	         if(!isFinishing()) {
	        	 pingDialog.show(); 
	         }	         
	     }
		@Override
	    protected String doInBackground(Void... params) {
			return SpeedtestApi.getInitData(SpeedtestApi.PRIMARY_API_ADDRESS);
	    }
		@Override
	    protected void onPostExecute(String result) {
			callback.run(result);
			
			if(pingDialog != null) {
				pingDialog.dismiss();
			}	        	      
	    }
	}	
	/**
	 * Assumes the parent activity is Main and asks it to switch tabs.
	 */
	public void switchTabInActivity(int indexTabToSwitchTo){
		((Main) getParent()).switchTab(indexTabToSwitchTo);
	}
	/**
	 * All UI changes here go through the handlers, so they are queued and applied in order before
	 * the test thread posts its own updates.
	 */
	private void initTests(final String initData) {
		globalTestStatus = true;
     	
		RelativeLayout ipContent = (RelativeLayout) findViewById(R.id.ipContent);
		
		boolean showAnimation = true; // animate the logo only while the IP panel is still hidden
		if(ipContent != null) {
			if(ipContent.getVisibility() == View.GONE) {
				showAnimation = true;
			} else {
				showAnimation = false;
			}
		}
		
		downloadTxt = (TextView)findViewById(R.id.downloadTxt);
		uploadTxt = (TextView)findViewById(R.id.uploadTxt);

		// "8" is View.GONE. The IP panel and the remove-ads button stay hidden until finishTests
		// shows them again.
		setAdditionalProperties("start_button", "disabled");
		setVisibility("ipContent", "8");
		setVisibility("removeAdsButton", "8");
		
		new ConnectionInfoTask().execute();
		setData("downloadTxt", "-");
		setData("uploadTxt", "-");
		setData("startButton", getResources().getString(R.string.oczekiwanieTxt));
		if(showAnimation) {
    		setAnimation("animation", "start");
		}
		
		// Decides only which analytics label is sent. Both branches run the same test afterwards.
		final boolean restartClick = actDownload != 0;
		
		if(restartClick) {
			// Tracking the restart button click event with the Mobile App Tracker
			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance(); 
			mobileAppTracker.setEventAttribute1("restart test button");
			mobileAppTracker.measureAction("restart_test");  // Send a measureAction request to track the event
	
			// Tracking the restart button click event with the Google Analytics
			SylaZoApp app = (SylaZoApp) getApplication();
			Tracker t = app.getTracker(SylaZoApp.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder()
				.setCategory("buttons")
				.setAction("click")
				.setLabel("RESTART")
				.build());
		}
		else {
			// Tracking the start button click event with the Mobile App Tracker
			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance(); 
			mobileAppTracker.setEventAttribute1("start test button");
			mobileAppTracker.measureAction("start_test");  // Send a measureAction request to track the event
	
			// Tracking the start button click event with the Google Analytics
			SylaZoApp app = (SylaZoApp) getApplication();
			Tracker t = app.getTracker(SylaZoApp.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder()
				.setCategory("buttons")
				.setAction("click")
				.setLabel("START")
				.build());
		}

		// The speeds are reset to -1, so a phase that never reports a speed counts as invalid in
		// SendResultsTask.
		actDownload = -1;
		actUpload = -1;
		testID = "";
		
		setProgress("progress", 0);
		
		// Both stop flags are cleared before any worker starts. A flag left raised by an earlier
		// onPause would otherwise make the new run skip its phases.
		DownloadTest.globalStopFlag = false;
		UploadTest.globalStopFlag = false;
		
		testType = ConnectionType.getConnectionType(this.getApplicationContext());
		networkName = ConnectionType.getNetworkName(this.getApplicationContext());
		
		// The warning is shown only for connection types 2 and 3 while Main.showTransferWarning is
		// set. Pressing OK or cancelling with back or an outside touch both go on to
		// startDownloadTest, as long as the run has not been aborted meanwhile.
		transferDialog = new Dialog(MainActivity.this,R.style.Theme_Dialog_Translucent);
		transferDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		transferDialog.setContentView(R.layout.transfer_dialog);
		transferDialog.setCancelable(true);
		transferDialog.setCanceledOnTouchOutside(true);
		
		Button okBtn = (Button)transferDialog.findViewById(R.id.okTransferDialogBtn);
		final CheckBox transferDialogCheckBox = (CheckBox)transferDialog.findViewById(R.id.transferDialogCheckBox);
		transferDialogCheckBox.setChecked(true);
		
		transferDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(globalTestStatus) {
					startDownloadTest(initData);
				}
			}
		});
		
		okBtn.setOnClickListener(new View.OnClickListener() { 
					
    		@Override
    		public void onClick(View v) {		
    			// The stored flag is the inverse of the checkbox. A checked box saves false, so
    			// the warning is not shown again, and Main.showTransferWarning is updated to match
    			// for this session.
    			boolean checkBoxResult = true; 
    		    if(transferDialogCheckBox.isChecked()) 
    		    { 
    		    	checkBoxResult = false;
    		    }
    		    
    		    SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
    		    SharedPreferences.Editor editor = settings.edit();
    		    editor.putBoolean("pokazujOstrzezenieCbx", checkBoxResult);
    		    editor.commit();
    		    
    		    Main.showTransferWarning = checkBoxResult;
    		    if(globalTestStatus) {
		        	startDownloadTest(initData);
		        }
    		    
    		    transferDialog.dismiss();
					
    		}
					
		});
		
		// connection types 2 and 3 show the data transfer warning first
		if((testType == 2 || testType == 3) && Main.showTransferWarning) {
			if(!isFinishing()) {
				transferDialog.show();
			}
		} else {
			startDownloadTest(initData);
		}
	}
	
	/**
	 * A test counts as running while its testStatus is true. An empty list returns true at once,
	 * so a run with no usable servers moves straight on.
	 */
	private boolean checkIfDownloadTestsFinished(List<DownloadTest> list) {
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i).testStatus) {
				return false;
			}
		}
		
		return true;
	}
	
	private boolean checkIfUploadTestsFinished(List<UploadTest> list) {
		for(int i = 0; i < list.size(); i++) {
			if(list.get(i).testStatus) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * The whole download phase runs on a new plain thread. The upload phase and finishTests are
	 * chained from that same thread, so the phases never overlap.
	 */
	private void startDownloadTest(final String initData)
	{		
	    final Runnable r = new Runnable() {
	        public void run() {
	        	// A new TestsMonitor timer starts 1 ms later and reports progress for both phases
	        	// until the stop flags end it.
	        	new TestsMonitor(1, SettingsUtils.getTestsMonitorFrequency(getApplicationContext()));
	        	setData("startButton", getResources().getString(R.string.downloadTestTxt));
        		setProgress("progress", 0);
        		setData("downloadTxt", "...");
	            
	        	final int threadsCount = SettingsUtils.getDownloadConnections(testType, getApplicationContext());
	        	
	        	final List<DownloadTest> dtList = new ArrayList<DownloadTest>();
	        	final List<Thread> threadsList = new ArrayList<Thread>();
				
				for(int i = 0; i < threadsCount; i++) {
				// Servers answering "error" or "-" are skipped, so fewer threads than threadsCount
				// may start. Each URL gets a nocache suffix of its index plus one, so index 0 gets
				// "?nocache=1".
				final String server = SpeedtestApi.getServerDownloadCheck(initData, i);
					if(!server.equals("error") && !server.equals("-")) {
						dtList.add(new DownloadTest(server+"?nocache="+Integer.valueOf(i+1).toString(), i+1, testType, getApplicationContext()));
						threadsList.add(new Thread(dtList.get(dtList.size()-1))); 
					}
				}

				for(int i = 0; i < threadsList.size(); i++) {
					if(threadsList.get(i) != null) {
						threadsList.get(i).start();
					}
				}
				
	            
				// Busy-waits in 1 ms steps until every DownloadTest reports that it has finished.
				// An interrupt is only printed, and polling continues.
				while(!checkIfDownloadTestsFinished(dtList)) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				
	            // globalStopFlag is set by onPause while a test runs. When it is set, the upload
	            // phase and finishTests are skipped, so results are neither shown nor saved.
	            if(DownloadTest.globalStopFlag == false)
	            {	            	
	            	setProgress("progress", 100);
	                
	            	// df always uses '.' and at least two decimals whatever the locale. df2 prints
	            	// whole numbers, and DecimalFormat's default half-even rounding turns 1234.5
	            	// into "1234".
	            	DecimalFormat df = new DecimalFormat("#.##");
	    			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
					dfs.setDecimalSeparator('.');		    					
					df.setDecimalFormatSymbols(dfs);
					df.setMinimumFractionDigits(2);
	        		
	    			DecimalFormat df2 = new DecimalFormat("#");
	    			
	        		// The speed is shown as a whole number when Main.unit is 0, or divided by 1024
	        		// when it is 1. For example, 5120 gives "5.00" and 5 gives 0.0049, shown as "<
	        		// 0.01". A speed of 0 or less shows "!" and marks the result invalid.
	        		double sc = DownloadTest.TestMonitor.getSpeed();
	        		if(sc > 0) {
        				// The stored value is truncated, so 1234.9 is stored as 1234.
        				actDownload = Double.valueOf(sc).intValue();
	        			if(Main.unit == 0)
		        		{
		        			setData("downloadTxt", df2.format(sc));
		        			
		        		} else if(Main.unit == 1) {
		        			if(sc == 0) {
			        			setData("downloadTxt", "0");
			        		}
			        		else if(sc/1024 < 0.01) {
			        			setData("downloadTxt", "< 0.01");
			        		}
			        		else
			        		{
			        			setData("downloadTxt", df.format(sc/1024));
			        		}
		        		}
	        		}
	        		else {
        				actDownload = -1;
	        			setData("downloadTxt", "!");
	        		}	
	        		
	        		DownloadTest.TestMonitor.setFlag(true);
	        		
	        		// Upload starts only after the download phase has finished and has not been
	        		// aborted.
	        		startUploadTest(initData);
	            }
	        }
	    };

	    new Thread(r).start();
	}
	
	/**
	 * Mirrors the download phase. Each UploadTest gets its zero-based index and the plain server
	 * URL, with no nocache suffix.
	 */
	private void startUploadTest(final String initData)
	{
	    final Runnable r2 = new Runnable() {
	        public void run() {
	    		setData("startButton", getResources().getString(R.string.uploadTestTxt));
	    		setProgress("progress", 0);
	        	setData("uploadTxt", "...");
	        	
	        	final int threadsCount = SettingsUtils.getUploadConnections(testType, getApplicationContext());
	        	
	        	final List<UploadTest> utList = new ArrayList<UploadTest>();
	        	final List<Thread> threadsList = new ArrayList<Thread>();
				
				for(int i = 0; i < threadsCount; i++) {
					
					final String server = SpeedtestApi.getServerUploadCheck(initData, i);
					if(!server.equals("error") && !server.equals("-")) {
						utList.add(new UploadTest(server, "", i, testType, getApplicationContext())); 
						threadsList.add(new Thread(utList.get(utList.size()-1)));
					}
				}
				
				for(int i = 0; i < threadsList.size(); i++) {
					if(threadsList.get(i) != null) {
						threadsList.get(i).start();
					}
				}
	    		
				// Same 1 ms polling as the download phase, here over the UploadTest list.
				while(!checkIfUploadTestsFinished(utList)) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				if(UploadTest.globalStopFlag == false)
	            {	         	            	
	            	setProgress("progress", 100); 
	            	
	            	DecimalFormat df = new DecimalFormat("#.##");
	    			DecimalFormatSymbols dfs = new DecimalFormatSymbols();
					dfs.setDecimalSeparator('.');		    					
					df.setDecimalFormatSymbols(dfs);
					df.setMinimumFractionDigits(2);
	        		
	    			DecimalFormat df2 = new DecimalFormat("#");
	    			
	        		double sc = UploadTest.TestMonitor.getSpeed();
	        		// actUpload is assigned before the check, and it is overwritten with -1 when
	        		// the speed is 0 or less.
	        		actUpload = Double.valueOf(sc).intValue();
	        		if(sc > 0) {
	        			if(Main.unit == 0)
		        		{
		        			setData("uploadTxt", df2.format(sc));
		        			
		        		} else if(Main.unit == 1) {
		        			if(sc == 0) {
			        			setData("uploadTxt", "0");
			        		}
			        		else if(sc/1024 < 0.01) {
			        			setData("uploadTxt", "< 0.01");
			        		}
			        		else
			        		{
			        			setData("uploadTxt", df.format(sc/1024));
			        		}
		        		}
	        		} else {
        				actUpload = -1;
	        			setData("uploadTxt", "!");
	        		}
	        		
	        		UploadTest.TestMonitor.setFlag(true);
	        		
	        		// The 1.5 s pause keeps the final upload figure on screen before finishTests
	        		// resets the progress and the button text.
	        		try {
						Thread.sleep(1500);	        			
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            	
	        		finishTests(initData);	        		
	            }
	        }
	    };

	    new Thread(r2).start();
	}
	
	/**
	 * Runs on the upload worker thread. The IP parsed from initData is passed to SendResultsTask
	 * and stored as the last column of the database row.
	 */
	private void finishTests(final String initData) {
		new SendResultsTask().execute(SpeedtestApi.getIp(initData));
		
		globalTestStatus = false;
		
    	setProgress("progress", 0);
    	setData("startButton", getResources().getString(R.string.startTxt));
    	setAdditionalProperties("start_button", "enabled");
    	
    	// Only a VISIBLE ad makes the remove-ads button visible. INVISIBLE, GONE, any other value
    	// or a missing ad view all hide it.
    	AdView ad = (AdView) getParent().findViewById(R.id.main_ad);	
		if(ad != null) {
			if(ad.getVisibility() == View.VISIBLE) {
				setVisibility("removeAdsButton", "0");
			} else if(ad.getVisibility() == View.INVISIBLE) {
				setVisibility("removeAdsButton", "8");
			} else if(ad.getVisibility() == View.GONE) {
				setVisibility("removeAdsButton", "8");
			} else {
				setVisibility("removeAdsButton", "8");
			}
		}
		else {
			setVisibility("removeAdsButton", "8");
		}
    	
    	setData("unitTxt", "clear");
		setData("progressTxt", "clear");
    	
		// The IP panel is shown again after the run. Its text is refreshed by the
		// ConnectionInfoTask started next.
		setVisibility("ipContent", "0");
    	
		new ConnectionInfoTask().execute();
    	
    	SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // A missing counter starts at 0. It cycles 0→1→2→0, so the feedback dialog appears on
        // every third finished test, and -1 stays -1 permanently.
        int testsCounter = settings.getInt("testsCounter", 0);
        
        if(testsCounter != -1) {
        	testsCounter = (testsCounter + 1)%3;	// Pokaz Feedback Dialog co 3 testy
        }
        
        settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("testsCounter", testsCounter);
		editor.commit();
        
		if(testsCounter == 0) {
			setAdditionalProperties("feedbackDialog", "");
		}
	}
	
    /**
     * Runs the posting, database and analytics work for one finished test off the UI thread. It
     * reads the activity's speed fields as they are when doInBackground runs.
     */
    public class SendResultsTask extends AsyncTask<String, Void, Void> {
		
		@Override
	    protected void onPreExecute() {	       	            
	     }
		@Override
	    protected void onPostExecute(Void unused) {			
	    }
		@Override
	    protected Void doInBackground(String... params) {
			// The result is posted to the server only when Main.sentStats is set and both speeds
			// are valid. Otherwise testID stays "" as set in initTests.
			if(Main.sentStats) { 
				if(actDownload != -1 && actUpload != -1) {
					testID = SpeedtestApi.postResult(Integer.valueOf(actDownload).toString(), Integer.valueOf(actUpload).toString(), Integer.valueOf(SettingsUtils.getDownloadTimeInSeconds(testType, getApplicationContext())).toString(),Integer.valueOf(SettingsUtils.getDownloadConnections(testType, getApplicationContext())).toString(), Integer.valueOf(SettingsUtils.getUploadTimeInSeconds(testType, getApplicationContext())).toString(), Integer.valueOf(SettingsUtils.getUploadConnections(testType, getApplicationContext())).toString(), Integer.valueOf(testType).toString(), networkName);
				}
			}
			
			if(actDownload != -1 && actUpload != -1) {
				// The timestamp comes from Calendar.getInstance, so it is in the device's default
				// time zone. The database is opened and closed around a single insert.
				Calendar c = Calendar.getInstance();
				@SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	    		String formattedDate = df.format(c.getTime());
				dbAdapter = new DbAdapter(getApplicationContext());
				dbAdapter.open();
				dbAdapter.insertData(testID, Integer.valueOf(actDownload).toString(), Integer.valueOf(actUpload).toString(), Integer.valueOf(SettingsUtils.getDownloadTimeInSeconds(testType, getApplicationContext())).toString(),Integer.valueOf(SettingsUtils.getDownloadConnections(testType, getApplicationContext())).toString(), Integer.valueOf(SettingsUtils.getUploadTimeInSeconds(testType, getApplicationContext())).toString(), Integer.valueOf(SettingsUtils.getUploadConnections(testType, getApplicationContext())).toString(), formattedDate, Integer.valueOf(testType).toString(), networkName, params[0]);
				dbAdapter.close();
			}
			
			// Tracking finished tests and their results with Mobile App Tracker and Google Analytics
	        SylaZoApp app = (SylaZoApp) getApplication();
	        // The "finished" event and the tests_finished action are sent for every completed run,
	        // valid or not.
	        Tracker t = app.getTracker(SylaZoApp.TrackerName.APP_TRACKER);
	        t.send(new HitBuilders.EventBuilder()
	            .setCategory("tests")
	            .setAction("finished")
	            .build());
				
			MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance(); 
			mobileAppTracker.measureAction("tests_finished");
				
	        // The analytics label uses the same Mbps-style text as the screen. For example, 2048
	        // gives "2.00", 5 gives "< 0.01", and an invalid speed of -1 is written as "error".
	        if(actDownload != -1 && actUpload != -1) {
				DecimalFormat df = new DecimalFormat("#.##");
				DecimalFormatSymbols dfs = new DecimalFormatSymbols();
				dfs.setDecimalSeparator('.');		    					
				df.setDecimalFormatSymbols(dfs);
				df.setMinimumFractionDigits(2);
		
				String downloadData;
				if(actDownload == 0) {
					downloadData = "0";
				}
				else if(actDownload/1024.0 < 0.01) {
					downloadData = "< 0.01";
				}
				else
				{
					downloadData = df.format(actDownload/1024.0);
				}
		
				String uploadData;
				if(actUpload == 0) {
					uploadData = "0";
				}
				else if(actUpload/1024.0 < 0.01) {
					uploadData = "< 0.01";
				}
				else
				{
					uploadData = df.format(actUpload/1024.0);
				}
		
				t.send(new HitBuilders.EventBuilder()
					.setCategory("tests")
					.setAction("results")
					.setLabel("download: "+downloadData+" upload: "+uploadData)
					.build());
				} else if(actDownload != -1) {
					DecimalFormat df = new DecimalFormat("#.##");
					DecimalFormatSymbols dfs = new DecimalFormatSymbols();
					dfs.setDecimalSeparator('.');		    					
					df.setDecimalFormatSymbols(dfs);
					df.setMinimumFractionDigits(2);
		
					String downloadData;
					if(actDownload == 0) {
						downloadData = "0";
					}
					else if(actDownload/1024.0 < 0.01) {
						downloadData = "< 0.01";
					}
					else
					{
						downloadData = df.format(actDownload/1024.0);
					}
		
					t.send(new HitBuilders.EventBuilder()
						.setCategory("tests")
						.setAction("results")
						.setLabel("download: "+downloadData+" upload: error")
						.build());
				} else if(actUpload != -1) {
					DecimalFormat df = new DecimalFormat("#.##");
					DecimalFormatSymbols dfs = new DecimalFormatSymbols();
					dfs.setDecimalSeparator('.');		    					
					df.setDecimalFormatSymbols(dfs);
					df.setMinimumFractionDigits(2);
		
					String uploadData;
					if(actUpload == 0) {
						uploadData = "0";
					}
					else if(actUpload/1024.0 < 0.01) {
						uploadData = "< 0.01";
					}
					else
					{
						uploadData = df.format(actUpload/1024.0);
					}
		
					t.send(new HitBuilders.EventBuilder()
						.setCategory("tests")
						.setAction("results")
						.setLabel("download: error upload: "+uploadData)
						.build());
				} else {
					t.send(new HitBuilders.EventBuilder()
						.setCategory("tests")
						.setAction("results")
						.setLabel("download: error upload: error")
						.build());
				}
			
	    	return null;	                
	    }
	}

	/**
	 * While a test is running, back asks for confirmation: Yes finishes the activity and No only
	 * closes the dialog. Otherwise Main.tabsHistory is walked back, or the activity finishes when
	 * there is no earlier tab.
	 */
	@Override
	public void onBackPressed() {
		if(globalTestStatus) {
			backDialog = new Dialog(MainActivity.this,R.style.Theme_Dialog_Translucent);
			backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	 	
	 		backDialog.setContentView(R.layout.back_dialog);
	 		backDialog.setCancelable(false);
	 		
	 		final Button yesBtn = (Button)backDialog.findViewById(R.id.yesBackDialogBtn);
	 		final Button noBtn = (Button)backDialog.findViewById(R.id.noBackDialogBtn);
	 		
	 		noBtn.setOnClickListener(new View.OnClickListener() { 
				
        		@Override
        		public void onClick(View v) {
        			backDialog.dismiss();
        		}
	 		});
	 		
	 		yesBtn.setOnClickListener(new View.OnClickListener() { 
				
        		@Override
        		public void onClick(View v) {
        			backDialog.dismiss();
        			finish();
        		}
	 		});
	 		
	 		if(!isFinishing()) {
	 			backDialog.show();
	 		}
		} else {
			if(Main.tabsHistory != null && Main.tabsHistory.size() > 1) {
				// Removes the current tab, reads the previous one and removes that entry too
				// before switching. With history [0, 2, 1] this leaves [0] and switches to tab 2.
				Main.tabsHistory.remove(Main.tabsHistory.size()-1);
				int tabNumberHB = Main.tabsHistory.get(Main.tabsHistory.size()-1);
				Main.tabsHistory.remove(Main.tabsHistory.size()-1);
				switchTabInActivity(tabNumberHB);
			} else {
				finish();
			}
		}
	}
	/**
	 * Fetches the init data in the background and stores the IP, or "-" when the fetch returns
	 * "error". onPostExecute writes it only when ipTxt exists and is visible.
	 */
	public class ConnectionInfoTask extends AsyncTask<Void, Void, Void> {
		
		String ipText;
	
		@Override
	    protected void onPreExecute() {	       	            
	     }
		@Override
	    protected void onPostExecute(Void unused) {
			 TextView ipTxt = (TextView) findViewById(R.id.ipTxt);
			 if(ipTxt != null && ipTxt.getVisibility() == View.VISIBLE) {
				 ipTxt.setText(ipText);
			 }
	    }
		@Override
	    protected Void doInBackground(Void ... nothing) {
			String data = SpeedtestApi.getInitData(SpeedtestApi.PRIMARY_API_ADDRESS);
	    	 if(!data.equals("error")) {
	    		 // When the server data reports a lock, the process is ended at once with
	    		 // System.exit(0).
	    		 if(SpeedtestApi.getLock(data)) {
	    			 System.exit(0);
	    		 }
	    	 	 ipText = SpeedtestApi.getIp(data);
	    	 } else {
	    		 ipText = "-";
	    	 }
	    	 
	    	 return null;
	    }
	}
	/**
	 * Each startDownloadTest creates a new Timer with a 1 ms delay and a period from
	 * SettingsUtils. Its task reports download progress until DownloadTest.globalStopFlag is true,
	 * then upload progress until UploadTest.globalStopFlag is also true, and then cancels its own
	 * timer.
	 */
	private class TestsMonitor {
		Timer timer = new Timer();
		public TestsMonitor(int delay, int period) {
		    timer.scheduleAtFixedRate(new PeriodicTask(), delay, period);
		}
		private class PeriodicTask extends TimerTask {
		    @Override
		    public void run(){
		    	if(!DownloadTest.globalStopFlag) {
					// Progress is elapsed time over the configured duration. For example, 5000 of
					// 10000 gives 50. Once the elapsed time passes the duration, updates stop
					// until the flag changes.
					if(DownloadTest.TestMonitor.getTimeDifference() <= SettingsUtils.getDownloadTime(testType, getApplicationContext())) {
						setProgress("progress", Double.valueOf(DownloadTest.TestMonitor.getTimeDifference()*100.0/SettingsUtils.getDownloadTime(testType, getApplicationContext())).intValue());
						
						DecimalFormat df = new DecimalFormat("#.##");
           			 	DecimalFormatSymbols dfs = new DecimalFormatSymbols();
           			 	dfs.setDecimalSeparator('.');	            			 	
           			 	df.setDecimalFormatSymbols(dfs);
           			 	df.setMinimumFractionDigits(2);
           				
           			 	DecimalFormat df2 = new DecimalFormat("#");
           				
           				// Same display rules as the final result: a whole number when Main.unit is
           				// 0, or divided by 1024 with the "< 0.01" floor when it is 1, together
           				// with the matching unit label.
           				double sc = DownloadTest.TestMonitor.getSpeed();
           				if(Main.unit == 0)
	            		{
           					setData("progressTxt", df2.format(sc));
           					setData("unitTxt", getResources().getString(R.string.kbpsTxt));
	            		} else if(Main.unit == 1) {
	            			if(sc == 0) {
		            			setData("progressTxt", "0");
		            		}
		            		else if(sc/1024 < 0.01) {
		            			setData("progressTxt", "< 0.01");
		            		}
		            		else
		            		{
		            			setData("progressTxt", df.format(sc/1024));
		            		}
	            			
	            			setData("unitTxt", getResources().getString(R.string.mbpsTxt));
	            		}
					}
		    	} else if(!UploadTest.globalStopFlag) {
		    		if(UploadTest.TestMonitor.getTimeDifference() <= SettingsUtils.getUploadTime(testType, getApplicationContext())) {
		    			setProgress("progress", Double.valueOf(UploadTest.TestMonitor.getTimeDifference()*100.0/SettingsUtils.getUploadTime(testType, getApplicationContext())).intValue());
		    			
				    	DecimalFormat df = new DecimalFormat("#.##");
           			 	DecimalFormatSymbols dfs = new DecimalFormatSymbols();
           			 	dfs.setDecimalSeparator('.');	            			 	
           			 	df.setDecimalFormatSymbols(dfs);
           			 	df.setMinimumFractionDigits(2);
           				
           			 	DecimalFormat df2 = new DecimalFormat("#");
           				
           				// Upload counterpart of the same progress and speed display.
           				double sc = UploadTest.TestMonitor.getSpeed();
           				if(Main.unit == 0)
	            		{
           					setData("progressTxt", df2.format(sc));
           					setData("unitTxt", getResources().getString(R.string.kbpsTxt));
	            		} else if(Main.unit == 1) {
	            			if(sc == 0) {
		            			setData("progressTxt", "0");
		            		}
		            		else if(sc/1024 < 0.01) {
		            			setData("progressTxt", "< 0.01");
		            		}
		            		else
		            		{
		            			setData("progressTxt", df.format(sc/1024));
		            		}
	            			
	            			setData("unitTxt", getResources().getString(R.string.mbpsTxt));
	            		}
		    		}
		    	} else {
		    		timer.cancel();
		    	}
		    }    
		}
	}
	
	/**
	 * Builds one of two screens. The hint screen needs Main.showHints, a usable WebView cache
	 * database and an active activity. When hints are wanted but the activity is inactive, the
	 * layout stays empty. Otherwise the sized start screen with the progress wheel is built.
	 */
	private class StartLayout extends RelativeLayout {
		
		public StartLayout(Context context) {
			super(context);
			if(Main.showHints && !webViewIsProbablyCorrupted(getApplicationContext())) {
				if(isActive) {
		            addView(getLayoutInflater().inflate(R.layout.hint_layout, null));
		   
		            // The accept button lives in the parent activity's layout. Clicking it saves
		            // false under the hints preference, clears Main.showHints and posts
		            // reloadPage, which rebuilds the screen without hints.
		            final Button akceptujeButton = (Button) MainActivity.this.getParent().findViewById(R.id.akceptujeButton);
		            akceptujeButton.setVisibility(View.VISIBLE);
		            if(akceptujeButton != null) {
		            	akceptujeButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
					            SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
							    SharedPreferences.Editor editor = settings.edit();
							    editor.putBoolean("wyswietlajWskazowkiCbx", false);
							    editor.commit();
							    
							    Main.showHints = false;
							    akceptujeButton.setVisibility(View.GONE);
							    setAdditionalProperties("reloadPage", "start");
							}
						});
	            	}
		            
		            // Loads the raw HTML resource into the WebView with a transparent background,
		            // so the layout's background shows through.
		            WebView wv = (WebView) findViewById(R.id.webview);
		    		String data = ResourceUtils.loadResToString(R.raw.content, MainActivity.this);
		    		wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", "about:blank");
		    		wv.setBackgroundColor(Color.TRANSPARENT);
				}
	    	} else {
		    	// The test_results_bg message picks the kbps or Mbps result images to match
		    	// Main.unit.
		    	addView(getLayoutInflater().inflate(R.layout.start_layout, null));
		    	
		    	if(Main.unit == 0)
        		{
					setAdditionalProperties("test_results_bg", "0");
        		} else if(Main.unit == 1) {
            		setAdditionalProperties("test_results_bg", "1");
        		}
	    		
	    		TextView ipTxt = (TextView) findViewById(R.id.ipTxt);
	    		if(ipTxt != null) {
	    			ipTxt.setText(getResources().getString(R.string.brakDanychTxt2));
	    		}
	    		
	    		ProgressWheel pb = (ProgressWheel) findViewById(R.id.progress_bar);
	    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pb.getLayoutParams());
	
	    		// The wheel is a square, 48% of the screen height. At a height of 900 that gives
	    		// 432 px, so the padding is 10 px on each side and the bar is 38 px wide. At 800
	    		// it gives 384 px, padding 8 and bar 33, after integer division.
	    		params.height = (Main.getScreenHeight(MainActivity.this)*48)/100; 
	    		params.width = params.height;
	    		pb.setPaddingBottom((params.width*10)/432);
	    		pb.setPaddingTop((params.width*10)/432);
	    		pb.setPaddingLeft((params.width*10)/432);
	    		pb.setPaddingRight((params.width*10)/432);
	    		pb.setBarWidth((params.width*38)/432);
	    		params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    		
	    		View progressSpacingView = findViewById(R.id.progressSpacingView);
	    		if(progressSpacingView != null && params != null) {
	    			// On screens 600 or taller, the spacer is 40/512 of the wheel, so 33 px for
	    			// 432. Shorter screens use a spacer of about 10 dp and pull the buttons in by
	    			// half of it at the top and bottom. For density 2, the spacer is 20 px and the
	    			// buttons get -10 px padding.
	    			if(Main.getScreenHeight(MainActivity.this) >= 600) {
	    				RelativeLayout.LayoutParams progressSpacingViewParams = new RelativeLayout.LayoutParams(progressSpacingView.getLayoutParams());
			    		progressSpacingViewParams.height = (params.height*40)/512; 
			    		progressSpacingView.setLayoutParams(progressSpacingViewParams);
			    		
			    		params.addRule(RelativeLayout.BELOW, R.id.progressSpacingView);    		
	    			} else {
	    				LinearLayout buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
	        			if(buttonsLayout != null) {
	        				RelativeLayout.LayoutParams progressSpacingViewParams = new RelativeLayout.LayoutParams(progressSpacingView.getLayoutParams());
	        				int spacingHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  10, getResources().getDisplayMetrics())/2);
				    		progressSpacingViewParams.height = spacingHeight*2; 
				    		progressSpacingView.setLayoutParams(progressSpacingViewParams);
				    		
				    		params.addRule(RelativeLayout.BELOW, R.id.progressSpacingView);
				    		
				    		buttonsLayout.setPadding(0, -spacingHeight, 0, -spacingHeight);
	        			} else {
	        				progressSpacingView.setVisibility(View.GONE);
	        			}
	    			}
	    		}
	    		
	    		// The same params object is given to additionalContent, so it takes the wheel's
	    		// size, position and rules and sits over it.
	    		pb.setLayoutParams(params);	    		
	    		RelativeLayout additionalContent = (RelativeLayout) findViewById(R.id.additionalContent);
	    		additionalContent.setLayoutParams(params);
	    		
	    		RelativeLayout ipContent = (RelativeLayout) findViewById(R.id.ipContent);
	    		if(ipContent != null) {
	    			RelativeLayout.LayoutParams ipParams = new RelativeLayout.LayoutParams(ipContent.getLayoutParams());
		    		// For a 432 px wheel, the IP panel is 69 px high, with margins of 8 px above
		    		// and 14 px below. It starts hidden and finishTests shows it after a run.
		    		ipParams.height = (params.height*16)/100;
		    		ipParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		    		ipParams.setMargins(0, params.height/50, 0, params.height/30);
					ipParams.addRule(RelativeLayout.BELOW, R.id.speedLogo);	
					ipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					ipContent.setLayoutParams(ipParams);
					ipContent.setVisibility(View.GONE);
					
					if(ipTxt!=null && Main.getScreenHeight(MainActivity.this) < 500 && Main.getScreenHeight(MainActivity.this) > 0) { // smaller IP text on screens lower than 500 (0 = height not known yet)
						// The IP text shrinks by 4 px from its current size.
						ipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ipTxt.getTextSize()-4);
					}
	    		}
	    		
	    		ImageView speedLogo = (ImageView) findViewById(R.id.speedLogo);
	    		if(speedLogo != null) {
	    			speedLogo.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.netmeter-home.example/app.php")));
						}
					});
	    			
		    		RelativeLayout.LayoutParams speedLogoParams = new RelativeLayout.LayoutParams(speedLogo.getLayoutParams());
		    		// The logo is 30% of the wheel height, with its width scaled by 266/131. For a
		    		// 432 px wheel, that gives a height of 129 and a width of 261, with a 144 px
		    		// top margin that the start animation later moves to 108.
		    		speedLogoParams.height = ((params.height*30)/100);
					speedLogoParams.width = (speedLogoParams.height*266)/131;
					speedLogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					speedLogoParams.setMargins(0, params.height/3, 0, 0);
					speedLogo.setLayoutParams(speedLogoParams);
	    		}
	    		
	    		Button startButton = (Button) findViewById(R.id.startButton);
	    		if(startButton != null) {
	    			startButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Without a connection, only a toast appears. Otherwise PingTask
							// fetches the init data, and the test starts only if the activity is
							// still active when the result arrives.
							if(ConnectionType.isConnected(getApplicationContext()) == true)
							{
								PingTask pt = new PingTask(new MyCallback() {
									
									@Override
									public void run(Object result) {
										if(!result.equals("error")) {
											if(MainActivity.isActive) {
												new ConnectionInfoTask().execute();
												initTests(result.toString());
											}
										}
										else {
											showToast(getResources().getString(R.string.brakPolaczeniaSerwerTxt));
										}
									}
								});
								
								pt.execute();	
							}
							else {
								showToast(getResources().getString(R.string.brakPolaczeniaTxt));
							}
						}
					});
	    		}
	    	}
		}
	}
	/**
	 * Takes a result object. PingTask passes it the server's init data string, or "error".
	 */
	public interface MyCallback {

	    void run(Object result);
	}
	
	@Override
	protected void onDestroy() {	
		// Tears down what onCreate set up. mHelper is nulled so that buyClick does nothing
		// afterwards, and the receiver registered in onCreate is unregistered here.
		if(dbAdapter != null) {
			dbAdapter.close();
		}
		
	    if (mHelper != null) {
	    	mHelper.dispose();
	    }
	    mHelper = null;
	    
	    unregisterReceiver(mReceiver);
	        
	    Main.onDestroy(this);
	    super.onDestroy();
	}
	
}
