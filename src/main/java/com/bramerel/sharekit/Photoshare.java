/*
 * Displays one image and lets the user send it on. onCreate keeps the intent's data uri in
 * imageUri, which the share click later puts into an ACTION_SEND intent. It also starts an
 * AdmobAds load whose ad fills nativeAdContainer when it arrives.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the image in the intent's data, titled with the "appname" extra, with a share button and a
 * native ad filled with the "NativeAdId" extra. Back returns to the caller.
 */
public class Photoshare extends Activity implements View.OnClickListener {

    public Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare);

        imageUri = getIntent().getData();
        ((TextView) findViewById(R.id.photoshare_title)).setText(getIntent().getStringExtra("appname"));
        ((ImageView) findViewById(R.id.photoshare_image)).setImageURI(imageUri);
        Button share = (Button) findViewById(R.id.photoshare_share);
        share.setOnClickListener(this);

        LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        // The activity keeps no reference to AdmobAds; the load callbacks alone fill or hide the
        // container.
        new AdmobAds(this, nativeAdContainer, getIntent().getStringExtra("NativeAdId")).refreshAd();
    }

    @Override
    public void onClick(View v) {
        // The image goes out as a stream through the system chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The read grant lets the chosen app open the content uri, which it could not otherwise
        // read.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.photoshare_share_via)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super so the slide animation applies to the finishing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
