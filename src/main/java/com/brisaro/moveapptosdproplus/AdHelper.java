/*
 * Wraps Google Mobile Ads interstitial and banner loading around the context, ad unit id,
 * container and listener given at construction. loadInterstitial must run before
 * isInterstitialLoaded or showInterstitial can return true, since both read the interstitial field
 * it sets. loadBanner picks a banner size from the screen diagonal that getScreenDiagonalInches
 * computes, then adds a new AdView to the container.
 */
package com.brisaro.moveapptosdproplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdHelper extends android.support.v7.app.AppCompatActivity {

	String adUnitId;
	LinearLayout adContainer;
	AdListener adListener;
	Context context;
    /**
     * Read only in showInterstitial's fallback branch, to decide whether the activity behind
     * context is finished.
     */
    Boolean finishOnClose;
	com.google.android.gms.ads.InterstitialAd interstitial=null;
	
	public AdHelper(Context context, String adUnitId, LinearLayout adContainer, AdListener adListener) {
		super();
		this.context = context;
		this.adUnitId = adUnitId;
		this.adContainer = adContainer;
		this.adListener = adListener;
	}
	
	/**
	 * The diagonal is the hypotenuse of the physical width and height, each being pixels divided
	 * by dots per inch. For 1080x1920 px at 480 dpi on both axes that is 2.25 in and 4 in, so
	 * sqrt(5.0625 + 16) is about 4.59 in.
	 */
	@SuppressLint("NewApi") public double getScreenDiagonalInches() {
		  DisplayMetrics dm = context.getResources().getDisplayMetrics();

		  double x = Math.pow(dm.widthPixels / (double) dm.xdpi, 2);
		  double y = Math.pow(dm.heightPixels / (double) dm.ydpi, 2);
		  return Math.sqrt(x + y);
	}

	public boolean isInterstitialLoaded(){
		if(interstitial != null) return interstitial.a();
		else return false;
	}
	
	public void loadInterstitial(){
		// Each call builds a fresh interstitial that replaces the previous one, so the listener
		// from the constructor gets the callbacks of the latest load.
		interstitial = new com.google.android.gms.ads.InterstitialAd(context);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(adListener);

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	public boolean showInterstitial(){
		if(interstitial != null && interstitial.a()) {
			interstitial.b();
			return true;
			}
		else {
		    // The cast requires context to be an Activity whenever this branch finishes it.
		    if(finishOnClose)((Activity)context).finish();
			return false;
			}
		}
	
	public void loadBanner(){
		com.google.android.gms.ads.AdSize mAdSize = com.google.android.gms.ads.AdSize.f;
		double screeninches = getScreenDiagonalInches();
		// Above 8 in the size is AdSize.c, above 6 in it is AdSize.b, and otherwise it stays
		// AdSize.f, so a 4.59 in phone keeps f.
		if(screeninches > 8.d)mAdSize = com.google.android.gms.ads.AdSize.c;
		else if(screeninches > 6.d)mAdSize = com.google.android.gms.ads.AdSize.b;
		com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(context);
		mAdView.setAdSize(mAdSize);
		
		mAdView.setAdUnitId(adUnitId);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// adContainer must be non-null here, because it is the only place the banner is attached.
		adContainer.addView(mAdView);	
	}
	
}
