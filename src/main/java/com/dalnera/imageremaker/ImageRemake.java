/*
 * Loads one image named by the launching intent, scales it to a screen-based size with its EXIF
 * rotation applied, and lets the user edit it with toolbar tools. onCreate reads the extras and
 * calls loadImage, which decodes workingBitmap and builds the toolbar. Each toolbar id routed
 * through onClick opens one gallery whose items preview changes on a side copy: the GPUImage
 * filter, borderBitmap or orientationBitmap. The apply bar copies that preview into workingBitmap
 * and re-feeds imageProcessor, back shows workingBitmap again, and the done bar saves
 * workingBitmap and, once saved, finishes with result code 9. canExit, userEditing and the static
 * selectedOverlayRes carry state between these handlers.
 */
package com.dalnera.imageremaker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import photo.editor.core.FilterTools;
import photo.editor.core.FlipXAnimation;
import photo.editor.core.FlipYAnimation;
import photo.editor.core.R;
import photo.editor.core.ThumbnailMaker;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import yuku.ambilwarna.AmbilWarnaDialog;

// PhotoEditor uses Open GL
public class ImageRemake extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {
	
	
	/**
	 * savedUri is set by the done handler to the saved image's location and put into the result
	 * intent. Both fields are static, so they belong to the class and outlive any one activity
	 * instance.
	 */
	public static Uri savedUri,pendingUri;
	/**
	 * Drawable id of the last picked vintage, overlay or frame image, or -1 when none is picked.
	 * Being static, it keeps its value across activity instances until a gallery is opened again,
	 * which resets it. The item listeners compare against it to ignore a repeated tap on the same
	 * item.
	 */
	public static int selectedOverlayRes = -1;

	public LinearLayout effectGallery,overlayGallery,btnGallery,doneBar,applyBar,vintageGallery,frameGallery,cropGallery,borderGallery,orientationGallery;
	public RelativeLayout galleryLayout;
	public CropImageView cropView;
	/**
	 * Decode target size written by computeTargetSize from the file's unrotated bounds and read by
	 * decodeScaledBitmap, which scales first and rotates afterwards, so both sides refer to the
	 * same unrotated orientation.
	 */
	public int reqWidth,reqHeight;
	/**
	 * targetResolution bounds the longer side of the decoded image; screenWidth is only used to
	 * derive its default in onCreate.
	 */
	public int screenWidth,targetResolution;
	public SeekBar seekBar;
	public ImageView previewView;
	public String outputPath,imagePath;
	/**
	 * The committed image. Every tool previews against it, apply replaces it, and the done handler
	 * saves it. Each place that replaces it also calls imageProcessor.setImage, so later filter
	 * renders use the new content.
	 */
	public Bitmap workingBitmap = null;
	public Animation hideButtonAnim,rightLeftGalleryAnim,showButtonAnimUp,showButtonAnimUpSecond,showButtonAnimDown,hideButtonAnimUp;
	public TextView editorTitle;
	public LinearLayout seekBarLayout;
	/**
	 * canExit is cleared when a tool gallery opens and set again on apply, back or reset;
	 * onKeyDown offers the exit dialog only while it is true. userEditing records that an item in
	 * the open gallery was tapped, so apply commits a filtered image only after a real choice.
	 */
	public Boolean canExit = true,userEditing = false;
	public int sdkLevel;

	/**
	 * Mutable copy made when the orientation tool opens. Rotate and flip replace it, apply copies
	 * it into workingBitmap, and both apply and back recycle it and set it to null.
	 */
	public Bitmap orientationBitmap = null;
	
	/**
	 * Rotation in degrees from getExifRotation: 0, 90, 180 or 270. decodeScaledBitmap applies it
	 * after scaling.
	 */
	public Float exifRotation;
	public GPUImageFilter filterSource;
	public GPUImage imageProcessor;
	/**
	 * Maps seekbar progress onto the current filter's strength; updateFilterSource rebuilds it for
	 * each new filter, and onProgressChanged skips it while it is null.
	 */
	public FilterTools.FilterAdjuster filterAdjuster;
	
	/**
	 * Preview of workingBitmap with the border drawn in. It is rebuilt on each width or color
	 * change and only becomes workingBitmap when apply is pressed.
	 */
	public Bitmap borderBitmap = null;
	/**
	 * Border width in pixels. The seekbar maps progress p to p + 2, so this default of 8
	 * corresponds to progress 6.
	 */
	public int borderWidth = 8;
	public int borderColor = Color.parseColor("#ffffff");

	/**
	 * Tool names from the "tool_title" extra; setupToolbar adds one button per entry, in this
	 * order.
	 */
	public String[] toolTitles = null;

	public ArrayList<Bitmap> effectThumbnails = new ArrayList<Bitmap>(25); // effect preview thumbnails

		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main);
		
		// The device configuration is read only to learn the supported OpenGL ES version before
		// GPUImage is used.
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager .getDeviceConfigurationInfo();
		
		// reqGlEsVersion holds the major version in its upper 16 bits and the minor in the lower
		// 16, so a value of 0x20000 or more means ES 2.0 or later.
		boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
		if (!supportsEs2) 
		{
		    	//OpenGL ES 2.0 is NOT supported
			Toast.makeText(getApplicationContext(), "Editor is not supported in this device.", Toast.LENGTH_LONG).show();
			// finish only marks the activity to close; the rest of onCreate still runs after the
			// toast.
			finish();
		}		
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		
                // Clamps the default to 550..1000 pixels. A 480-pixel screen gives 550, a
                // 720-pixel screen gives 720, and a 1440-pixel screen gives 1000. The intent extra
                // may still replace the result.
                if (screenWidth < 550) {
                        targetResolution = 550;
                } else if (screenWidth > 1000) {
                        targetResolution = 1000;
                } else {
                        targetResolution = screenWidth;
                }
                // Allow host app to override via intent; otherwise use our dynamic default
                targetResolution = getIntent().getIntExtra("picresolution", targetResolution);
		
		
		// The toolbar row; setupToolbar fills it with one button per tool title.
		btnGallery = (LinearLayout) findViewById(R.id.btn_gallery);
		btnGallery.setVisibility(View.VISIBLE);

		doneBar = (LinearLayout) findViewById(R.id.pic_done_layout);
		applyBar = (LinearLayout) findViewById(R.id.pic_apply_layout);
		// The editing area stays hidden until loadImage has decoded an image, and only the done
		// bar shows at first; the apply bar replaces it while a tool is open.
		galleryLayout = (RelativeLayout) findViewById(R.id.gallery_layout);
		galleryLayout.setVisibility(View.GONE);
		doneBar.setVisibility(View.VISIBLE);
		applyBar.setVisibility(View.GONE);
		
		
		effectGallery = (LinearLayout) findViewById(R.id.effect_gallery);
    	    overlayGallery = (LinearLayout) findViewById(R.id.overlay_gallery);
    	    vintageGallery = (LinearLayout) findViewById(R.id.vintage_gallery);
    	    frameGallery = (LinearLayout) findViewById(R.id.frame_gallery);
    	    cropGallery = (LinearLayout) findViewById(R.id.crop_gallery);
    	    borderGallery = (LinearLayout) findViewById(R.id.border_gallery);
    	    // Every tool gallery starts hidden; onClick shows one at a time through
    	    // animateViewSwap.
    	    cropView = (CropImageView) findViewById(R.id.pic_CropImageView);
    	    orientationGallery = (LinearLayout) findViewById(R.id.orientation_gallery);
    	    
    	    orientationGallery.setVisibility(View.GONE);
    	    // cropView starts with no image; the crop tool hands it workingBitmap only when it
    	    // opens, and apply or back clear it again.
    	    cropView.setGuidelines(1);
    	    cropView.setImageResource(0);
    	    
    	    cropView.setVisibility(View.GONE);
    	    frameGallery.setVisibility(View.GONE);
    	    vintageGallery.setVisibility(View.GONE);
    	    overlayGallery.setVisibility(View.GONE);
    	    effectGallery.setVisibility(View.GONE);
    	    borderGallery.setVisibility(View.GONE);
    	    cropGallery.setVisibility(View.GONE);
    	     
       
        seekBar = (SeekBar) findViewById(R.id.pic_seekbar);
        // The activity is the seekbar listener; onProgressChanged and onStopTrackingTouch decide
        // from which gallery is visible whether the bar drives border width or the filter
        // strength.
        seekBar.setOnSeekBarChangeListener(this);
        
        editorTitle = (TextView) findViewById(R.id.pic_txteditor);
        editorTitle.setText("EDITOR");
        
        seekBarLayout = (LinearLayout) findViewById(R.id.seekbarlayout);
    	seekBarLayout.setVisibility(View.GONE);
    	
		previewView = (ImageView) findViewById(R.id.iv_imagemaker);	
		
		// Both bars route to this activity's onClick, which matches them by their layout ids
		// rather than the small numeric tool ids.
		doneBar.setOnClickListener(this);
		applyBar.setOnClickListener(this);
		
		// Created before loadImage, because loadImage hands it workingBitmap through setImage.
		imageProcessor = new GPUImage(this);
		sdkLevel = Build.VERSION.SDK_INT;
		// Must run before loadImage, since it supplies imagePath and the toolTitles that
		// setupToolbar iterates.
		readIntentExtras();

		Log.e("TAG", "IMAGE-PATH: " + imagePath);

		// loadImage also shows the preview and builds the toolbar; on a failed decode it shows a
		// toast and returns null.
		Bitmap bm = loadImage(imagePath);
		if (bm == null) finish();

		
		/*
		 * Tool animation section
		 */

		hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);
		// These animations load after loadImage has built the toolbar; they are only started from
		// click and key handlers, so setup does not need them yet.
		rightLeftGalleryAnim = AnimationUtils.loadAnimation(this, R.anim.rightleft_gallery_anims);
		showButtonAnimUp = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		showButtonAnimUpSecond = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		showButtonAnimDown = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);
		hideButtonAnimUp = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims_up);
		
	}
	// end onCreate

	public boolean saveJpeg(String title, int quality, Bitmap bitmap) {
		// Writes into a fixed temp folder under external storage; mkdirs creates the folders when
		// absent and leaves existing ones untouched.
		String path = Environment.getExternalStorageDirectory().toString() + "/PhotoEditorCollage/temp/";
		FileOutputStream fOut = null;
		File file = new File(path);
		file.mkdirs();
		try {
			// outputPath is the field the done handler reads after this call to locate the file;
			// title is the file name without the .jpg extension.
			outputPath = path + File.separator + title + ".jpg";
			file = new File(outputPath);
			// A file of the same name from an earlier save is deleted and created afresh, so each
			// save replaces the previous one.
			if (file.exists()) {
				file.delete();
				try {
					file.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {

				// Quality runs from 0 to 100; the done handler passes 100. A null bitmap throws
				// here and the empty catch below swallows it.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} catch (NullPointerException ne) {
			} finally {
				// Closing the buffered stream in finally flushes it and also closes fOut beneath
				// it, even when compress failed.
				bos.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns true on every path; the done handler checks that the file exists instead of
		// relying on this value.
		return true;
	}
	

    /**
     * Only Android 10 and later do any work here; older versions get null. The image is inserted
     * as a new row in the shared media collection and written as a JPEG at quality 100.
     */
    public final Uri saveToMediaStore(Bitmap bitmap) {
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
    
                ContentValues contentValues = new ContentValues();
                // Every call uses the same display name, so repeated saves add rows with identical
                // names.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "1334335678.jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // RELATIVE_PATH places the entry under the shared Pictures directory rather than
                // an app folder.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null Uri from insert throws here. A failed insert or write returns null, and
                // a half-written entry is removed.
                try (FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(imageUri))) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw new IOException("JPEG not written");
                    Objects.requireNonNull(fos);
                }
            }
        } catch (Exception e) {
            // This catch covers the insert, opening the stream, the cast and a failed compress.
            // Deleting removes the row inserted before the failure, and the null result tells the
            // done handler not to finish.
            if (imageUri != null) getContentResolver().delete(imageUri, null, null);
            imageUri = null;
        }
        return imageUri;
    }


	/**
	 * Creates the crop ratio buttons
	 */
	
	public final void setupCropButtons()
	{
		// Index i becomes the button id and selects the matching case in the listener, so adding a
		// ratio means adding both a label here and a case below at the same position.
		String[] cropRatios = { "custom", "1:1", "2:1","1:2","3:2","2:3","4:3","4:6","4:5","5:6","5:7","9:16","16:9"};
		int i = 0;
			// The button id is the index into cropRatios and is the value switched on below.
			while(i < cropRatios.length){
				// Each button row is inflated with no parent and given explicit wrap-content
				// params before it joins cropGallery.
				View view = getLayoutInflater().inflate(R.layout.pic_crop_layout, null);
				
				Button cropbtn = (Button) view.findViewById(R.id.crop_btn);
				// These ids overlap the toolbar ids, but each crop button has its own listener, so
				// the activity's onClick never receives them.
				cropbtn.setId(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				cropbtn.setLayoutParams(lp);
				
				cropbtn.setText(cropRatios[i]);
				cropGallery.addView(view);
				cropbtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Choosing a ratio does not count as an edit; apply reads the crop
						// rectangle straight from cropView.
						userEditing = false;

						switch (cropbtn.getId()) {
						case 0:
							// The custom entry frees the crop window to any shape.
							cropView.setFixedAspectRatio(false);
							break;

						case 1:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(1, 1);
							break;

						case 2:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(2, 1);
							break;

						case 3:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(1, 2);
							break;

						case 4:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(3, 2);
							break;

						case 5:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(2, 3);
							break;

						case 6:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(4, 3);
							break;

						case 7:
							cropView.setFixedAspectRatio(true);
							// 4:6 has the same shape as 2:3 in case 5 but is offered as its own
							// label.
							cropView.setAspectRatio(4, 6);
							break;

						case 8:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(4, 5);
							break;

						case 9:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(5, 6);
							break;

						case 10:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(5, 7);
							break;

						case 11:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(9, 16);
							break;

						case 12:
							cropView.setFixedAspectRatio(true);
							cropView.setAspectRatio(16, 9);
							break;
						}
					}
				});	
			
		i++;
	}
}
	public final void setupEffectButtons()
	{
		// The 24 labels are indexed by thumbnail position, so effectThumbnails must hold no more
		// than 24 bitmaps, and position i must line up with filter index i used by applyEffect and
		// ApplyEffectTask.
		String[] effNames = { "Gray", "Hue", "Bright", "Satiety", "Contrast",
				"Red", "Green", "Blue", "Emboss", "Sharpen", "Poster",
				"Whiten", "Expose", "Shadow", "Mono", "Vignette", "Tone",
				"Sepia", "Gamma", "Invert", "Pixel", "3*3", "Sobel", "Group" };
		
    	int i = 0;

    	while (i < effectThumbnails.size())
    	{

    		View view = getLayoutInflater().inflate(R.layout.pic_effect_layout, null);
    		
    		ImageView imgview = (ImageView) view.findViewById(R.id.image);	
    		TextView txtview = (TextView) view.findViewById(R.id.txt_view);   	                    		
    		// The ImageView id is the effect index that the click handler reads back; the
    		// thumbnail at the same position is shown above its label.
    		imgview.setId(i);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.WRAP_CONTENT,
    			 LinearLayout.LayoutParams.WRAP_CONTENT);    	    		   			
   			imgview.setLayoutParams(params);
    		Bitmap my_img = effectThumbnails.get(i);
    		txtview.setText(effNames[i]);
    		imgview.setImageBitmap(my_img);
    		effectGallery.addView(view);
    	
    		imgview.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View v) {
    				// Marks a real choice, so the apply handler commits the filtered image when
    				// the effect gallery is open.
    				userEditing = true;	
    				// From Honeycomb on, the filter is chosen in ApplyEffectTask; earlier versions
    				// choose it synchronously through applyEffect. Both end by rendering
    				// workingBitmap through the new filter into previewView.
    				if (sdkLevel >= Build.VERSION_CODES.HONEYCOMB)
    				{
    					new ApplyEffectTask(imgview.getId()).execute();
    				}
    				else
    				{
    					applyEffect(imgview.getId());
    				}
    			
    				// these effects need no seekbar
    				if (imgview.getId() == 0 || imgview.getId() == 14 || imgview.getId() == 16 || imgview.getId() == 19 || imgview.getId() == 23 || imgview.getId() == 5 || imgview.getId() == 6 || imgview.getId() == 7) {
    					seekBarLayout.setVisibility(View.GONE);
    				} else {    				
    					seekBar.setVisibility(View.VISIBLE);
    					seekBarLayout.setVisibility(View.VISIBLE);

    				}
    			}

    		});
    		i++;
    	}
    }
	
	   public final void setupOverlayButtons()
	    {
	    	// The small and big arrays are parallel: position i shows small thumbnail i and
	    	// selects big drawable i, so both must keep the same length and order, 29 entries
	    	// each.
	    	int[] smallImagesArr = {R.drawable.overlay_pic_small1,R.drawable.overlay_pic_small2,R.drawable.overlay_pic_small3,R.drawable.overlay_pic_small4,R.drawable.overlay_pic_small5,R.drawable.overlay_pic_small6,R.drawable.overlay_pic_small7,R.drawable.overlay_pic_small8,R.drawable.overlay_pic_small9,R.drawable.overlay_pic_small10,R.drawable.overlay_pic_small11,R.drawable.overlay_pic_small12,R.drawable.overlay_pic_small13,R.drawable.overlay_pic_small14,R.drawable.overlay_pic_small15,R.drawable.overlay_pic_small16,R.drawable.overlay_pic_small17,R.drawable.overlay_pic_small18,R.drawable.overlay_pic_small19,R.drawable.overlay_pic_small20,R.drawable.overlay_pic_small21,R.drawable.overlay_pic_small22,R.drawable.overlay_pic_small23,R.drawable.overlay_pic_small24,R.drawable.overlay_pic_small25,R.drawable.overlay_pic_small26,R.drawable.overlay_pic_small27,R.drawable.overlay_pic_small28,R.drawable.overlay_pic_small29};
	    	final int[] bigImagesArr = {R.drawable.overlay_pic1,R.drawable.overlay_pic2,R.drawable.overlay_pic3,R.drawable.overlay_pic4,R.drawable.overlay_pic5,R.drawable.overlay_pic6,R.drawable.overlay_pic7,R.drawable.overlay_pic8,R.drawable.overlay_pic9,R.drawable.overlay_pic10,R.drawable.overlay_pic11,R.drawable.overlay_pic12,R.drawable.overlay_pic13,R.drawable.overlay_pic14,R.drawable.overlay_pic15,R.drawable.overlay_pic16,R.drawable.overlay_pic17,R.drawable.overlay_pic18,R.drawable.overlay_pic19,R.drawable.overlay_pic20,R.drawable.overlay_pic21,R.drawable.overlay_pic22,R.drawable.overlay_pic23,R.drawable.overlay_pic24,R.drawable.overlay_pic25,R.drawable.overlay_pic26,R.drawable.overlay_pic27,R.drawable.overlay_pic28,R.drawable.overlay_pic29};
	    	
	    	int i = 0;
	    	while(i < smallImagesArr.length){
	    		View view = getLayoutInflater().inflate(R.layout.pic_overlay_layout, null);
	    		
	    		final ImageView overlayImage = (ImageView) view.findViewById(R.id.overlay_img);	         		
	                overlayImage.setId(i);
	        		overlayImage.setImageResource(smallImagesArr[i]);    		
	        		
	        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	    	    		    LinearLayout.LayoutParams.WRAP_CONTENT,
	    	    		    LinearLayout.LayoutParams.WRAP_CONTENT);    	    		   			
	        		overlayImage.setLayoutParams(lp);

	        		overlayGallery.addView(view);
	        		
	        		overlayImage.setOnClickListener(new View.OnClickListener() {

	    				public void onClick(View v) {
	    				    userEditing = true;
	    					// Tapping the item already chosen returns at once, so repeated taps do
	    					// not re-render. Opening the gallery resets selectedOverlayRes to -1,
	    					// so the first tap in a session always proceeds.
	    					if(selectedOverlayRes == bigImagesArr[overlayImage.getId()]) return;
	    					else  						
	    						selectedOverlayRes = bigImagesArr[overlayImage.getId()];
	    						
	    						// Index 24 is what FilterTools.createFilter receives for overlays;
	    						// vintage passes the same index and frames pass 25.
	    						applyFilterAsync(24);
	    								    							    					
	    						try {
	    							// Renders workingBitmap through the installed filter into a
	    							// separate bitmap for the preview; workingBitmap itself stays
	    							// unchanged until apply.
	    							Bitmap bm = imageProcessor.getBitmapWithFilterApplied(workingBitmap);
	    							    						
	    							previewView.setImageBitmap(bm);
	    						} catch (NullPointerException npe) {
	    							// On a failed render the preview falls back to the unedited
	    							// image and imageProcessor is handed workingBitmap again.
	    							previewView.setImageBitmap(workingBitmap);
	    							
	    							imageProcessor.setImage(workingBitmap); 
	    						} catch (OutOfMemoryError oome) {
	    					
	    						    previewView.setImageBitmap(workingBitmap);
	    							
	    							imageProcessor.setImage(workingBitmap);
	    						} catch (Exception e) {
	    							
	    						}
	    					
	    				}

	    			});
	        		
	        		i++;
	    	}
	    }
	   
	    public final void setupVintageButtons() 
	    {
	    	
	    	// Parallel arrays as in the overlay gallery, 13 entries each; position i shows small
	    	// image i and selects big image i.
	    	int[] smallImagesArr = {R.drawable.vintage_pic_small1,R.drawable.vintage_pic_small2,R.drawable.vintage_pic_small3,R.drawable.vintage_pic_small4,R.drawable.vintage_pic_small5,R.drawable.vintage_pic_small6,R.drawable.vintage_pic_small7,R.drawable.vintage_pic_small8,R.drawable.vintage_pic_small9,R.drawable.vintage_pic_small10,R.drawable.vintage_pic_small11,R.drawable.vintage_pic_small12,R.drawable.vintage_pic_small13};
	    	final int[] bigImagesArr = {R.drawable.vintage_pic1,R.drawable.vintage_pic2,R.drawable.vintage_pic3,R.drawable.vintage_pic4,R.drawable.vintage_pic5,R.drawable.vintage_pic6,R.drawable.vintage_pic7,R.drawable.vintage_pic8,R.drawable.vintage_pic9,R.drawable.vintage_pic10,R.drawable.vintage_pic11,R.drawable.vintage_pic12,R.drawable.vintage_pic13};
	    	
	  
	    	int i = 0;
	    	while (i < smallImagesArr.length) {
	    		View view = getLayoutInflater().inflate(R.layout.pic_lookup_layout, null);
	
	    		final ImageView lookupImage = (ImageView) view.findViewById(R.id.lookup_img);
	    		lookupImage.setId(i);	    	       			
		
	    		lookupImage.setImageResource(smallImagesArr[i]);     		
	    		
	    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT,
	    			LinearLayout.LayoutParams.WRAP_CONTENT);    	    		   			
	    		lookupImage.setLayoutParams(lp);
	    		
	    	vintageGallery.addView(view);
	    		
	    		lookupImage.setOnClickListener(new View.OnClickListener() {

	    			public void onClick(View v) {
	    			    userEditing = true;
	    				// Same repeat-tap guard as the overlay gallery, sharing the one static
	    				// selectedOverlayRes.
	    				if(selectedOverlayRes == bigImagesArr[lookupImage.getId()]) return;
	    				else 
	    					selectedOverlayRes = bigImagesArr[lookupImage.getId()];
	    				
	    					applyFilterAsync(24);
	    																	    					
	    					try {
	    						// The preview render matches the overlay gallery; here an
	    						// out-of-memory failure also requests a collection after falling
	    						// back.
	    						Bitmap bm = imageProcessor.getBitmapWithFilterApplied(workingBitmap);
	    						
	    						previewView.setImageBitmap(bm);
	    					} catch (NullPointerException npe) {
	    						previewView.setImageBitmap(workingBitmap);
	    						
	    						imageProcessor.setImage(workingBitmap); 
	    					} catch (OutOfMemoryError oome) {
	    				
	    					    previewView.setImageBitmap(workingBitmap);
	    						
	    						imageProcessor.setImage(workingBitmap); 
	    						
	    						System.gc();
	    				    } catch (Exception e) {
	    						
	    					}
	    					
	    				}

	    		});
	    		
	    		i++;
	    	}
	    }
	   
	    public final void setupBorderButtons() 
		{
	    	// Two buttons: index 0 opens the color picker and index 1 shows the width seekbar. The
	    	// id is passed as _optionCode to showSeekBarOrPicker.
	    	int smallImg[] = new int[2];
	    	smallImg[0] = R.drawable.pic_colorpicker;
	    	smallImg[1] = R.drawable.pic_border_width;
	    	int i = 0;
	    	while(i < smallImg.length){
	    		
    			View view = getLayoutInflater().inflate(R.layout.pic_border_layout, null);
    	    
    			final ImageButton border_img = (ImageButton) view.findViewById(R.id.border_img);	         		
    			border_img.setId(i);
    			border_img.setImageResource(smallImg[i]);    		
    		
    		
    			borderGallery.addView(view);
    		
    			border_img.setOnClickListener(new View.OnClickListener() {
    	    		public void onClick(View v) {
    	    			// Border choices do not mark editing; apply takes borderBitmap whenever
    	    			// the border gallery is open.
    	    			userEditing = false;
    	    			showSeekBarOrPicker(border_img.getId());
    	    		}
    	    	});
    		
    			i++;
    	}
    }
	    
	    public final void setupFrameButtons() 
	    {
	    	
	    	
	    	// Parallel arrays of 25 frames; position i shows small frame i and selects big frame
	    	// i.
	    	int[] smallImagesArr = {
	    			R.drawable.frame_pic_small1,
	    			R.drawable.frame_pic_small2,
	    			R.drawable.frame_pic_small3,
	    			R.drawable.frame_pic_small4,
	    			R.drawable.frame_pic_small5,
	    			R.drawable.frame_pic_small6,
	    			R.drawable.frame_pic_small7,
	    			R.drawable.frame_pic_small8,
	    			R.drawable.frame_pic_small9,
	    			R.drawable.frame_pic_small10,
	    			R.drawable.frame_pic_small11,
	    			R.drawable.frame_pic_small12,
	    			R.drawable.frame_pic_small13,
	    			R.drawable.frame_pic_small14,
	    			R.drawable.frame_pic_small15,
	    			R.drawable.frame_pic_small16,
	    			R.drawable.frame_pic_small17,
	    			R.drawable.frame_pic_small18,
	    			R.drawable.frame_pic_small19,
	    			R.drawable.frame_pic_small20,
	    			R.drawable.frame_pic_small21,
	    			R.drawable.frame_pic_small22,
	    			R.drawable.frame_pic_small23,
	    			R.drawable.frame_pic_small24,
	    			R.drawable.frame_pic_small25
	    		
	    	
	    	};
	    	final int[] bigImagesArr = {
	    			
	    			R.drawable.frame_pic1,    			
	    			R.drawable.frame_pic2,		
	    			R.drawable.frame_pic3,			
	    			R.drawable.frame_pic4,
	    			R.drawable.frame_pic5,
	    			R.drawable.frame_pic6,    		
	    			R.drawable.frame_pic7,      		
	    			R.drawable.frame_pic8,			
	    			R.drawable.frame_pic9,			
	    			R.drawable.frame_pic10,
	    			R.drawable.frame_pic11,
	    			R.drawable.frame_pic12,    			
	    			R.drawable.frame_pic13,				
	    			R.drawable.frame_pic14,			
	    			R.drawable.frame_pic15,
	    			R.drawable.frame_pic16,
	    			R.drawable.frame_pic17,			
	    			R.drawable.frame_pic18,				
	    			R.drawable.frame_pic19,			
	    			R.drawable.frame_pic20,
	    			R.drawable.frame_pic21,
	    			R.drawable.frame_pic22,
	    			R.drawable.frame_pic23,
	    			R.drawable.frame_pic24,
	    			R.drawable.frame_pic25, 
	      		   			
	    	};
	    	
	

 
	        int i = 0;
	    	while(i < smallImagesArr.length){
	    		
	    		View view = getLayoutInflater().inflate(R.layout.pic_frame_layout, null);
	    		
	    		final ImageView frameImage = (ImageView) view.findViewById(R.id.frame_img);	         		
	                frameImage.setId(i);
	        		frameImage.setImageResource(smallImagesArr[i]);    		
	        		
	        		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	    	    		    LinearLayout.LayoutParams.WRAP_CONTENT,
	    	    		    LinearLayout.LayoutParams.WRAP_CONTENT);    	    		   			
	        		frameImage.setLayoutParams(lp);

	        		frameGallery.addView(view);
	        		
	        		frameImage.setOnClickListener(new View.OnClickListener() {

	    				public void onClick(View v) {
	    				    userEditing = true;
	    					// Same repeat-tap guard as the other picture galleries.
	    					if(selectedOverlayRes == bigImagesArr[frameImage.getId()]) return;
	    					else  						
	    						selectedOverlayRes = bigImagesArr[frameImage.getId()];
	    						
	    						// Frames pass filter index 25, unlike the 24 used by vintage and
	    						// overlay.
	    						applyFilterAsync(25);
	    								    							    					
	    						try {
	    							Bitmap bm = imageProcessor.getBitmapWithFilterApplied(workingBitmap);
	    							    						
	    							previewView.setImageBitmap(bm);
	    						} catch (NullPointerException npe) {
	    							previewView.setImageBitmap(workingBitmap);
	    							
	    							imageProcessor.setImage(workingBitmap); 
	    						} catch (OutOfMemoryError oome) {
	    					
	    						    previewView.setImageBitmap(workingBitmap);
	    							
	    							imageProcessor.setImage(workingBitmap);
	    							
	    							System.gc();
	    						} catch (Exception e) {
	    							
	    						}
	    					
	    				}

	    			});
	        		
	        		i++;
	    	}
	    }
	    
	    public final void setupOrientationButtons()
		{
	    	// One inflated row of four buttons, all working on orientationBitmap, which onClick id
	    	// 8 prepares before this gallery shows.
	    	View view = getLayoutInflater().inflate(R.layout.pic_orientation_layout, null);
    		
	    	ImageButton flipX = (ImageButton) view.findViewById(R.id.flip_x);
	    	ImageButton flipY = (ImageButton) view.findViewById(R.id.flip_y);
	    	ImageButton rotateL = (ImageButton) view.findViewById(R.id.rotate_left);
	    	ImageButton rotateR = (ImageButton) view.findViewById(R.id.rotate_right);
    	                    		
	    	orientationGallery.addView(view);    	       			
	    	    		    		
	    	// rotate left
	    	rotateL.setOnClickListener(new View.OnClickListener() {
    	    		public void onClick(View v) {
    	    		    userEditing = false;
    	    		    // rotateBitmap returns a new bitmap or null. A null is stored, the preview
    	    		    // keeps its last image, and apply then leaves workingBitmap as it was.
    	    		    orientationBitmap = rotateBitmap(orientationBitmap, -90);
    	    			if (orientationBitmap != null)
    	    				previewView.setImageBitmap(orientationBitmap);
    	    		}
    	    });
	    	
	    	// rotate right
	    	rotateR.setOnClickListener(new View.OnClickListener() {
    	    		public void onClick(View v) {
    	    		    // Same as rotate left but clockwise; a 90-degree turn swaps width and
    	    		    // height.
    	    		    orientationBitmap = rotateBitmap(orientationBitmap, 90);
    	    			if (orientationBitmap != null)
    	    				previewView.setImageBitmap(orientationBitmap);
    	    		}
    	    });
	    	
	    	
	    	// flip x
	    	flipX.setOnClickListener(new View.OnClickListener() {
    	    		public void onClick(View v) {
    	    			// Flips are animated, and the bitmap swap happens inside the animation
    	    			// listener rather than here.
    	    			flipHorizontalAnimated();
    	    		}
    	    });
	    	
	    	// flip y
	    	flipY.setOnClickListener(new View.OnClickListener() {
    	    		public void onClick(View v) {
    	    			flipVerticalAnimated();
    	    		}
    	    });
		}
	    
	 // Bottom tool buttons
	    public final void setupToolbar() 
	    {
	    	// toolTitles must be non-null here, since the loop dereferences it. Matching is
	    	// case-insensitive; an entry that matches no name still adds a button that opens no
	    	// tool, and a repeated name builds that tool's gallery twice.
	    	for (String toolTitle : toolTitles)
	    	{
	    		View rlParentView = getLayoutInflater().inflate(R.layout.pic_btn_layout, null);
	        	
	        	ImageButton imgBtn = (ImageButton) rlParentView.findViewById(R.id.btn_image);
	            TextView txtView = (TextView) rlParentView.findViewById(R.id.btn_txt);
	        	
	            // Both the image and its label route to the activity's onClick; each branch below
	            // gives them the same numeric id, so either one opens the same tool.
	            imgBtn.setOnClickListener(this);
	    		txtView.setOnClickListener(this);
	    		
	    	    if("CROP".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Crop");
				    imgBtn.setImageResource(R.drawable.picmaker_crop);
				    // Id 2 is the crop code shared by onClick and animateToolSwitch; the other
				    // tools follow the same scheme with ids 1 to 8.
				    imgBtn.setId(2);
				    txtView.setId(2);
				    setupCropButtons();
	    	    }  	    	    
	    	  
	    	    if("ORIENTATION".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Orientation");
				    imgBtn.setImageResource(R.drawable.picmaker_orientation);
				    imgBtn.setId(8);
				    txtView.setId(8);
				    setupOrientationButtons();
	    	    }
	    	    
	    	    /*
	    	     * EFFECTS FEATURE HANDLED HERE
	    	     */
	    	    if("EFFECTS".equalsIgnoreCase(toolTitle)) 
	    	    {
	    	    	// Build the effect thumbnails from the sample image
	    	    	
		            Bitmap sampleThumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.pic_eff_image);
	    	    	// Thumbnails are built from a bundled sample image, not the user's photo.
	    	    	// filterSource is passed as it stands at this moment, because setupToolbar
	    	    	// runs from loadImage during onCreate.
	    	    	ThumbnailMaker.makeThumbnails(sampleThumbnail, filterSource, effectThumbnails);
		            txtView.setText("Effect");
				    imgBtn.setImageResource(R.drawable.picmaker_fx);
				    imgBtn.setId(1);
				    txtView.setId(1);
				    setupEffectButtons();
				    
				    if (sampleThumbnail != null && !sampleThumbnail.isRecycled())
		    	    {
		    	        // The sample is recycled once setupEffectButtons has placed the
		    	        // thumbnails, so it serves only as the source for makeThumbnails.
		    	        sampleThumbnail.recycle();
		    	    	System.gc();
		    	    	
		    	    }
				    
	    	    }
	    	    
	    	  
	    	    if("VINTAGE".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Vintage");
				    imgBtn.setImageResource(R.drawable.picmaker_vintage);
				    imgBtn.setId(3);
				    txtView.setId(3);
				    setupVintageButtons();
	    	    }
	    	    
	    	    
	    	    if("FRAMES".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Frame");
				    imgBtn.setImageResource(R.drawable.picmaker_frames);
				    imgBtn.setId(4);
				    txtView.setId(4);
				    setupFrameButtons();
	    	    }
	    	    
	    	    
	    	    if("OVERLAY".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Overlay");
				    imgBtn.setImageResource(R.drawable.picmaker_overlay);
				    imgBtn.setId(5);
				    txtView.setId(5);
				    setupOverlayButtons();
	    	    }
	    	    
	    	    
	    	    if("BORDER".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Border");
				    imgBtn.setImageResource(R.drawable.picmaker_border);
				    imgBtn.setId(7);
				    txtView.setId(7);
				    setupBorderButtons();
	    	    }
	    	    
	    	    if("RESET".equalsIgnoreCase(toolTitle))
	    	    {
	    	    	txtView.setText("Reset");
				    imgBtn.setImageResource(R.drawable.picmaker_reset);
				    // Reset has no gallery of its own; onClick id 6 opens the confirmation dialog.
				    imgBtn.setId(6);
				    txtView.setId(6);
	    	    }
	    	    
	    		btnGallery.addView(rlParentView);
	    	}
	    }

	/**
	 * Sets the chosen filter on the image processor.
	 * 
	 */
	public void updateFilterSource(GPUImageFilter source) {
		// A null source is ignored once a filter is installed, so a failed choice keeps the
		// previous filter. Only on the first call, with nothing installed, does a null get
		// through.
		if (filterSource != null && source == null) return;
		
		filterSource = source;
		imageProcessor.setFilter(filterSource);
		// filterAdjuster is rebuilt for each new source, so the seekbar always adjusts the most
		// recently chosen filter.
		filterAdjuster = new FilterTools.FilterAdjuster(filterSource);
	}
	
    /*-------------------------------------------------*/
    /*  Memory Management      */
    /* Description:             Detaches background callbacks and removes all child views */
    /*																				*/
    /* @param view					The view tree to clear */
    /*-------------------------------------------------*/
    public final void recycleViewTree(View view) 
    {


        // Detaches the background drawable's callback so it no longer refers to the view, then
        // recurses into every child before removing them.
        if (view.getBackground() != null) 
	    {
	    	view.getBackground().setCallback(null);
	    }
	    
		if (view instanceof ViewGroup) 
		{
		    // Children are visited by index while still attached; removeAllViews runs only after
		    // the loop.
		    for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
		    	recycleViewTree(((ViewGroup)view).getChildAt(i));
		    
		  ((ViewGroup)view).removeAllViews();
		}
	}
    
		
	@Override
		public void onClick(View v) {
		// Ids 1 to 8 come from the toolbar buttons; the apply and done bars match by layout id.
		// The branches are separate ifs, but the ids are distinct, so at most one runs per click.
		int id = v.getId();
		
			
		// Opening effects closes any other gallery, clears the picture selection, blocks exit,
		// slides the toolbar out and the effect gallery in, and swaps the done bar for the apply
		// bar. The seekbar range of 100 serves filterAdjuster.
		if (id == 1 )
		{
			userEditing = false;
			hideAllGalleries();
			selectedOverlayRes = -1;
			canExit = false;
			animateViewSwap(btnGallery,effectGallery);
			animateToolSwitch(applyBar, doneBar, 1);
			seekBar.setMax(100);
			

		}

		if (id == 4)
		{
			userEditing = false;
			hideAllGalleries();
			selectedOverlayRes = -1;
			canExit = false;
			animateViewSwap(btnGallery,frameGallery);
			animateToolSwitch(applyBar, doneBar, 4);
		}
		
		if (id == 6)
		{
			userEditing = false;
			hideAllGalleries();
			// Reset leaves no gallery open, so exit stays allowed; the dialog does the reload
			// itself.
			showResetDialog("You are loosing your edited image.Do you want to reset?");
			canExit = true;
		}
		
		if (id == 2)
		{
			userEditing = false;
			// Cropping needs both sides above 50 pixels; a 40x300 image stops here with a toast,
			// as does a missing image.
			if (workingBitmap == null || workingBitmap.getHeight() <= 50 || workingBitmap.getWidth() <= 50)
			{
				Toast.makeText(getApplicationContext(), "Minimum image size reached.", Toast.LENGTH_SHORT).show();
				return;
			}

			// Disable if any other tool view is open
			 if(effectGallery.getVisibility() == View.VISIBLE){
				   effectGallery.setVisibility(View.GONE);
			    }
			 if(vintageGallery.getVisibility() == View.VISIBLE){
				   vintageGallery.setVisibility(View.GONE);
			    }	
			 if(frameGallery.getVisibility() == View.VISIBLE){
				   frameGallery.setVisibility(View.GONE);
			    }
			 if(borderGallery.getVisibility() == View.VISIBLE){
				   borderGallery.setVisibility(View.GONE);
				}	
			 if(overlayGallery.getVisibility() == View.VISIBLE){
				   overlayGallery.setVisibility(View.GONE);
				}
			 if(orientationGallery.getVisibility() == View.VISIBLE){
				   orientationGallery.setVisibility(View.GONE);
				}	    	
			 
			 canExit = false;
			 previewView.setVisibility(View.GONE);
			 cropView.setImageBitmap(workingBitmap);
			 cropView.setVisibility(View.VISIBLE);
			// Run animations
			 animateViewSwap(btnGallery, cropGallery);
			 animateToolSwitch(applyBar, doneBar, 2);			 

			    
		}
		
		if (id == 7)
		{
			userEditing = false;
			hideAllGalleries();
			
			canExit = false;
			animateViewSwap(btnGallery, borderGallery);
			animateToolSwitch(applyBar, doneBar, 7);
			
			// render the border preview and recycle the previous one
			Bitmap prev = borderBitmap;
			borderBitmap = applyBorder(workingBitmap, borderWidth, borderColor);
			previewView.setImageBitmap(borderBitmap);
                        if (prev != null && !prev.isRecycled()) {
                                prev.recycle();
                                System.gc();
                        }
			
		}
		if (id == R.id.pic_done_layout){
			userEditing = false;
						
			// The saved location goes into the result intent with result code 9; when saving fails
			// the activity stays open.
			Intent result = new Intent();
                        // On Android 10 and later the image goes to MediaStore and the activity
                        // finishes only when it was saved. Earlier versions finish only when the
                        // JPEG file exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                savedUri = saveToMediaStore(workingBitmap);
                                if (savedUri != null) {
                                        result.setData(savedUri);
                                        setResult(9, result);
                                        finish();
                                }
                        } else {
                                // The fixed title means every save before Android 10 overwrites
                                // the same temp file.
                                saveJpeg("1334335678", 100, workingBitmap);
                                File output = new File(outputPath);
                                if (output.exists()) {
                                        savedUri = Uri.fromFile(output);
                                        result.setData(savedUri);
                                        setResult(9, result);
                                        finish();
                                }
                        }
			
			
		}
		// Orientation works on a mutable ARGB_8888 copy of workingBitmap, so rotate and flip never
		// touch the committed image until apply.
		if (id == 8){
			userEditing = false;
			hideAllGalleries();
			
			// get recent image bitmap
			orientationBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
			
			
			canExit = false;
			// Run animations
			 animateViewSwap(btnGallery, orientationGallery);
			 animateToolSwitch(applyBar, doneBar, 8);
			
		}
		
		// -------------------- Clicking apply [transfers disposable bitmap data to workbitmap by updating image source] -------------------//
		
		
		if(id == R.id.pic_apply_layout)
		{			
			// crop			
			if (cropGallery.getVisibility() == View.VISIBLE)
			{
				// Apply commits only the tool whose gallery is visible; each branch below checks
				// its own gallery and then hides it.
				Bitmap croppedBm = null;
			    try 
			    {
				    // The cropped region is copied into a mutable ARGB_8888 bitmap that becomes
				    // workingBitmap, and the cropped original is recycled once preview and
				    // processor use the copy.
				    croppedBm = cropView.getCroppedImage();	   
				    
				    if (croppedBm != null)
				    
				    	workingBitmap = croppedBm.copy(Bitmap.Config.ARGB_8888, true);
				    
				    
				} 
			    catch (NullPointerException npe) 
			    {
			    	Toast.makeText(getApplicationContext(), "Unable to crop image. please try again.", Toast.LENGTH_SHORT).show();
			    } 
			    catch (Exception e) 
			    {						
				}
				
				// cropView is cleared and hidden whether or not the crop succeeded, so a failed
				// crop leaves workingBitmap unchanged.
				cropGallery.setVisibility(View.GONE);
				cropView.setVisibility(View.GONE);
				cropView.setImageResource(0);
				previewView.setVisibility(View.VISIBLE);
				
				previewView.setImageBitmap(workingBitmap);
				imageProcessor.setImage(workingBitmap); 
							
				if (croppedBm != null && !croppedBm.isRecycled())
				{
					croppedBm.recycle();
					System.gc();
				}
			}
			
			// effects
			if(effectGallery.getVisibility() == View.VISIBLE){
				// The effect is committed only if a thumbnail was tapped since the gallery opened;
				// otherwise apply just closes the gallery.
				if(userEditing)
					applyFilteredImage();
				effectGallery.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);
		    }
			
			
			// get border image and ditch original data away
			if (borderGallery.getVisibility() == View.VISIBLE)
			{
				borderGallery.setVisibility(View.GONE);
				seekBarLayout.setVisibility(View.GONE);
				try 
				{
					// borderBitmap is copied, then recycled and cleared. If it is null, the copy
					// throws, the catch swallows it, and workingBitmap stays as it was.
					workingBitmap = borderBitmap.copy(Bitmap.Config.ARGB_8888, true);
					previewView.setImageBitmap(workingBitmap);
					imageProcessor.setImage(workingBitmap); 
					
				} 
				catch (OutOfMemoryError oome) 
				{

				} catch (Exception e) {
					
				}
				
				
				if (borderBitmap != null && !borderBitmap.isRecycled())
				{
					borderBitmap.recycle();
					borderBitmap = null;
					System.gc();
				}
			}
											
			
			
			// vintage
			if(vintageGallery.getVisibility() == View.VISIBLE){
				// Picture tools commit only when an item was picked and tapped in this session,
				// which the -1 reset on opening ensures.
				if (selectedOverlayRes != -1 && userEditing)
					applyFilteredImage();
				vintageGallery.setVisibility(View.GONE);
			    }
			
			
			// overlay
			if(overlayGallery.getVisibility() == View.VISIBLE){
				if (selectedOverlayRes != -1 && userEditing)
					applyFilteredImage();
				overlayGallery.setVisibility(View.GONE);
			    }
			
			// frame
			if(frameGallery.getVisibility() == View.VISIBLE){
				if (selectedOverlayRes != -1 && userEditing)
					applyFilteredImage();
				frameGallery.setVisibility(View.GONE);
			    }
			
			// orientation
			if(orientationGallery.getVisibility() == View.VISIBLE){
				orientationGallery.setVisibility(View.GONE);
				
				try 
				{
					// The copy keeps orientationBitmap's own config; the orientation bitmap is
					// then recycled and cleared.
					workingBitmap = orientationBitmap.copy(orientationBitmap.getConfig(), true);
					previewView.setImageBitmap(workingBitmap);
					imageProcessor.setImage(workingBitmap); 
					
				} 
				catch (OutOfMemoryError oome) 
				{
				}
				catch (Exception e) 
				{
				}
				
				
				if (orientationBitmap != null && !orientationBitmap.isRecycled())
				{
					orientationBitmap.recycle();
					orientationBitmap = null;
					System.gc();
				}
			}
			
			// finally animate
			animateToolSwitch(doneBar, applyBar, 9);
			btnGallery.startAnimation(hideButtonAnimUp);
			btnGallery.setVisibility(View.VISIBLE);
			
			canExit = true;
			
		}
		
		if (id == 3)
		{
			hideAllGalleries();
			selectedOverlayRes = -1;
			canExit = false;
			animateViewSwap(btnGallery,vintageGallery);
			animateToolSwitch(applyBar, doneBar, 3);
		}
		
		if (id == 5)
		{
			hideAllGalleries();
			selectedOverlayRes = -1;
			canExit = false;
			animateViewSwap(btnGallery,overlayGallery);
			animateToolSwitch(applyBar, doneBar, 5);
		}
	}
	
	
	public void animateViewSwap(final View _hideView, final View _showView)
	{
		// hideButtonAnim is one shared Animation, and setAnimationListener replaces the listener
		// of any earlier call, so only the latest pair of views is swapped when it ends.
		_hideView.startAnimation(hideButtonAnim);
		hideButtonAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Keeps the outgoing row visible while it animates out.
				_hideView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the outgoing row has finished, it leaves the layout and the gallery slides
				// in.
				_hideView.setVisibility(View.GONE);	
				_showView.startAnimation(rightLeftGalleryAnim);
				_showView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	
	public void animateToolSwitch(final View _showAlphaView, final View _hideAlphaView, final int _toolCode) 
	{
		// The bar and the title run the same animation object, and its end listener finishes both.
		_hideAlphaView.startAnimation(showButtonAnimUp);
		editorTitle.startAnimation(showButtonAnimUp);
		// As with animateViewSwap, the shared animation keeps only the latest listener and its
		// _toolCode.
		showButtonAnimUp.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				editorTitle.startAnimation(showButtonAnimDown);
				_hideAlphaView.setVisibility(View.GONE);
				
				_showAlphaView.setVisibility(View.VISIBLE);
				_showAlphaView.startAnimation(showButtonAnimDown);
				// The tool code picks the title; a code without a case, such as the 9 used on
				// apply and back, resets it to "EDITOR".
				switch (_toolCode)
				{
				case 1:
					editorTitle.setText("EFFECTS");
					break;
					
				case 2: 
					editorTitle.setText("CROP");
					break;
				case 3: 
					editorTitle.setText("VINTAGE");
					break;
				case 4:
					editorTitle.setText("FRAMES");
					break;
					
				case 5:
					editorTitle.setText("OVERLAY");
					break;
					
				case 6:
					editorTitle.setText("RESET");
					break;
					
				case 7:
					editorTitle.setText("BORDER");
					break;
					
				case 8:
					editorTitle.setText("Orientation");
					break;
					
				default: 
					editorTitle.setText("EDITOR");
					break;
				}
			}

		});
	}
	
	
	public final void showSeekBarOrPicker(int _optionCode) 
	{
		switch (_optionCode) {
		// Option 0 is the color picker and option 1 the width seekbar, matching the border button
		// ids.
		case 0: showColorPicker(); break;
		// Returns if the width seekbar is already showing, so a second tap does not reset its
		// position.
		case 1: if (seekBarLayout.getVisibility() == View.VISIBLE)
		return; 
		seekBarLayout.setVisibility(View.VISIBLE); 
		seekBar.setVisibility(View.VISIBLE); 
		// A maximum of 50 with the +2 offset gives widths 2 to 52. Progress starts from the
		// current width, so a width of 8 shows as 6.
		seekBar.setMax(50);
		seekBar.setProgress(borderWidth - 2); 
		break;
		default: break;
		}		
	}

	
	public void showExitDialog(String _message)
	{
        final Dialog dialog = new Dialog(this);
        // A ColorDrawable of 0 makes the window background fully transparent, so only the dialog
        // layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));         
        dialog.setContentView(R.layout.pic_reset_dialog);
        TextView queryTxt=(TextView)dialog.findViewById(R.id.pic_reset_txt);		
		queryTxt.setText(_message);	
		
        TextView btnReset = (TextView) dialog.findViewById(R.id.pic_dialog_yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.pic_dialog_no);
        
        btnReset.setText("Leave Editor");
        btnNo.setText("Keep Editing");
        
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
            {
                dialog.dismiss();
                
                Intent result = new Intent();               
                // Leaving returns RESULT_CANCELED with an empty intent and does not save.
                setResult(RESULT_CANCELED, result);
                finish();

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {             
            @Override
            public void onClick(View v) 
            {
                dialog.dismiss();
            }
        });
        dialog.show(); 
	}
	
	public void applyFilterAsync(final int index)
	{
		// FilterTools.createFilter receives the index and this activity and reports the chosen
		// filter through onFilterChosen. The listener installs it with updateFilterSource and asks
		// imageProcessor to render again.
		FilterTools.createFilter(index, this, new FilterTools.OnFilterChosenListener() 
		{
			@Override
			public void onFilterChosen(GPUImageFilter s) 
			{
				updateFilterSource(s);
				imageProcessor.requestRender();
			}
		});
	}
	
	public void showResetDialog(String _message)
	{
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));         
        dialog.setContentView(R.layout.pic_reset_dialog);
        TextView queryTxt=(TextView)dialog.findViewById(R.id.pic_reset_txt);		
		queryTxt.setText(_message);	
		
        TextView btnReset = (TextView) dialog.findViewById(R.id.pic_dialog_yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.pic_dialog_no);
        
        btnReset.setText("Reset");
        btnNo.setText("Continue");
        
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) 
	        {
            	// Keeps the current image so it can be recycled once the reload has replaced it.
            	Bitmap garbageBm = workingBitmap;
            	if (imagePath != null)
	            {
	                dialog.dismiss();		            
	                // Reload image and update preview
	                try 
	                {
	                	// Clears the processor's image, then re-reads the file with the same steps
	                	// as loadImage, namely EXIF rotation, target size and decode, but without
	                	// rebuilding the toolbar.
	                	imageProcessor.deleteImage();
	                	exifRotation = getExifRotation(imagePath);
	                	computeTargetSize(imagePath, targetResolution);
	                	workingBitmap = decodeScaledBitmap(imagePath, exifRotation);
	                    imageProcessor.setImage(workingBitmap); 
	                	previewView.setImageBitmap(workingBitmap);
	                	Toast.makeText(getApplicationContext(), "Your original image is back !!!", 500).show();
	                	
	                } 
	                catch (OutOfMemoryError oome) 
	                {
	                	Toast.makeText(getApplicationContext(),"Please try again.", Toast.LENGTH_SHORT).show();

	                } catch (Exception e) {
						
					}
	                
	                
	                // The old image is recycled only when a different bitmap replaced it, so a
	                // reload that fails before assignment keeps it.
	                if (garbageBm != null && garbageBm != workingBitmap && !garbageBm.isRecycled())
					{
						garbageBm.recycle();
						System.gc();
	                	
	                }
	            }
	            else 
	            {
	            	Toast.makeText(getApplicationContext(), "Invalid image path.", Toast.LENGTH_SHORT).show();
	            }
	        }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(); 
	}
	
	public void applyEffect(final int option)
	{
		// Each effect index maps to the same filter index; a value outside 0..23 keeps the current
		// filter and only re-renders.
		switch (option)
    	{
    		case 0: applyFilterAsync(0); break;
    		case 1: applyFilterAsync(1); break;
			case 2: applyFilterAsync(2); break;
			case 3: applyFilterAsync(3); break;
			case 4: applyFilterAsync(4); break;
			case 5: applyFilterAsync(5); break;
			case 6: applyFilterAsync(6); break;
			case 7: applyFilterAsync(7); break;
			case 8: applyFilterAsync(8); break;
			case 9: applyFilterAsync(9); break;
			case 10: applyFilterAsync(10); break;
			case 11: applyFilterAsync(11); break;
			case 12: applyFilterAsync(12); break;
			case 13: applyFilterAsync(13); break;
			case 14: applyFilterAsync(14); break;
			case 15: applyFilterAsync(15); break;
			case 16: applyFilterAsync(16); break;
			case 17: applyFilterAsync(17); break;
			case 18: applyFilterAsync(18); break;
			case 19: applyFilterAsync(19); break;
			case 20: applyFilterAsync(20); break;
			case 21: applyFilterAsync(21); break;
			case 22: applyFilterAsync(22); break;
			case 23: applyFilterAsync(23); break;  		
			
    		default:
    			break;
    	}
    	
		try 
		{
			// Renders the committed image through the new filter for display only, falling back to
			// the unedited image on failure, as the picture galleries do.
			Bitmap bm = imageProcessor.getBitmapWithFilterApplied(workingBitmap);
			
			previewView.setImageBitmap(bm);
		} catch (NullPointerException npe) {
			previewView.setImageBitmap(workingBitmap);
			
			imageProcessor.setImage(workingBitmap); 
		} catch (OutOfMemoryError oome) {
		
			previewView.setImageBitmap(workingBitmap);
			
			imageProcessor.setImage(workingBitmap);
			System.gc();
		} catch (Exception e) {
			
		}	
	}

	public final void hideAllGalleries(){
		// Closing crop must bring previewView back, because the crop tool hides it.
		if(cropView.getVisibility() == View.VISIBLE){
			   cropView.setVisibility(View.GONE);
			   previewView.setVisibility(View.VISIBLE);
		    }
		  
		
		 if(orientationGallery.getVisibility() == View.VISIBLE){
			   orientationGallery.setVisibility(View.GONE);
			   
		    }
		if(cropGallery.getVisibility() == View.VISIBLE){
			   cropGallery.setVisibility(View.GONE);
		    }
		if(effectGallery.getVisibility() == View.VISIBLE){
			   effectGallery.setVisibility(View.GONE);
		    }
		 if(vintageGallery.getVisibility() == View.VISIBLE){
			   vintageGallery.setVisibility(View.GONE);
		    }
		if(frameGallery.getVisibility() == View.VISIBLE){
			   frameGallery.setVisibility(View.GONE);
		    }
		if(borderGallery.getVisibility() == View.VISIBLE){
			   borderGallery.setVisibility(View.GONE);
			}	
		if(overlayGallery.getVisibility() == View.VISIBLE){
			   overlayGallery.setVisibility(View.GONE);
			}	
	}
	
	public void showColorPicker()
	{		
		    // The picker opens on the current border color; cancel leaves everything as it was.
		    AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, borderColor, new AmbilWarnaDialog.OnAmbilWarnaListener() 
		    {
		        // Executes, when user click Cancel button
		        @Override
		        public void onCancel(AmbilWarnaDialog dialog) 
		        {
		        	
		        }
		        
		        // Executes, when user click OK button
		        @Override
		        public void onOk(AmbilWarnaDialog dialog, int color) 
		        {
		        	// The color is stored before drawing, so a later width change uses it even if
		        	// this redraw fails.
		        	borderColor = color;
		        	try 
					{
		        		// apply a new border to the border bitmap
						borderBitmap = applyBorder(workingBitmap, borderWidth, borderColor);
						previewView.setImageBitmap(borderBitmap);	
			    	} 
			        catch (Exception e) 
			        {
				    	Toast.makeText(getApplicationContext(), "Image not Supported", Toast.LENGTH_SHORT).show();
					}
		        	
		        }
		    }); 
		    dialog.show();
		    
	}
	
    /**
     * The activity-level animation callbacks are empty; the real listeners are the anonymous ones
     * in the animation helpers.
     */
    @Override
    public void onAnimationEnd(Animation animation) 
    {
	
    }
    @Override
    public void onAnimationRepeat(Animation animation) 
    {
	
	}
    @Override
    public void onAnimationStart(Animation animation) 
    {
	
	}
	
	@Override
	public void onDestroy() 
	{
		// Runs super first, then frees every bitmap this activity holds and clears the view tree.
		super.onDestroy();
		
		userEditing = false;
		
		// FilterTools.cachedBitmap is a static field of FilterTools; it is recycled and cleared so
		// no later use finds a recycled bitmap.
		if (FilterTools.cachedBitmap != null && !FilterTools.cachedBitmap.isRecycled())
    	{
			FilterTools.cachedBitmap.recycle();
			FilterTools.cachedBitmap = null;
        	System.gc();
        	
        }
		
		// Combat garbage
		if (workingBitmap != null && !workingBitmap.isRecycled())
    	{
			workingBitmap.recycle();
			workingBitmap = null;
        	System.gc();
        	
        }
		
		if (orientationBitmap != null && !orientationBitmap.isRecycled())
    	{
			orientationBitmap.recycle();
			orientationBitmap = null;
        	System.gc();
        	
        }
		
		if (borderBitmap != null && !borderBitmap.isRecycled())
    	{
			borderBitmap.recycle();
			borderBitmap = null;
        	System.gc();
        	
        }

		// The thumbnails are recycled but left in the list.
		int numToolbarItemsImage = effectThumbnails.size();
	    for (int imgItem=0; imgItem < numToolbarItemsImage; imgItem++) 
	    {
	    	Bitmap thumbnailBitmap = effectThumbnails.get(imgItem);		    	
	    	if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled())
	    	{
	    		thumbnailBitmap.recycle();
	        	System.gc();
	        	
	        }
	    	
        }
		
		// cancel pending animations
		hideButtonAnim.cancel();
		// Pending animations are cancelled before the view tree is emptied, so no listener acts on
		// removed views.
		rightLeftGalleryAnim.cancel();
		showButtonAnimUp.cancel();
		showButtonAnimDown.cancel();
		hideButtonAnimUp.cancel();
		showButtonAnimUpSecond.cancel();
		
		// Walks the whole screen from the root layout, detaching background callbacks and removing
		// child views.
		recycleViewTree(findViewById(R.id.mainlayout));
	}


	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Back is left to this method alone: the base class would track it and finish on release.
    	if (keyCode != KeyEvent.KEYCODE_BACK) super.onKeyDown(keyCode, event);
    	
    	// Back first closes an open tool; only with no tool open and canExit true does it ask to
    	// leave.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			// Close the open tool
    		if (cropGallery.getVisibility() == View.VISIBLE || effectGallery.getVisibility() == View.VISIBLE || vintageGallery.getVisibility() == View.VISIBLE || overlayGallery.getVisibility() == View.VISIBLE || frameGallery.getVisibility() == View.VISIBLE || borderGallery.getVisibility() == View.VISIBLE || orientationGallery.getVisibility() == View.VISIBLE )
        	{
        		
        			// Closing a tool with back discards its preview: the title resets, exit is
        			// allowed again, and the toolbar slides back while the done bar returns.
        			editorTitle.setText("EDITOR");
        			// Flag as safe
        			canExit = true;
        			btnGallery.setVisibility(View.VISIBLE);
					btnGallery.startAnimation(hideButtonAnimUp);
        			animateToolSwitch(doneBar, applyBar, 9);
        		if(cropGallery.getVisibility() == View.VISIBLE){
        			
        			cropView.setVisibility(View.GONE);
        			cropGallery.setVisibility(View.GONE);

        			cropView.setImageResource(0);
        			
        			previewView.setVisibility(View.VISIBLE);
        		}
        		// The preview shows the committed image again, and setImage reloads it into the
        		// processor so the installed filter renders workingBitmap.
        		previewView.setImageBitmap(workingBitmap);
        		imageProcessor.setImage(workingBitmap);   		
        		if(effectGallery.getVisibility() == View.VISIBLE){
        			   effectGallery.setVisibility(View.GONE);
        			   seekBarLayout.setVisibility(View.GONE);
        			   
        		    }
        		if(frameGallery.getVisibility() == View.VISIBLE){
        			   frameGallery.setVisibility(View.GONE);
        		    }
        		if(vintageGallery.getVisibility() == View.VISIBLE){
        			   vintageGallery.setVisibility(View.GONE);
        		    }
        		if(overlayGallery.getVisibility() == View.VISIBLE){
        			   overlayGallery.setVisibility(View.GONE);
        		    }
        		if(orientationGallery.getVisibility() == View.VISIBLE){
        			   orientationGallery.setVisibility(View.GONE);
        			   // An unapplied orientation copy is recycled and cleared here, as apply does
        			   // after copying it.
        			   if (orientationBitmap != null && !orientationBitmap.isRecycled())
        				{
        					orientationBitmap.recycle();
        					orientationBitmap = null;
        		        	System.gc();
        		        	
        		        }
        			   
        		    }
        		   
        		if(borderGallery.getVisibility() == View.VISIBLE){
        			   seekBarLayout.setVisibility(View.GONE);
     			      borderGallery.setVisibility(View.GONE);
     			      
     			      if (borderBitmap != null && !borderBitmap.isRecycled())
         				{
     			    	  borderBitmap.recycle();
 						  borderBitmap = null;
         		        	System.gc();
         		        	
         		        }
     			   
     		    }
        		
        		// Returns false after closing a tool.
        		return false;
        	}
        	else if (canExit)
        	{
                // Shows the exit dialog only when no tool is open, then reports the key as
                // handled.
                showExitDialog(getString(R.string.pic_exit_txt));
                imageProcessor.setImage(workingBitmap); 
                
                return true;
        	}
		}

		// Other keys, and back while canExit is false, return false.
		return false;
                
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
	public void onStop() {
		super.onStop();
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	
    	// While the border gallery is open, the bar only records the width, and the bitmap is
    	// rebuilt on release. Otherwise it adjusts the filter live.
    	if (borderGallery.getVisibility() == View.VISIBLE)
    	{
    		// Progress 6 gives a width of 8; progress 0 gives the minimum of 2.
    		borderWidth = progress + 2;
	
    	}
    	else 
    	{
    		// filterAdjuster stays null until a filter source has been set.
    		if (filterAdjuster != null) filterAdjuster.adjust(progress);
    		// Asks imageProcessor to render again with the adjusted filter.
    		imageProcessor.requestRender();   		
    		
    	}
    
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) 
    {
    	
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) 
    {
    	// The border bitmap is rebuilt once per drag rather than on every progress step; the
    	// previous one is recycled first and the new one then shown.
    	if (borderGallery.getVisibility() == View.VISIBLE)
    	{
    		Bitmap prev = borderBitmap;
    		borderBitmap = applyBorder(workingBitmap, borderWidth, borderColor);
                if (prev != null && !prev.isRecycled()) {
                        prev.recycle();
                        System.gc();
                }
			previewView.setImageBitmap(borderBitmap);	
    	}
    	else if (effectGallery.getVisibility() == View.VISIBLE)
    	{
    		
	    	try 
	    	{
	    		// For effects, the final strength is rendered from workingBitmap into a new
	    		// preview bitmap.
	    		Bitmap bm = imageProcessor.getBitmapWithFilterApplied(workingBitmap);
	    		
	    		previewView.setImageBitmap(bm);
	    	} 
	        catch (OutOfMemoryError oome) {
	    }
	    catch (NullPointerException npe) {
					previewView.setImageBitmap(workingBitmap);
					
	    } catch (Exception e) {
				
			}
    }
    }

    	public Bitmap flipBitmap(Bitmap src, int type) {

	    	// create new matrix object 
	    	Matrix matrix = new Matrix();
	
	    	// Type 1 mirrors top to bottom and type 2 left to right; any other type returns null.
	    	if (type == 1)
	    		// flip vertical
	    		matrix.preScale( 1.0f, -1.0f);
	    	
	    	else if (type == 2)
	    		// flip horizontal
	    		matrix.preScale(-1.0f,  1.0f);
	    	
	    	else
	    		return null;
	
	    	// create new bitmap object
	    	try {
	    		// Returns a new filtered bitmap and leaves src as it is; on failure the method
	    		// returns null.
	    		Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
	    	    		src.getHeight(), matrix, true);
	
	    		return bitmap;
	    		
	    	} catch (OutOfMemoryError e) {
			} catch (Exception e) {
				
			} 
        	return null;
	    	
	   }
	   
	    public final void flipVerticalAnimated() 
	    {
	    	// The animation runs on the Firstimage view and is given previewView twice.
	    	final View firstImage = findViewById(R.id.Firstimage);
			final View preview = findViewById(R.id.iv_imagemaker);
	    	FlipYAnimation animation = new FlipYAnimation(preview, preview);
			firstImage.startAnimation(animation);
	    	
	    	animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
	    			// The bitmap is flipped when the animation starts, and the preview is updated
	    			// when it ends. A failed flip stores null, and the preview then keeps its last
	    			// image.
	    			orientationBitmap = flipBitmap(orientationBitmap, 1);
					
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					// Shows the flipped bitmap once the animation has finished.
					if (orientationBitmap != null)
						previewView.setImageBitmap(orientationBitmap);
				}
			});
       }
	
		public final void flipHorizontalAnimated() 
		{
    		// Horizontal counterpart of flipVerticalAnimated, flipping with type 2.
    		final View firstImage = findViewById(R.id.Firstimage);
	    	final View preview = findViewById(R.id.iv_imagemaker);
			FlipXAnimation animation = new FlipXAnimation(preview, preview);
			

			firstImage.startAnimation(animation);
			
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
	    			orientationBitmap = flipBitmap(orientationBitmap, 2);
	    			
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {					
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					if (orientationBitmap != null)
						previewView.setImageBitmap(orientationBitmap);
				}
			});
    	}
	
	/* compute the target size of the image */
	public final void computeTargetSize(String absImagePath, float targetResolution)
	{
		// Reads only the bounds, with no pixels decoded. If the file cannot be decoded, outWidth
		// and outHeight are -1, which the first branch copies into the required size.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absImagePath,op);
		float ow = op.outWidth;
		float oh = op.outHeight;
		
		// The check uses the field while the scaling uses the parameter; both callers pass the
		// field, so they agree. An 800x600 image with a bound of 1000 keeps its size, while a side
		// equal to the bound takes the scaling branch and gives the same size.
		if (ow < this.targetResolution && oh < this.targetResolution)
		{
			// dont scale input image
			reqWidth = (int) ow;
			reqHeight = (int) oh;
		
		} else {
			// constraint proportions
			float aspect = ow / oh;
			// Landscape scales by width: 4000x3000 with 1000 gives aspect 1.333, so 1000x750.
			// Square or portrait scales by height: 3000x4000 gives aspect 0.75, so 750x1000, and a
			// square image gives 1000x1000.
			if (aspect > 1)
			{
				// scale image to width
				reqHeight = (int)(targetResolution/aspect);
				reqWidth = (int)(targetResolution);
			}
			else 
			{
				// scale image to height
				reqHeight = (int)(targetResolution);
				reqWidth = (int)(targetResolution*aspect);
			}
		}
	}
	
	
	/**
	 * The order matters: the rotation and target size must be known before decodeScaledBitmap
	 * runs.
	 */
	public Bitmap loadImage(String absImagePath) 
	{
		/* fetch orientation, width and height */
		exifRotation = getExifRotation(absImagePath);
		computeTargetSize(absImagePath, targetResolution);
		/* create scaled bitmap in desired orientation */
		workingBitmap = decodeScaledBitmap(absImagePath, exifRotation);

	
		// On failure the toolbar is never built and onCreate finishes the activity.
		if (workingBitmap == null)
		{
			Toast.makeText(getApplicationContext(), "Image path not found 3.", Toast.LENGTH_SHORT).show();
			return null;
		}
		else
		{
			//Show image in preview
			previewView.setImageBitmap(workingBitmap);
			imageProcessor.setImage(workingBitmap); 
			galleryLayout.setVisibility(View.VISIBLE);
			
			// The toolbar is built only after a successful decode, since its effect thumbnails and
			// galleries serve the loaded image.
			setupToolbar();
			
		}
		
		return workingBitmap;
		
	}
	

	public final float getExifRotation(String _workingImagePath)
	{
		// Only the three rotation tags are recognized; any other orientation value, or a file that
		// cannot be read, gives 0.
		float degree = 0;
                try {
                        ExifInterface exif = new ExifInterface(_workingImagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
			else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
			else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
                } catch (IOException e1) {
                        e1.printStackTrace();
                }
		return degree;
	}
	
	
	public final void readIntentExtras()
	{
		final Intent intent = getIntent();

		// "tool_title" is a string array naming the tools and "imagepath" the file to edit; either
		// may be null when the caller omits it.
		toolTitles = intent.getStringArrayExtra("tool_title");
		imagePath = intent.getStringExtra("imagepath");
		
		Log.e("TAG", "ImagePath " + imagePath);
	}
	
	
	public final Bitmap decodeScaledBitmap(String _workingImagePath, float _absExifDegree) 
	{
		Bitmap image = null;
		
		try 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// First pass reads only the bounds, through a stream closed by try-with-resources.
			try (FileInputStream boundsStream = new FileInputStream(_workingImagePath)) {
				BitmapFactory.decodeStream(boundsStream, null, options);
			}
			int scaledWidth = options.outWidth;
			int scaledHeight = options.outHeight;
    		int refWidth = reqWidth, refHeight = reqHeight;
    		// inSampleSize stays a power of two. The halving stops once half the width would fall
    		// to the target or below.
    		int inputSampleSize = 1;
    		 
			if (scaledWidth > 0 || scaledHeight > 0) 
			{
				// determine size in 2^n sample size
				while (scaledWidth / 2 > refWidth)
				{ 
					// Example: width 4000 with target 1000 halves once to 2000 with sample 2,
					// since 2000 / 2 is not greater than 1000.
					scaledWidth /= 2; scaledHeight /= 2; inputSampleSize *= 2;
				}
				// based on size, now decode image using small memory
				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inSampleSize = inputSampleSize;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				// decode at sample sized, creating a temporary image
				Bitmap tempMap;
				// Second pass decodes the pixels at the chosen sample size into a temporary
				// bitmap, opening a fresh stream.
				try (FileInputStream imageStream = new FileInputStream(_workingImagePath)) {
					tempMap = BitmapFactory.decodeStream(imageStream, null, options);
				}
				
				// calculate an exact scale to size and constraint proportions
				float scaleWidth = ((float) refWidth) / scaledWidth;
				float scaleHeight = ((float) refHeight) / scaledHeight;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				// Rotation follows the scale, so reqWidth and reqHeight describe the image before
				// it is turned.
				matrix.postRotate(_absExifDegree);
				
				// create a correctly scaled image
				image = Bitmap.createBitmap(tempMap, 0, 0, tempMap.getWidth(),tempMap.getHeight(), matrix, true);
				// The result is copied into a mutable ARGB_8888 bitmap; an IOException from either
				// pass leaves the result null.
				image = image.copy(Bitmap.Config.ARGB_8888, true);
			}
		} 
		catch (IOException e) 
		{

		}
		
		return image;		
	}
	
	
	
	/**
	 * Create border frame around bitmap
	 * 
	 * @param bitmap		The source bitmap
	 * @param borderWidth	The border width in pixels
	 * @param borderColor	The border color
	 * @return				A bordered copy of the bitmap
	 */
	public Bitmap applyBorder(Bitmap bitmap, int borderWidth, int borderColor)
	{
		// The output always has the source's size; the border is painted inside the image, not
		// added around it.
		Bitmap borderedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas borderedBitmapCanvas = new Canvas(borderedBitmap); // Disposable canvas (1 use)
		Paint paint = new Paint();
		Rect inRect = new Rect(borderWidth, borderWidth, bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth);
		paint.setAntiAlias(true);
		borderedBitmapCanvas.drawColor(borderColor);
		// Copies only the inner rectangle onto the same coordinates after filling with the color.
		// For 1000x750 and width 8 the kept region is (8,8) to (992,742), and the outer 8-pixel
		// band becomes the border color.
		borderedBitmapCanvas.drawBitmap(bitmap, inRect, inRect, paint);
		return borderedBitmap;
	}
	
	
	/**
	 * Makes the filtered image the working bitmap
	 */
	public final void applyFilteredImage()
	{
		// Holds the current image so it can be recycled after the filtered result replaces it.
		Bitmap discardable = workingBitmap;
		try {
			// workingBitmap is replaced by the bitmap returned from imageProcessor.getBitmapWithFilterApplied(). The
			// preview is updated before the previous bitmap is recycled.
			workingBitmap = imageProcessor.getBitmapWithFilterApplied();
		} catch (OutOfMemoryError e1) {
		} catch (Exception e) {
			
		}
		
		if(workingBitmap != null)
		{
			previewView.setImageBitmap(workingBitmap);
			imageProcessor.setImage(workingBitmap);
		}
		
		// A failed render leaves workingBitmap on discardable, which then stays.
		if (discardable != null && discardable != workingBitmap && !discardable.isRecycled()) 
		{
	    	discardable.recycle();
	    	System.gc(); 
	    }
	}
	/**
	 * Rotate image to a given degree
	 * 
	 * @param bm		The source bitmap
	 * @param degrees	The degree to rotate
	 * @return			A rotated bitmap
	 */
	public Bitmap rotateBitmap(Bitmap bm, float degrees)
	{
		Matrix matrix = new Matrix();
		// A turn of plus or minus 90 degrees swaps width and height; the source is not recycled,
		// and failure returns null.
		matrix.postRotate(degrees);
		try {
			return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			
		}
		return null;
	}
	
	/**
	 * Carries the tapped effect index. doInBackground selects the filter on a worker thread, and
	 * onPostExecute renders the preview on the UI thread.
	 */
	public class ApplyEffectTask extends AsyncTask<Void, Void, Void> 
    {
    	public Bitmap effectedBitmap = null;
		public int theId;
		
		public ApplyEffectTask(int id) 
		{
	        super();
	        theId = id;
	    }
        @Override
        public void onPreExecute() {
                super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) 
        {
        	// The same index-to-filter mapping as applyEffect; an unknown index selects nothing.
        	switch (theId)
        	{
	        	case 0:applyFilterAsync(0);break;
	        	case 1: applyFilterAsync(1); break;
	    		case 2: applyFilterAsync(2); break;
	    		case 3: applyFilterAsync(3); break;
	    		case 4: applyFilterAsync(4); break;
	    		case 5: applyFilterAsync(5); break;
	    		case 6: applyFilterAsync(6); break;
	    		case 7: applyFilterAsync(7); break;
	    		case 8: applyFilterAsync(8); break;
	    		case 9: applyFilterAsync(9); break;
	    		case 10: applyFilterAsync(10); break;
	    		case 11: applyFilterAsync(11); break;
	    		case 12: applyFilterAsync(12); break;
	    		case 13: applyFilterAsync(13); break;
	    		case 14: applyFilterAsync(14); break;
	    		case 15: applyFilterAsync(15); break;
	    		case 16: applyFilterAsync(16); break;
	    		case 17: applyFilterAsync(17); break;
	    		case 18: applyFilterAsync(18); break;
	    		case 19: applyFilterAsync(19); break;
	    		case 20: applyFilterAsync(20); break;
	    		case 21: applyFilterAsync(21); break;
	    		case 22: applyFilterAsync(22); break;
	    		case 23: applyFilterAsync(23); break;  		
	    		
	       		default:break;
        	}
                
                return null;
        }

        @Override
        public void onPostExecute(Void result) 
        {
        	Bitmap garbageBm = effectedBitmap;
        	try 
    		{
				// Runs on the UI thread after doInBackground, rendering workingBitmap through the
				// newly chosen filter; failures fall back to the unedited image.
				effectedBitmap = imageProcessor.getBitmapWithFilterApplied(workingBitmap); 
				
    		    previewView.setImageBitmap(effectedBitmap);
    		
    		} catch (NullPointerException npe) {
    			
    			previewView.setImageBitmap(workingBitmap);
    			
    			imageProcessor.setImage(workingBitmap);
			} catch (OutOfMemoryError e) {
				
				previewView.setImageBitmap(workingBitmap);
				
				imageProcessor.setImage(workingBitmap);
				
				System.gc();
			}
			catch (Exception e) {
				
			}
    		
    		if (garbageBm != null && !garbageBm.isRecycled()) 
    		{
		    	garbageBm.recycle();
		    	System.gc(); 
		    }
            super.onPostExecute(result);
        }
    }
}
