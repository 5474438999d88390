/*
 * Lets the user pick an exact number of gallery images and then passes their content URIs to one
 * of ten editor screens. onCreate reads the required count and the mode from the intent, asks for
 * the storage permission the platform version needs, and only then places the folder-list
 * fragment; onRequestPermissionsResult places it when the permission is granted later. selectImage
 * and deselectImage keep selectedPaths and the thumbnail strip in step, and each thumbnail is
 * tagged with its URI. The done controls reach openEditor through onClick only when the count is
 * met, and an interstitial ad, if the preference allows it, is loaded at start and shown on back.
 */
package com.evnonex.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.colorfx.android.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ralvenor.gridcollage.model.Image;
import com.evnonex.android.fragments.GalaryFolderListFragment;
import com.evnonex.android.fragments.GalleryFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectImagesActivity extends Activity implements View.OnClickListener {

  /**
   * Number of images the user must pick, read from the "NoOfSelectdImage" extra; it is both the
   * cap in selectImage and the exact count onClick requires.
   */
  public int selectCount;
  public LinearLayout selectedContainer, doneLayout;
  /**
   * Content URI strings of the picked images, kept in the same order as the thumbnails in
   * selectedContainer and passed as-is to the editor as "imagePathList".
   */
  public ArrayList<String> selectedPaths;
  public TextView imageCountText;
  /**
   * Request code shared by both permission requests; onRequestPermissionsResult ignores results
   * that carry any other code.
   */
  public int PERMISSION_REQUEST_CODE =111;
  public Context context;
  public SharedPreferences prefs;
  /**
   * Loaded ad, or null when none is ready; the load callback sets it and clears it once the ad is
   * dismissed or fails to show, so onBackPressed shows a given ad at most once.
   */
  public InterstitialAd interstitialAd;
  /**
   * Mode flags from the intent; openEditor checks pip before poster, so pip wins when both are
   * true.
   */
  public boolean poster=false,pip=false;
    /**
     * Forwarded unchanged to the editor as "positionOfImageInGrid".
     */
    public int gridPosition;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_images_activity);

    context = this;

    // Without extras the count, the position and both flags keep their defaults of 0 and false.
    if(getIntent().getExtras()!=null) {
      selectCount = getIntent().getExtras().getInt("NoOfSelectdImage");
      gridPosition= getIntent().getExtras().getInt("positionOfImageInGrid");
      pip = getIntent().getExtras().getBoolean("pip");
      poster = getIntent().getExtras().getBoolean("poster");

    }



    // API 33 and up need READ_MEDIA_IMAGES, API 29 to 32 need READ_EXTERNAL_STORAGE, and older
    // versions load the folder list at once; when a request is made, the list is placed later from
    // onRequestPermissionsResult instead of here.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
              != PackageManager.PERMISSION_GRANTED) {
        if (!shouldShowRequestPermissionRationale("112")) {
          ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_CODE);
        }
      } else {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragHolder, new GalaryFolderListFragment(), "folder_list").commit();
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
              != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
      }else {
        getFragmentManager().beginTransaction()
                .replace(R.id.fragHolder, new GalaryFolderListFragment(), "folder_list").commit();
      }
    } else {
      getFragmentManager().beginTransaction()
              .replace(R.id.fragHolder, new GalaryFolderListFragment(), "folder_list").commit();
    }



    // selectedPaths must exist before updateCountText, which reads its size; this first call shows
    // 0 over the required count, e.g. 0/3.
    selectedContainer = (LinearLayout) findViewById(R.id.selected_photos_container);
    selectedPaths = new ArrayList<>();
    imageCountText = (TextView) findViewById(R.id.tvImageCount);
    updateCountText();

      // The "inter_selectpip_backpress" preference, default "1", gates both loading the ad here
      // and showing it in onBackPressed; prefs must be set here because onBackPressed reads it.
      prefs  = PreferenceManager.getDefaultSharedPreferences(context);
      if(prefs.getString("inter_selectpip_backpress","1").equals("1")){
          loadInterstitialAd();
      }
    findViewById(R.id.buttonTick).setOnClickListener(this);
    doneLayout = (LinearLayout) findViewById(R.id.doneLayout);
    doneLayout.setOnClickListener(this);


  }


  /**
   * Adds the image's MediaStore content URI, built from its id, to the selection and the thumbnail
   * strip, and returns true when the selection changed. When the selection is already full, the
   * newest pick replaces the last one: with selectCount 3 and three picks, a fourth overwrites the
   * third thumbnail and path, and the counter stays 3/3. It returns false when more than
   * selectCount paths are held or the list add reports failure.
   */
  public boolean selectImage(Image image) {
    final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());
    if (selectedPaths.size() == selectCount) {
      // replace the last thumbnail with the new image
      View thumbnail = selectedContainer.getChildAt(selectCount-1);
      final ImageView photoView = (ImageView) thumbnail.findViewById(R.id.selected_photo);

      // getDimension gives pixels as a float, truncated here for a square height x height load.
      int height = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
      Glide.with(getApplicationContext())
              .load(uri)
              .override(height,height)
              .centerCrop()
              .dontAnimate()
              .error(R.drawable.no_image)
              .into(photoView);

      // The last path is swapped in place, so selectedPaths keeps its size and its order still
      // matches the thumbnails.
      selectedPaths.remove(selectedPaths.size() - 1);
      selectedPaths.add(uri.toString());

      // deselectImage matches views by this tag, so it must become the new URI; the close listener
      // is rebound for the same reason.
      thumbnail.setTag(uri);

      ImageView imageView = (ImageView) thumbnail.findViewById(R.id.iv_close);
      imageView.setImageResource( android.R.drawable.ic_menu_close_clear_cancel);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          deselectImage(uri);
        }
      });

    } else if (selectedPaths.size() < selectCount) {
      // Each thumbnail is inflated without a parent and appended, so the strip order follows the
      // pick order.
      if (selectedPaths.add(uri.toString())) {
        final LayoutInflater inflater =
            LayoutInflater.from(SelectImagesActivity.this);
        final View itemView = inflater.inflate(R.layout.list_item_selected_thumbnail, null);
        final ImageView photoView = (ImageView) itemView.findViewById(R.id.selected_photo);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_close);
        imageView.setImageResource( android.R.drawable.ic_menu_close_clear_cancel);
        // Tagged before it is added, so deselectImage can find this view by its URI.
        itemView.setTag(uri);
        selectedContainer.addView(itemView);

          int height = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
        Glide.with(getApplicationContext())
            .load(uri)

            .override(height,height)
            .centerCrop()
            .dontAnimate()
            .error(R.drawable.no_image)
            .into(photoView);

        imageView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            deselectImage(uri);
          }
        });

        updateCountText();

        // Reveals the strip; deselectImage hides it again when the last path is removed.
        if (selectedPaths.size() >= 1) {
          selectedContainer.setVisibility(View.VISIBLE);
        }
      } else {
        return false;
      }
    } else{
      return false;
    }

    return true;
  }

  /** Move to the Editor Activity **/
  public final void openEditor(int i) {
    Intent intent = null;
    switch (i) {
      case 1:
        if(pip) {
          intent = new Intent(SelectImagesActivity.this, EditorActivity_1GridPip.class);
          intent.putStringArrayListExtra("imagePathList", selectedPaths);
          intent.putExtra("positionOfImageInGrid",gridPosition);
          startActivity(intent);
        } else if(poster){
          intent = new Intent(SelectImagesActivity.this, EditorActivity_1GridPoster.class);
          intent.putStringArrayListExtra("imagePathList", selectedPaths);
          intent.putExtra("positionOfImageInGrid",gridPosition);
          startActivity(intent);
        }

        break;

      case 2:
          if(pip) {
            intent = new Intent(SelectImagesActivity.this, EditorActivity_2GridPip.class);
            intent.putStringArrayListExtra("imagePathList", selectedPaths);
              intent.putExtra("positionOfImageInGrid",gridPosition);

              startActivity(intent);
          } else if(poster){
              intent = new Intent(SelectImagesActivity.this, EditorActivity_2GridPoster.class);
              intent.putStringArrayListExtra("imagePathList", selectedPaths);
              intent.putExtra("positionOfImageInGrid",gridPosition);
              startActivity(intent);
          }
        break;

      case 3:
        if(pip) {
          intent = new Intent(SelectImagesActivity.this, EditorActivity_3GridPip.class);
          intent.putStringArrayListExtra("imagePathList", selectedPaths);
            intent.putExtra("positionOfImageInGrid",gridPosition);
            startActivity(intent);
        } else if(poster){
            intent = new Intent(SelectImagesActivity.this, EditorActivity_3GridPoster.class);
            intent.putStringArrayListExtra("imagePathList", selectedPaths);
            intent.putExtra("positionOfImageInGrid",gridPosition);
            startActivity(intent);
        }

        break;

      case 4:
          if(pip) {
            intent = new Intent(SelectImagesActivity.this, EditorActivity_4GridPip.class);
            intent.putStringArrayListExtra("imagePathList", selectedPaths);
            intent.putExtra("positionOfImageInGrid",gridPosition);
            startActivity(intent);
          } else if(poster){
            intent = new Intent(SelectImagesActivity.this, EditorActivity_4GridPoster.class);
            intent.putStringArrayListExtra("imagePathList", selectedPaths);
            intent.putExtra("positionOfImageInGrid",gridPosition);
            startActivity(intent);
          }
        break;

      case 5:
          if(pip) {
            intent = new Intent(SelectImagesActivity.this, EditorActivity_5GridPip.class);
            intent.putStringArrayListExtra("imagePathList", selectedPaths);
              intent.putExtra("positionOfImageInGrid",gridPosition);
            startActivity(intent);
          } else if(poster) {
            intent = new Intent(SelectImagesActivity.this, EditorActivity_5GridPoster.class);
            intent.putStringArrayListExtra("imagePathList", selectedPaths);
            intent.putExtra("positionOfImageInGrid",gridPosition);
            startActivity(intent);
          }
        break;
    }
      overridePendingTransition(com.bramerel.sharekit.R.anim.slide_in_right, com.bramerel.sharekit.R.anim.slide_out_left);
      finish();
  }

  /**
   * Removes the first path equal to the URI's string. If one was found, it updates the counter,
   * tells the shared gallery adapter to redraw and drops the first thumbnail whose tag equals the
   * URI. Returns false and changes nothing when the URI was not selected.
   */
  public boolean deselectImage(Uri uri) {
    boolean removed = selectedPaths.remove(uri.toString());
    if (removed) {
      updateCountText();
      // GalleryFragment.adapter is a static field that can be null, hence the check.
      ArrayAdapter adapter = GalleryFragment.adapter;
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }

      for (int i = 0; i < selectedContainer.getChildCount(); i++) {
        if (selectedContainer.getChildAt(i).getTag().equals(uri)) {
          selectedContainer.removeViewAt(i);
          break;
        }
      }

      // An empty selection hides the strip; selectImage makes it visible again.
      if (selectedPaths.size() == 0) {
        selectedContainer.setVisibility(View.GONE);
      }
    }
    return removed;
  }

  /**
   * Requests an interstitial asynchronously; the ad reaches interstitialAd only when the callback
   * fires, so a back press before then shows nothing.
   */
  public final void loadInterstitialAd() {
    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
            new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                SelectImagesActivity.this.interstitialAd = interstitialAd;
                // Clearing the field on dismiss or on a show failure keeps a used ad from being
                // shown again.
                SelectImagesActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    SelectImagesActivity.this.interstitialAd = null;

                  }

                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    SelectImagesActivity.this.interstitialAd = null;
                  }

                  @Override
                  public void onAdShowedFullScreenContent() {
                  }
                });
              }

              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                interstitialAd = null;
              }
            });
  }

  /**
   * Shows progress as picked over required, e.g. 2/4.
   */
  public final void updateCountText() {
    imageCountText.setText(selectedPaths.size() + "/" + selectCount);
  }
  /**
   * When the preference allows ads and one has loaded, it is shown before the screen closes;
   * super.onBackPressed then finishes the activity and the reverse slide is applied.
   */
  public void onBackPressed() {
      if(prefs.getString("inter_selectpip_backpress","1").equals("1")) {
          if (interstitialAd != null) {
              interstitialAd.show(this);


          }
      }
    super.onBackPressed();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
  }
  /**
   * The done layout and the tick button run the same check: the editor opens only when exactly
   * selectCount images are picked, otherwise a toast names the required count.
   */
  @Override
  public void onClick(View view) {
      if(view.getId() == R.id.doneLayout){
          if(selectCount== selectedPaths.size()) {
              openEditor(selectCount);
          } else{
              Toast.makeText(this,"Please select "+selectCount+" images",Toast.LENGTH_LONG).show();
          }
      }
      if(view.getId() == R.id.buttonTick){
          if(selectCount== selectedPaths.size()) {
              openEditor(selectCount);
          } else{
              Toast.makeText(this,"Please select "+selectCount+" images",Toast.LENGTH_LONG).show();
          }
      }
  }

    /**
     * Handles the answer to either permission request made in onCreate: a grant places the folder
     * list, while a denial or an empty result array closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Check if the permission was granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, load folder list
                getFragmentManager().beginTransaction()
                        .replace(R.id.fragHolder, new GalaryFolderListFragment(), "folder_list").commit();
            } else {
                // Permission denied, close the screen
                finish();
            }
        }
    }
}
