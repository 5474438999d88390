/*
 * Drives the launch screen through user-consent gathering, an optional notification prompt, a
 * one-time terms dialog, an optional splash interstitial and a one-time language picker, before
 * the start button opens SecondActivity. onCreate asks for a consent update, and both its
 * callbacks and a direct canRequestAds check lead to initAfterConsent; the ads path through
 * initMobileAds is guarded by an AtomicBoolean. initAfterConsent chooses between the terms dialog,
 * on first run, and showSplash. showSplash either goes straight to the language check or races an
 * interstitial load against a countdown timer. The ad callbacks and the timer coordinate through
 * the shared fields interAdLoaded and loadingTimedOut. Flags kept in SharedPreferences, such as
 * "termsncondonce" and "LANG_SHOWN", make the terms and language steps happen only once across
 * launches.
 */
package com.evnonex.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colorfx.android.R;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.CreateSDKApplication;
import com.bramerel.sharekit.FirebaseRemote;

import app.LanguageAdapter;
import app.MenuAdapter;
import app.model.LabelIndex;
import app.network.ApiClient;
import app.network.VersionResponse;
import app.util.CrossPromoHome;
import app.util.PermissionHelper;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launch activity; its own onClick handles only the start button, and the other views get
 * anonymous listeners.
 */
public class MainActivityEditor extends Activity implements View.OnClickListener {
	public CrossPromoHome crossPromoHome;
	public Context appContext;
	public ImageView doneLangButton;
	public ImageView menuButton;
	public ImageView startButton;
	public TextView tryAppText;
	public LinearLayout langLayout;
	public ConsentInformation consentInfo;
	/**
	 * Name of the private preferences file where handleIntentExtras stores the promoted package
	 * name.
	 */
	public static String crossPromoPrefName = "fcm_cross_promo_pref";
	public int screenWidth;
	public Display display;
	/**
	 * Tap guard for the start button; onClick sets it and clears it one second later, so a double
	 * tap within that second is ignored.
	 */
	public boolean startClicked = false;
	/**
	 * Overlay shown while the consent and splash-ad flow runs; while it is visible, onBackPressed
	 * does nothing.
	 */
	public RelativeLayout adLoadingLayout;
	/**
	 * Same default preferences file as prefs; its "notification_req" flag, once true, stops
	 * initAfterConsent from asking for notification permission again.
	 */
	public SharedPreferences notificationPrefs;
	public String languageSelection;
	/**
	 * Copy of the "LANG_SHOWN" preference, which defaults to true until checkLanguageScreen has
	 * shown the picker once.
	 */
	public boolean langScreenShown;

	public SharedPreferences prefs;
	public AlertDialog termsDialog;
	public String interSplash;
	public Dialog loadingDialog;
	public CountDownTimer loadingTimer;
	/**
	 * Set by the timer's onFinish; once true, a later onAdLoaded returns at once and the ad is
	 * never shown.
	 */
	public boolean loadingTimedOut;
	public FirebaseAnalytics analytics;
	/**
	 * Means the interstitial load attempt has ended, because both the success and the failure
	 * callbacks set it true; the timer cancels itself on the next tick once it sees true.
	 */
	public boolean interAdLoaded = false;

	public CommonMethods commonMethods;
	/**
	 * Intent extra keys read by handleIntentExtras; both extras must be present for the promotion
	 * dialog.
	 */
	public static String packageNameKey = "app_package_name";
	public static String bannerUrlKey = "app_banner_url";
	public String appPackageFromFcm = null;
	public String appBannerFromFcm = null;
	/**
	 * Makes initMobileAds, and the initAfterConsent call inside it, run only on the first call of
	 * initMobileAds.
	 */
	public final AtomicBoolean mobileAdsInitialized = new AtomicBoolean(false);
	public FirebaseRemote remoteConfig;

	/**
	 * A failed consent-info update still continues into initAfterConsent (through initMobileAds
	 * when ads can be requested, so it runs once), so the terms or splash flow is never left
	 * waiting on consent.
	 */
	private void logConsentError(FormError formError) {
		Log.e("TAGGDP", "error making updatefailure");
		onConsentFormDone(formError);
	}

	/**
	 * Ads are initialized only when the consent state allows requesting them; otherwise, as after
	 * a form error, the flow goes on to initAfterConsent without them.
	 */
	private void onConsentFormDone(FormError formError) {
		if (formError != null) {
			Log.e("TAGGDP", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
		}
		if (this.consentInfo.canRequestAds()) {
			Log.e("TAGGDP", "initializeMobileAdsSdk");
			initMobileAds();
		} else {
			initAfterConsent();
		}
	}

	/**
	 * Runs when the consent-info update succeeds; the platform shows a form only if one is
	 * required and then calls onConsentFormDone in either case.
	 */
	private void showConsentForm() {
		Log.e("TAGGDP", UserMessagingPlatform.getConsentInformation(this) + " infor");
		Log.e("TAGGDP", consentInfo.getConsentStatus() + " consentstatus");
		UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentFormDone);
	}

	public boolean isOnline() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				// Returns true as soon as any network reports CONNECTED; no service, a null array
				// or any exception all give false.
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * When offline it shows a toast and starts nothing; a failure to launch a viewer (for example,
	 * no app handles the URL) is swallowed silently.
	 */
	public void openUrl(String url) {
		if (isOnline()) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			} catch (Exception e) {

			}

		} else {
			Toast.makeText(MainActivityEditor.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Holds the loaded splash ad from onAdLoaded until it is dismissed or fails to show, when it
	 * is set back to null.
	 */
	public InterstitialAd interstitialAd;

	/**
	 * Reassigned by loadLangNativeAd, loadCrossNativeAd and initAfterConsent in that order, so
	 * after initAfterConsent it is the exit-dialog instance that onBackPressed and showExitDialog
	 * use.
	 */
	public AdmobAds admobAds = null;

	public final boolean hasPermission(String per) {
		PackageManager pm = getApplicationContext().getPackageManager();
		// Checks this app's own package, so the result is granted only if the permission is
		// declared and currently granted.
		int hasPerm = pm.checkPermission(per, getApplicationContext().getPackageName());
		return hasPerm == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
	 * 32 characters, or "" if MD5 is unavailable.
	 */
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// The 0xFF mask turns a negative byte into its unsigned value: byte -1 gives "ff",
				// not a sign-extended "ffffffff".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				// Pads single-digit values: byte 10 gives "a", padded to "0a", so every byte
				// contributes exactly two characters.
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		return "";
	}

	/**
	 * Checked only below Android Q in onClick: index 0 is write and index 1 is read.
	 */
	public static String[] storagePermissions = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE
	};

	/**
	 * Full-screen promotion dialog for the app named in the launch intent; its banner fills 90% of
	 * the screen width and is as tall as the screen is wide.
	 */
	public void showFcmDialog() {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
		dialog.setContentView(R.layout.launch_fcm_dialog);

		// set cancelable for dialog
		dialog.setCancelable(false);

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// This later call is the one in effect, so the dialog can be closed with back as well as
		// with the close button.
		dialog.setCancelable(true);
		final ImageView closeBtn = (ImageView) dialog
				.findViewById(R.id.ad_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		FrameLayout adlayout = (FrameLayout) dialog
				.findViewById(R.id.layoutContainer_dialog);
		adlayout.setVisibility(View.VISIBLE);

		final ImageView nativeAdImage = (ImageView) adlayout
				.findViewById(com.facebook.R.id.image);
		ViewGroup.LayoutParams lay = nativeAdImage.getLayoutParams();

		// Example: on a 1080-pixel-wide screen, 1080 - 108 gives an image 972 wide and 1080 high;
		// the resize below uses the same numbers.
		lay.width = screenWidth - screenWidth / 10;
		nativeAdImage.getLayoutParams().height = screenWidth;
		try {
			if (appBannerFromFcm != null) {
				RequestCreator requestBuilder = Picasso.with(appContext)
						.load(appBannerFromFcm);
				requestBuilder.resize(screenWidth - screenWidth / 10, screenWidth);
				requestBuilder.placeholder(R.drawable.progress_animation);
				requestBuilder.error(com.bramerel.sharekit.R.drawable.error);
				// NO_CACHE skips reading the image from Picasso's disk cache and NO_STORE skips
				// writing it, so each launch downloads the banner again.
				requestBuilder.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
				// The close button is made visible whether the banner loads or fails, so the user
				// can always leave the dialog.
				requestBuilder.into(nativeAdImage, new com.squareup.picasso.Callback() {
					@Override
					public void onSuccess() {
						closeBtn.setVisibility(View.VISIBLE);
					}

					@Override
					public void onError() {
						closeBtn.setVisibility(View.VISIBLE);
					}
				});

			}

			// A tap opens the store listing for the promoted package, closes the dialog and logs a
			// SELECT_CONTENT event; analytics errors are only printed.
			nativeAdImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageFromFcm)));
					dialog.dismiss();
					try {
						Bundle bundle = new Bundle();
						bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageFromFcm);
						bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
						bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
						analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.show();

	}

	public void openSecondActivity() {
		Intent intent = new Intent(this, SecondActivity.class);
		startActivity(intent);
		overridePendingTransition(com.bramerel.sharekit.R.anim.slide_in_right,
				com.bramerel.sharekit.R.anim.slide_out_left);
	}

	/**
	 * Common continuation after consent, reached through initMobileAds or directly from
	 * onConsentFormDone; it starts the terms or splash flow and the native ads.
	 */
	public final void initAfterConsent() {
		CreateSDKApplication.consentDialogOverlap=true;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
			// Asks for notification permission on Android 13 and above, where it must be requested
			// at runtime, unless an earlier answer set "notification_req".
			if (!notificationPrefs.getBoolean("notification_req", false)) {
				requestNotificationPermission();
			}
		}
		// "termsncondonce" defaults to true and is cleared by the terms start button, so only the
		// first launch gets the terms dialog; later launches go straight to the splash.
		if (prefs.getBoolean("termsncondonce", true)) {
			Log.e("TAGGDP", " termsncondonce");
			showTermsDialog();
		} else {
			Log.e("TAGGDP", " initlay");

			adLoadingLayout.setVisibility(View.VISIBLE);
			showSplash();
		}
		// The language native ad loads only while the picker is still due; langScreenShown was
		// read in onCreate before the consent check, which can reach this method.
		if (prefs.getString("native_language", "1").
				equalsIgnoreCase("1") && langScreenShown){
			loadLangNativeAd();
		}
		if (prefs.getString("native_home", "1").equals("1")) {
			
			// Load and set up the native ad
			loadCrossNativeAd();
		}

		// Created last so that admobAds ends up as this dialog-ad instance; refreshAd_dialog
		// preloads the ad that showExitDialog may display.
		admobAds = new AdmobAds(
				appContext,
				"ca-app-pub-0000000000000000/0000000001");
		admobAds.refreshAd_dialog();


	}

	public final void requestNotificationPermission() {
		XXPermissions requestPermission=XXPermissions.with(this);
		requestPermission.permission(Manifest.permission.POST_NOTIFICATIONS);
		requestPermission.request(new OnPermissionCallback(){
			@Override
			public void onGranted(List<String> permissions, boolean allGranted) {
				SharedPreferences.Editor prefsedit = notificationPrefs.edit();
				// A full grant stores false, so the prompt code runs again on later launches; only
				// a partial grant stores true.
				prefsedit.putBoolean("notification_req",!allGranted);
				prefsedit.apply();
			}
			@Override
			public void onDenied(List<String> permissions, boolean doNotAsk) {
				// An ordinary denial stores nothing, so the app asks again next launch; only a
				// "don't ask again" denial sets the flag for good.
				if(!doNotAsk)
					return;
				SharedPreferences.Editor prefsedit = notificationPrefs.edit();
				prefsedit.putBoolean("notification_req",true);
				prefsedit.apply();
			}
		});

	}


	public final void loadInterstitialAd() {

		// The outcome is reported only through the callbacks below, which race the countdown from
		// startLoadingTimer.
		InterstitialAd.load(this,
				"ca-app-pub-0000000000000000/0000000002",
				new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						super.onAdFailedToLoad(loadAdError);
						Log.e("TAG1", " onAdFailedToLoad");
						Log.e("TAG", loadAdError.getMessage());
						interstitialAd = null;
						// A failed load still counts as finished, so the timer stops early and the
						// flow goes on to the language check with the overlay hidden.
						interAdLoaded = true;
						checkLanguageScreen();
						adLoadingLayout.setVisibility(View.GONE);
						Log.e("TAG", "4ad_loading_layout.setVisibility(View.GONE);");

						CreateSDKApplication.interAdShown = true;

					}

					@Override
					public void onAdLoaded(InterstitialAd _interstitialAd) {
						super.onAdLoaded(_interstitialAd);
						// An ad that arrives after the loading limit is dropped: the user has
						// moved on.
						if (loadingTimedOut) return;

						if (!prefs.getBoolean("privacy_start_clicked", false)){

							// "privacy_start_clicked" is set by the terms start button, so right
							// after the terms are accepted no loading dialog is shown before the
							// ad.
							showLoadingDialog();
						}
						interstitialAd = _interstitialAd;
						CreateSDKApplication.interAdShown = true;
						// Each paid impression is reported for revenue tracking together with the
						// ad unit id.
						interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
							@Override
							public void onPaidEvent(AdValue adValue) {
								commonMethods.Paid_Ad_Impression(adValue,"ca-app-pub-0000000000000000/0000000002");
								commonMethods.Daily_Ads_Revenue(adValue);
							}
						});



						Log.e("TAG1", "onAdLoaded");
						interAdLoaded = true;
						interstitialAd
								.setFullScreenContentCallback(
										new FullScreenContentCallback() {
											@Override
											public void onAdDismissedFullScreenContent() {
												Log.e("TAG1", "onAdDismissedFullScreenContent");

												if (loadingDialog != null
														&& loadingDialog.isShowing()) {
													loadingDialog.dismiss();
												}
												// Clearing the flag on dismiss means the loading
												// dialog is shown again for the splash ad on the
												// next launch.
												commonMethods.saveBoolean("privacy_start_clicked", false, appContext);
												interstitialAd = null;
												CreateSDKApplication.interAdShown = true;

											}

											@Override
											public void onAdFailedToShowFullScreenContent(AdError adError) {
												// Called when ad fails to show.

												if (loadingDialog != null
														&& loadingDialog.isShowing()) {
													loadingDialog.dismiss();
												}
												commonMethods.saveBoolean("privacy_start_clicked", false, appContext);
												adLoadingLayout
														.setVisibility(View.GONE);
												Log.e("TAG", "2ad_loading_layout.setVisibility(View.GONE);");
												checkLanguageScreen();

												interstitialAd = null;

												CreateSDKApplication.interAdShown = true;

												Log.e("TAG1", "onAdFailedToShowFullScreenContent");
											}

											@Override
											public void onAdShowedFullScreenContent() {
												Log.e("TAG1", "onAdShowedFullScreenContent");
												// Half a second after the ad is on screen, the
												// loading dialog and overlay behind it are removed
												// and the flag is set true.
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		if (loadingDialog != null
																				&& loadingDialog
																				.isShowing()) {
																			loadingDialog
																					.dismiss();
																		}
																		commonMethods.saveBoolean("privacy_start_clicked", true, appContext);
																		adLoadingLayout
																				.setVisibility(View.GONE);
																		Log.e("TAG", "3ad_loading_layout.setVisibility(View.GONE);");
																	}
																}, 500);

												// Prepares the language screen behind the ad, so it
												// is already in place when the ad is dismissed.
												checkLanguageScreen();

												// This is the only path that leaves interAdShown
												// false; every other outcome of load or show sets it
												// true.
												CreateSDKApplication.interAdShown = false;
											}
										});
						// Shows the ad one second after it loads; the preference and null checks
						// run again because a failure-to-show callback or a changed setting may
						// have intervened.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (prefs
										.getString("inter_splash", "1")
										.equals("1")) {
									if (interstitialAd != null)
										interstitialAd.show(
												MainActivityEditor.this);

								}
							}
						}, 1000);

					}

				});

	}

	public LinearLayout nativeLangContainer;
	public LinearLayout nativeCrossContainer;

	/**
	 * Replaces the main content with the language list: it hides the try text and toolbar and
	 * fills the list from two parallel resource arrays of names and flags.
	 */
	public void showLanguageScreen() {
		prefs.getString("languageToLoad", "en");
		doneLangButton = (ImageView) findViewById(R.id.donelang);
		tryAppText.setVisibility(View.GONE);
		langLayout = (LinearLayout) findViewById(R.id.langLay);
		langLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_language);
		recyclerView.setNestedScrollingEnabled(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(appContext,
				RecyclerView.VERTICAL, false);
		String[] languageArray = appContext.getResources().getStringArray(R.array.languagenames);
		TypedArray imageArray = appContext.getResources().obtainTypedArray(R.array.languageflags);
		LanguageAdapter adapter = new LanguageAdapter(languageArray, imageArray, appContext);

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Only when online is a bottom margin of dimen450 added to the list, the space below the
		// list where the language native ad container sits.
		if (commonMethods.isConnectedToInternet()) {
			Log.e("internet", "internet connected");

			FrameLayout.LayoutParams layoutParams =
					new FrameLayout.LayoutParams(recyclerView.getLayoutParams());
			layoutParams.setMargins(0, 0, 0, (int) appContext.getResources().getDimension(R.dimen.dimen450));
			recyclerView.setLayoutParams(layoutParams);
		}
		// Done only hides the picker and restores the normal screen; any choice of language is
		// left to LanguageAdapter.
		doneLangButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adLoadingLayout.setVisibility(View.GONE);
				Log.e("TAG", "6ad_loading_layout.setVisibility(View.GONE);");

				langLayout.setVisibility(View.GONE);
				tryAppText.setVisibility(View.VISIBLE);
				findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Shows the picker at most once: both defaults, "1" and true, allow it, and writing LANG_SHOWN
	 * false afterwards sends later calls to the else branch, which only hides the overlay.
	 */
	public void checkLanguageScreen() {
		System.out.println("inside_language");
		languageSelection = prefs.getString("language_selection", "1");
		langScreenShown = prefs.getBoolean("LANG_SHOWN", true);
		Log.e("TAG", "language_sel: "+languageSelection + " langScreenShown: " + langScreenShown);
		if (languageSelection.equalsIgnoreCase("1") && langScreenShown) {
			Log.e("TAG","inside_showLangugaeScreen");
			showLanguageScreen();
			commonMethods.saveBoolean("LANG_SHOWN", false, appContext);
		} else {
			adLoadingLayout.setVisibility(View.GONE);
			Log.e("TAG", "5 ad_loading_layout.setVisibility(View.GONE);");
		}
	}

	/**
	 * Builds a new full-screen white dialog on each call and replaces the field; the ad callbacks
	 * dismiss whichever dialog the field holds.
	 */
	public void showLoadingDialog() {
		Log.e("TAG", "showLoadingAdDialog");
		loadingDialog = new Dialog(appContext);

		try {
			loadingDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.WHITE));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingDialog.setContentView(R.layout.loading_ad);
		TextView txtLoading = (TextView) loadingDialog
				.findViewById(com.bramerel.sharekit.R.id.textloading);
		txtLoading.setText("Loading ad");
		loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		loadingDialog.setCancelable(true);
		loadingDialog.show();

	}

	public final void startLoadingTimer() {
		// Upper limit for the splash ad wait in milliseconds, read as a string preference with a
		// default of 15000; a non-numeric value would make parseInt throw.
		int loadingTime = Integer.parseInt(prefs.getString(
				"loadingad", "15000"));
		Log.e("TAG", "loadingTime---" + loadingTime);
		// With the default of 15000 ms and 1000 ms steps, there are about 15 onTick calls before
		// onFinish.
		loadingTimer = new CountDownTimer(loadingTime, 1000) {
			public void onTick(long millisUntilFinished) {
				Log.e("TAG", "onTick " + interAdLoaded);
				// Cancelling here means onFinish never runs, so a loaded ad is not blocked by
				// loadingTimedOut.
				if (interAdLoaded) {
					Log.e("TAG", "adloaded inside: tick countdowm " + interAdLoaded);
					loadingTimer.cancel();
				}
				Log.e("TAG", "inter milisec: " + millisUntilFinished
						+ " sec: " + millisUntilFinished / 1000);

			}

			public void onFinish() {
				Log.e("TAG", "OnFinish");
				// From here on, onAdLoaded ignores any ad that arrives late; the loading dialog
				// and overlay are removed so the screen is usable.
				loadingTimedOut = true;
				interAdLoaded = false;
				if (loadingDialog != null
						&& loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				adLoadingLayout.setVisibility(View.GONE);
				Log.e("TAG444", "1ad_loading_layout.setVisibility(View.GONE);");

			}
		}.start();

	}

	public final void showSplash() {
		interSplash = prefs.getString("inter_splash", "1");
		Log.e("TAG", "INTER-SPLASH: " + interSplash);
		// "0" skips the ad and goes straight to the language check; "1" starts the load and the
		// timer together; any other value matches no case and leaves the overlay as it is.
		switch (interSplash) {
			case "0":
				checkLanguageScreen();
				break;
			case "1":
				loadInterstitialAd();
				startLoadingTimer();
				break;
		}
	}

	public final void fetchAppVersion() {
		final Call<VersionResponse> versionCall = ApiClient
				.createApi().fetchVersion();
		// Asynchronous; a failed request is only logged and nothing is stored.
		versionCall.enqueue(new Callback<VersionResponse>() {
			@Override
			public void onFailure(Call<VersionResponse> call,
						   Throwable t) {
				// Log error here since request failed
				Log.w("AppVersion", "Firebase Version Failure");
			}

			@Override
			public void onResponse(
					Call<VersionResponse> call,
					Response<VersionResponse> response) {
				// Saves the version reported by the response into the "user" preferences, using a
				// synchronous commit. An error status has no body, and nothing is saved.
				if (response.body() == null) return;
				SharedPreferences pref = appContext
						.getSharedPreferences("user", 0);
				// 0 - for private mode
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(
						"fbRalveNorVersion",
						response.body().getVersion());
				// commit writes synchronously on the callback thread, unlike the apply calls
				// elsewhere.
				editor.commit();
				Log.w("AppVersion", response.body().getVersion() + "Version-SS");
			}
		});

	}

	public final void showTermsDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, // context
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LayoutInflater li = getLayoutInflater();
		View layout = li.inflate(R.layout.terms_conditions_layout,
				null);
		builder.setView(layout);

		termsDialog = builder.create();
		// Consumes the back key on release, so the dialog can only be left through the start
		// button.
		termsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_UP) {

					return true;
				} else
					return false;
			}
		});
		builder.setCancelable(false);
		RelativeLayout button = (RelativeLayout) layout
				.findViewById(R.id.startbutton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Committed at once, so a launch right after this one already skips the terms.
				prefs.edit()
						.putBoolean("termsncondonce", false)
						.commit();
				// Tells onAdLoaded not to show the loading dialog for the splash ad that
				// showSplash starts next.
				commonMethods.saveBoolean("privacy_start_clicked", true, appContext);

				if (termsDialog != null && termsDialog.isShowing()){
					termsDialog.dismiss();
				}

				showSplash();
			}
		});
		TextView txtTerms = (TextView) layout.findViewById(R.id.termstext);
		setTermsText(txtTerms);

		termsDialog.show();
	}

	public final void setTermsText(TextView text) {
		SpannableStringBuilder terms = new SpannableStringBuilder(
				"By Continuing, you accept our ");
		terms.append("Term of services");
		int look = Color.RED;
		// The first red span covers characters 0 to 46, the whole opening sentence including the
		// link text.
		terms.setSpan(new ForegroundColorSpan(look), 0, terms.length(),
				0);
		// The clickable range is the last 16 characters appended, "Term of services", which is
		// characters 30 to 46.
		terms.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://apps.example/p/terms-of-use.html")));
			}
		}, terms.length() - "Term of services".length(),
				terms.length(), 0);
		terms.append(" and acknowledge of our");
		// 46 is the text length just before this append (30 for the opening words plus 16 for the
		// link), so red continues over " and acknowledge of our", characters 46 to 69.
		terms.setSpan(new ForegroundColorSpan(Color.RED), 46,
				terms.length(), 0);
		// After this append the text is 84 characters long, so the Privacy Policy link covers
		// characters 69 to 84 and carries no red span.
		terms.append(" Privacy Policy");

		// when you press on Privacy Policy
		terms.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://apps.example")));
			}
		}, terms.length() - " Privacy Policy".length(),
				terms.length(), 0);
		// Without LinkMovementMethod the clickable spans would not receive taps.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setText(terms, TextView.BufferType.SPANNABLE);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the activity directly; while the overlay is
		// visible it does nothing, and otherwise it opens the exit dialog.
		if (adLoadingLayout == null
				|| adLoadingLayout.getVisibility() != View.VISIBLE) {
			showExitDialog(admobAds.refreshAd_dialog());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the start button is routed to this listener.
		if (v.getId() == R.id.btnStart) {
			if (startClicked)
				return;
			startClicked = true;
			v.postDelayed(new Runnable() {
				@Override
				public void run() {
					startClicked = false;
				}
			}, 1000);
			// Android 13 and above need READ_MEDIA_IMAGES; the method returns after requesting it,
			// and onRequestPermissionsResult then opens the next screen if it is granted.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					// The request is skipped when this call returns true, and the method still
					// returns without opening anything.
					if (!shouldShowRequestPermissionRationale("112")) {

						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);

					}
					return;
				}

			}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				//Scoped Storage(Default Storage)
				PermissionHelper.requestPermission(MainActivityEditor.this, Manifest.permission.READ_EXTERNAL_STORAGE);
				// From Android Q to 12, PermissionHelper handles the request and this tap never
				// opens the next screen itself.
				return;
			} else {
				// Below Android Q both storage permissions must already be held; otherwise both
				// are requested with code 1.
				boolean hasPermissionToWriteExternalStorage = hasPermission(storagePermissions[0]) && hasPermission(storagePermissions[1]);
				if (!hasPermissionToWriteExternalStorage) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
					return;
				}
			}

			// Reached only when the check for this Android version passed.
			openSecondActivity();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		remoteConfig=new FirebaseRemote(this);
		remoteConfig.fetchRemoteConfig();
		fetchAppVersion();
		Log.e("ADS_CH", "oncreate");
		setContentView(R.layout.launch_activity);
		appContext = this;
		commonMethods=new CommonMethods(this);
		analytics = FirebaseAnalytics.getInstance(this);
		tryAppText=findViewById(R.id.txt_try_app);
		// When the activity is not the root of its task, for example when it is launched again
		// over a running task, it closes at once and skips the whole flow.
		if (!isTaskRoot()) {
			finish();
			return;
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Ads start here only with consent kept from an earlier session, as in initMobileAds.
		if (UserMessagingPlatform.getConsentInformation(this).canRequestAds()) MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// Display ad layout
		adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
		adLoadingLayout.setVisibility(View.VISIBLE);

		display = getWindowManager().getDefaultDisplay();

		// screenWidth must be set before handleIntentExtras, because showFcmDialog sizes its image
		// from it.
		screenWidth = display.getWidth();
		display.getHeight();

		menuButton = (ImageView) findViewById(R.id.menubutton);
		startButton = (ImageView) findViewById(R.id.btnStart);
		startButton.setOnClickListener(this);
		handleIntentExtras();
		notificationPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);


		// The menu popup is half the screen wide and lists two entries.
		final ListPopupWindow popup = new ListPopupWindow(
				getApplicationContext());
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.bramerel.sharekit.R.color.button_orange)));

		popup.setWidth(screenWidth / 2);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		List<LabelIndex> list = new ArrayList<>();
		list.add(new LabelIndex("Privacy Policy", R.drawable.privacy));
		list.add(new LabelIndex("Terms & Conditions", R.drawable.termsncond));

		final ListAdapter adapter = new MenuAdapter(MainActivityEditor.this, list);

		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.setAnchorView(v);
				popup.setAdapter(adapter);
				popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						popup.dismiss();
						Intent browseIntent;
						// Position 0 opens the privacy page; any other position opens the terms
						// page.
						switch (pos) {
							case 0:
								browseIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://apps.example"));
								startActivity(browseIntent);
								break;
							default:
								browseIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("https://apps.example/p/terms-of-use.html"));
								startActivity(browseIntent);
								break;
						}

					}
				});
				popup.show();
			}
		});

		// Logs the uppercase MD5 hash of the device's ANDROID_ID.
		Log.v("TAG", "is Admob Test Device ? "
				+ md5(Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID)).toUpperCase() + " ");
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read before the consent check below, which can run initAfterConsent at once.
		langScreenShown = prefs.getBoolean("LANG_SHOWN", true);

		// Consent parameters mark the user as not under the age of consent.
		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				// Set tag for under age of consent. Here false means users are not under age
				// of consent.
				.setTagForUnderAgeOfConsent(false)
				.build();

		consentInfo = UserMessagingPlatform.getConsentInformation(this);
		// Asynchronous: success goes to showConsentForm and failure to logConsentError, and both
		// can end in initMobileAds.
		consentInfo.requestConsentInfoUpdate(
				this,
				params,
				this::showConsentForm,
				this::logConsentError);


		// Uses consent stored from an earlier session so a returning user starts without waiting
		// for the update; the guard in initMobileAds stops the later callback from starting the
		// flow a second time.
		if (consentInfo.canRequestAds()){
			initMobileAds();
		}

		commonMethods = new CommonMethods(appContext);
		this.interSplash = prefs.getString("inter_splash", "1");
		languageSelection = prefs.getString("language_selection", "1");
		prefs.getBoolean("first_time", false);
		prefs.getString("languageToLoad", "en");
		new Handler();

		// Cross-promotion views are set up on every launch, whatever the consent outcome.
		crossPromoHome = new CrossPromoHome(appContext);
		crossPromoHome.setupViews();

		// Facebook SDK auto-init, full initialization, automatic app-event logging and advertiser
		// ID collection are switched on.
		FacebookSdk.setAutoInitEnabled( true ) ;
		FacebookSdk.fullyInitialize();
		FacebookSdk.setAutoLogAppEventsEnabled( true ) ;
		FacebookSdk.setAdvertiserIDCollectionEnabled( true ) ;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Log.e("ADS_CH", "onDestroy");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   final String[] permissions, int[] grantResults) {
		// Code 1 is shared by the media request on Android 13 and above and by the storage request
		// below Android Q.
		switch (requestCode) {
			case 1: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Only the first result decides; for the two-permission storage request that
					// is write access.
					openSecondActivity();
				} else {

					// A denial, or a cancelled request with empty results, sends the user to the
					// settings dialog instead.
					PermissionHelper.showSettingsDialog((Activity)appContext);
				}
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("ADS_CH", "onResume");
	}


	public final void loadLangNativeAd() {

		nativeLangContainer = (LinearLayout) findViewById(R.id.nativeAdContainerlang);

		admobAds = new AdmobAds(appContext, nativeLangContainer, "ca-app-pub-0000000000000000/0000000003");
		admobAds.refreshAd();
	}

	public final void loadCrossNativeAd() {
		nativeCrossContainer = (LinearLayout) findViewById(R.id.nativeAdContainercross);

		admobAds = new AdmobAds(appContext, nativeCrossContainer, "ca-app-pub-0000000000000000/0000000004");
		admobAds.refreshAd();
	}

	/**
	 * adLoaded comes from refreshAd_dialog on the current admobAds; the native ad is shown only if
	 * it is true and "native_exit" is "1", whose default is "0".
	 */
	public final void showExitDialog(boolean adLoaded) {
		final Dialog dialog = new Dialog(appContext, R.style.Theme_Dialog);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.exit_confirm_dialog_layout);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/comfortaabold.ttf");
		((TextView) dialog
				.findViewById(R.id.progressDialogHeadingText))
				.setTypeface(font);

		((TextView) dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes closes the activity, opens the publisher's store search when online, and
				// then ends the process.
				finish();
				if (isOnline()) {
					openUrl("http://market.android.com/search?q=pub:Sample+Studio");
				} else {
					Toast.makeText(MainActivityEditor.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
				}
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
			}
		});

		((TextView) dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No ends the process without opening anything.
				finish();
				System.exit(0);
			}
		});

		LinearLayout adlayout = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
		if (adLoaded && (prefs.getString(
				"native_exit", "0").equals("1")))
			admobAds.displayAdmobAdOnLoad_Dialog(adlayout);
		dialog.show();
	}

	public void handleIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// if intent contains app paackage name and app banner url then
			// show FCM dialog Cross promotion
			appPackageFromFcm = intent.getStringExtra(packageNameKey);
			appBannerFromFcm = intent.getStringExtra(bannerUrlKey);
			// Both extras must be present; with only one of them neither the dialog nor the
			// preference write happens.
			if (appPackageFromFcm != null && appBannerFromFcm != null) {
				//display the fcm dialog
				showFcmDialog();
				//save the app package name in shared preferences
				SharedPreferences cross_promo_pref = getApplicationContext().getSharedPreferences(crossPromoPrefName, MODE_PRIVATE);
				SharedPreferences.Editor ed = cross_promo_pref.edit();
				ed.putString("appPackageNameFromFCM", appPackageFromFcm);
				ed.apply();
			}
		}
		Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageFromFcm);
	}

	public final void initMobileAds() {
		// getAndSet returns the previous value, so only the first call gets past the check; later
		// calls from the consent callbacks return at once.
		Log.e("TAGGDP", " initializeMobileAdsSdk");
		// Initialize the Mobile Ads SDK.
		if (mobileAdsInitialized.getAndSet(true)) {
			Log.e("TAGGDP", " getAndSet");
			return;
		}
		// Initialized without a completion listener; initAfterConsent starts ad loads right after
		// this call.
		MobileAds.initialize( this ) ;
		Log.e("TAGGDP", " load Ads");
		// Load an ad.
		initAfterConsent();


	}

}
