/*
 * Android activity that hosts the game view, a banner ad and an interstitial ad, and sets up
 * analytics. onCreate builds a RelativeLayout holding the game view and starts the banner request,
 * leaving BannerLoadListener to attach the banner. It then posts InterstitialLoader to the UI
 * thread and registers an AnalyticsTracker as the event sink. After that,
 * InterstitialClosedListener reloads the interstitial after each close, and ShowAdCallback shows
 * it.
 */
package com.calneza.blocks;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calneza.blocks.ads.Analytics;
import com.calneza.blocks.ads.Interstitials;

import java.util.List;

public class AndroidLauncher extends AndroidApplication {
	protected AdView adView;
	protected InterstitialAd interstitial;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		RelativeLayout layout = new RelativeLayout(this);

		// The title feature and fullscreen flags are set before setContentView, which Android
		// requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		View gameView = initializeForView(new BlocksGame(), config);

		MobileAds.initialize(this, "ADMOB_APP_ID");

		adView = new AdView(this);
		adView.setAdSize(AdSize.g);
		adView.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner starts loading before it is in any layout; BannerLoadListener adds it with
		// adParams, at the bottom-right, once an ad arrives.
		adView.loadAd(adRequest);

		layout.addView(gameView);
		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		adView.setAdListener(new BannerLoadListener(this, layout, adParams));
		setContentView(layout);

		this.runOnUiThread(new InterstitialLoader(this));
		setupAnalytics();
	}

	/**
	 * Each call builds a new tracker from the shared GoogleAnalytics instance.
	 */
	synchronized public Tracker getTracker() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker tracker = analytics.newTracker("GA_TRACKING_ID");
		tracker.a("GA_TRACKING_ID");
		return tracker;
	}

	private void setupAnalytics() {
		Tracker gaTracker = getTracker();
		List<FirebaseApp> firebaseApps = FirebaseApp.getApps(this);
		// Firebase is used only when a FirebaseApp has been initialized; otherwise the null
		// backend makes AnalyticsTracker skip Firebase.
		FirebaseAnalytics firebaseTracker = firebaseApps.isEmpty() ? null : FirebaseAnalytics.getInstance(this);
		Analytics.setSink(new AnalyticsTracker.Builder()
				.setTracker(gaTracker).setFirebase(firebaseTracker).build());
	}

	public void loadInterstitial(String unit) {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(unit);
		requestAdRequest();
		interstitial.setAdListener(new InterstitialClosedListener(this));
		Interstitials.setListener(new ShowAdCallback(this));
	}

	/**
	 * Also called after each interstitial close, so the same InterstitialAd object loads its next
	 * ad.
	 */
	final void requestAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
}
