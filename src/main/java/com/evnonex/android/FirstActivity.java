/*
 * Builds a full-screen home screen that shows a web-loaded ad banner, a native ad and two entries
 * that open SecondActivity. onCreate reads the screen size into fields first; the WebView sizing
 * and setupNativeAdContainer depend on those fields, and setupNativeAdContainer then starts the
 * native ad request. bindNativeAdView is static and takes the ad, its inflated layout and a
 * context, so listener classes can call it once an ad has loaded. The back key opens a custom
 * two-button dialog whose buttons are handled by DialogYesListener and DialogNoListener.
 */
package com.evnonex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.colorfx.android.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

public class FirstActivity extends Activity implements View.OnClickListener {

    // The required URL to Load Ad in HomePage
    String url = "https://www.ads-server.example/BadgeAd/Android/startadsnew.php?id=com.colorfx.android";

    WebView webView;
    private ScrollView scrollView;
    private LinearLayout galleryLayout;
    /**
     * Passed to the NativeAd constructor in loadNativeAd to pick which ad unit is requested.
     */
    private final String placementId = "YOUR_PLACEMENT_ID";
    Context context;

    // declare properties - private
    private int screenWidth;
    /**
     * Both screen fields are set in onCreate from the default display's metrics and stay zero
     * until then.
     */
    private int screenHeight;

    /**
     * Set by setupNativeAdContainer; no code in this class reads it afterwards.
     */
    LayoutInflater inflater;
    LinearLayout nativeAdLayout;
    LinearLayout adContainer;
    AdChoicesView adChoicesView;

    NativeAd nativeAd;
    /**
     * Static, so it refers to whichever container the most recently created instance set up.
     */
    static ViewGroup.LayoutParams containerLayoutParams;

    // common service method - for convert dp to pixels
    public static int dpToPixels(int dp) {
        // Uses the system-wide density rather than this activity's resources, and the cast
        // truncates: 50 dp at density 2.625 gives 131.25, stored as 131.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static void bindNativeAdView(NativeAd nativeAd, View view, Context context) {
        // Bind the ad contents to the views of the given ad layout.
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.nativeAdMedia);

        Button nativeAdCallToAction = (Button) view.findViewById(R.id.nativeAdCallToAction);
        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // Size the media view after the cover image.
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        // The cover image's own pixel size supplies the aspect ratio used for the media view
        // below.
        int width = coverImage.getWidth();
        int height = coverImage.getHeight();

        // calculate width based on device screen resolution
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int gWidth = metrics.widthPixels;
        int gHeight = metrics.heightPixels;
        // Scales the cover to the full screen width and caps the height at a third of the screen.
        // For a 1080x1920 screen and a 1200x628 cover, the ratio is 0.9 and the height is 565,
        // under the 640 cap. A 600x600 cover gives 1080, which is cut to 640.
        double ratio = gWidth / (double) width;
        int fixedWidth = gWidth;
        int fixedHeight = (int) (ratio * height);
        int maxHeight = gHeight / 3; // we fit it in 1/3 of the screen, if needed.
        if (fixedHeight > maxHeight) fixedHeight = maxHeight;
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(fixedWidth, fixedHeight);
        nativeAdMedia.setLayoutParams(p);

        // The layout params are applied before the ad is attached, and registerViewForInteraction
        // receives the whole layout rather than just the button.
        nativeAdMedia.setNativeAd(nativeAd);
        nativeAd.registerViewForInteraction(view);
    }

    void openUrl(String url) {
        // When no network is connected the link is not started and only a toast is shown; failures
        // while starting the activity are swallowed.
        if (hasInternetConnection()) {
            try {
                Intent myWebLink = new Intent(Intent.ACTION_VIEW);
                myWebLink.setData(Uri.parse(url));
                startActivity(myWebLink);
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean hasInternetConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (cm != null) {

                // Returns true as soon as any listed network reports CONNECTED. If the service is
                // missing, no network is connected or a call throws, the result is false.
                NetworkInfo nf[] = cm.getAllNetworkInfo();

                if (nf != null) {
                    for (int i = 0; i < nf.length; i++) {
                        if (nf[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }

            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private void loadNativeAd() {

        // Create a native ad request with a unique placement ID (generate your own on the Facebook Ads
        // Manager site).
        nativeAd = new NativeAd(this, placementId);

        // The listener gets this activity, so the loaded ad can be bound to views from here. The
        // request is asynchronous; loadAd returns before any ad arrives.
        NativeAdListener nativeAdListener = new NativeAdListener(this);
        nativeAd.setAdListener(nativeAdListener);
        // Load the Native ad.
        nativeAd.loadAd();
    }

    void setupNativeAdContainer() {
        adContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        // The params object is changed in place and not passed back through setLayoutParams, so
        // the new height takes effect when the container is laid out.
        containerLayoutParams = adContainer.getLayoutParams();
        // calculate the height required for the native ad contents and its media view

        int NATIVE_AD_HEIGHT = dpToPixels(50); // height of native add contents
        int NATIVE_AD_MEDIA_HEIGHT = screenHeight / 3; // 1/3 of the screen.
        int NATIVE_AD_BORDER = 15; // divider in line.

        // Uses screenHeight, so it must run after onCreate has read the metrics. At density 3.0 on
        // a 1920-pixel screen this is 640 + 150 + 75 + 15 = 880 pixels.
        int totalHeight = NATIVE_AD_MEDIA_HEIGHT + NATIVE_AD_HEIGHT + NATIVE_AD_HEIGHT / 2 + NATIVE_AD_BORDER;

        containerLayoutParams.height = totalHeight;

        inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        loadNativeAd();
    }

    public void showConfirmDialog(String resetConfirm, String resetText, String dialogYes,
                                  String dialogNo, int i) {

        // Uses a custom layout for the title, message and both buttons. Each listener receives the
        // dialog so it can close it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FirstActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pic_reset_dialog, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        TextView reset_confirm, reset_text, dialog_yes, dialog_no;

        reset_text = (TextView) dialogView.findViewById(R.id.pic_reset_txt);
        reset_confirm = (TextView) dialogView.findViewById(R.id.pic_reset_confirm);

        reset_text.setText(resetText);
        reset_confirm.setText(resetConfirm);

        dialog_yes = (TextView) dialogView.findViewById(R.id.pic_dialog_yes);
        dialog_no = (TextView) dialogView.findViewById(R.id.pic_dialog_no);

        dialog_yes.setText(dialogYes);
        dialog_no.setText(dialogNo);

        dialog_yes.setOnClickListener(new DialogYesListener(this, alertDialog));
        dialog_no.setOnClickListener(new DialogNoListener(this, alertDialog));

        alertDialog.show();

    }

    @Override
    public void onClick(View v) {

        // Both the gallery layout and the start button open SecondActivity in the same way.
        switch (v.getId()) {

            case R.id.layoutGallery: {
                Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.btnStart: {
                Intent intent = new Intent(FirstActivity.this, SecondActivity.class);
                startActivity(intent);
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams
                .FLAG_FULLSCREEN);

        setContentView(R.layout.main_activity2);

        // Ensure this is the root activity and it was launched correctly
        if (!isTaskRoot()) { // Android launched another instance of the root activity into an
            // existing task, so just quietly finish and go away, dropping the user back into the
            // activity at the top of the stack (ie: the last state of this task)
            finish();
            return;
        }
        context = this;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // Scroll the scroll view to the top left
        scrollView.smoothScrollTo(0, 0);

        // Declaring the Click Buttons
        ImageButton btnStart;
        btnStart = (ImageButton) findViewById(R.id.btnStart);
        // Web view - for the home page ads
        webView = (WebView) findViewById(R.id.webView);
        // Listners
        btnStart.setOnClickListener(this);

        galleryLayout = (LinearLayout) findViewById(R.id.layoutGallery);
        galleryLayout.setOnClickListener(this);

        // No internet - set the visibility of 'gone' in web view
        // else load the url to show the ads
        try {
            if (hasInternetConnection()) {
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                // Multiplying before dividing keeps precision: a 1080-pixel-wide screen gives
                // 77760 / 100 = 777 pixels of height.
                layoutParams.height = (screenWidth * 72) / 100;
                webView.setLayoutParams(layoutParams);
                // Script, overview mode and wide viewport let the page scale to fit the shortened
                // WebView. HomeWebViewClient is attached after loadUrl has been called.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(url);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);
                webView.setWebViewClient(new HomeWebViewClient(this));
            } else {
                // With no connection the WebView takes no space in the layout; any exception
                // during setup leaves it in its inflated state.
                webView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        // Creating Native Ads Container Layout
        setupNativeAdContainer();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of a held back key opens the dialog. The event still passes to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showConfirmDialog("Thanks for using this app", "Would you like to try more?",
                    "No", "Yes", KeyEvent.KEYCODE_BACK);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
