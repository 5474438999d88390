/*
 * Shows two horizontally swipeable rows of collage choices, a frame row and a shape row, each a
 * ViewFlipper with six page indicator views, and starts GridcollageFramesActivity when an item is
 * tapped. Every touch goes through dispatchTouchEvent into one GestureDetector. Its listener picks
 * a row by where the fling started, flips that row and moves the row's highlighted indicator.
 * onCreate must size the two containers and call inflateGridViews before any fling, because the
 * listener reads the flipper and indicator fields that inflateGridViews fills. Two interstitial
 * ads are preloaded when their preference flags are "1". If loaded, they are shown on item tap and
 * on back.
 */
package com.ralvenor.gridcollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bramerel.sharekit.CommonMethods;

import app.shared.res.Anims;
import app.shared.res.Drawables;
import app.shared.res.Ids;
import app.shared.res.Layouts;

public class GridcollageMainActivity extends Activity {
	/**
	 * Built in onCreate around SwipeGestureListener. Both touch entry points below call it with no
	 * null check, so it must exist before the first touch arrives.
	 */
	public GestureDetector gestureDetector = null;
	
	public ViewFlipper frameFlipper = null, shapeFlipper = null;

	/**
	 * Display size in pixels, read in onCreate; screenHeight then has the hint text's height taken
	 * off before the two rows are sized.
	 */
	public int screenHeight;
	public int screenWidth;
	
	public LinearLayout frameContainer, shapeContainer;
	
	/**
	 * Screen positions of the two flippers, where index 1 holds the y value; filled by the first
	 * fling rather than in onCreate.
	 */
	public int[] frameFlipperLocation = new int[2];
	public int[] shapeFlipperLocation = new int[2];
	/**
	 * Stays -1 until an item is tapped, then holds that item's parsed tag.
	 */
	public int selectedFrame  =-1;
		
	
	/**
	 * 1 for the frame row, 2 for the shape row; set by the last fling that began on a row and
	 * passed as the row argument to the indicator updaters.
	 */
	public int section = 1;
	
	/**
	 * Indicator views for pages 0 to 5 of each flipper; the updater methods move the active
	 * drawable between them as the flipper changes page.
	 */
	public View framePage1, framePage2, framePage3, framePage4,framePage5, framePage6;
	public View shapePage1, shapePage2, shapePage3, shapePage4,shapePage5, shapePage6;
	
	
	public Context context;

	public SharedPreferences prefs;
    public CommonMethods commonMethods;
	public InterstitialAd selectAd,backAd;
    /**
     * Requests the interstitial shown on item tap and keeps it in selectAd once loaded. On load
     * failure, dismissal or failure to show, selectAd goes back to null. Nothing here loads it
     * again, so after one showing clickFrame finds null and shows nothing until the activity is
     * created again.
     */
    public final void loadSelectInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), "YOUR_SELECT_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad( LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                selectAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                selectAd = interstitialAd;
                // Each paid impression is forwarded to commonMethods together with the same ad
                // unit id used for the load.
                selectAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue,"YOUR_SELECT_INTERSTITIAL_AD_UNIT_ID");
                        commonMethods.Daily_Ads_Revenue(adValue);

                    }
                });
                selectAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        selectAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        selectAd = null;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }
    /**
     * Same flow as loadSelectInterstitial, for the ad shown on back, kept in backAd and cleared to
     * null on failure or dismissal.
     */
    public final void loadBackInterstitial() {
     AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), "YOUR_BACK_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad( LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                backAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                backAd = interstitialAd;
                backAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue,"YOUR_BACK_INTERSTITIAL_AD_UNIT_ID");


                    }
                });
                backAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        backAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        backAd = null;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

	/**
	 * The view's tag must hold an integer string, which becomes frame_number for
	 * GridcollageFramesActivity; for example, tag "7" opens it with 7. The ad is shown after the
	 * new activity is started, and only when inter_collageselect is "1" (the default) and an ad
	 * has loaded. Any exception, such as a missing or non-numeric tag, is swallowed, so nothing
	 * opens and selectedFrame keeps its previous value.
	 */
	public void clickFrame(View v) {

		try {
			selectedFrame = Integer.parseInt(v.getTag().toString());
			Intent homeIntent1 = new Intent(this, GridcollageFramesActivity.class);
			homeIntent1.putExtra("frame_number", selectedFrame);
			startActivity(homeIntent1);
			overridePendingTransition(Anims.slide_in_right, Anims.slide_out_left);

			if (prefs.getString("inter_collageselect", "1").equals("1")) {
				if (selectAd != null)
					selectAd.show(GridcollageMainActivity.this);
			}
		} catch (Exception e) {

		}

	}
	
	 /**
	  * Turns a horizontal fling into a page change of the row the fling began in. It returns false
	  * in every case, so the fling is never reported as consumed.
	  */
	 public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		 @Override
		 public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
 
 
			 try {
				 // A fling with more than 250 px of vertical travel is not treated as horizontal
				 // and is ignored.
				 if (Math.abs(e1.getY() - e2.getY()) > 250)
					 return false;
				 
				 ViewFlipper flipperObjectFrame = null;
				 
				 // Positions are measured on the first fling, after layout has run, because in
				 // onCreate they would still be zero. A zero y for the shape flipper counts as not
				 // yet measured, so both are measured again.
				 if(shapeFlipperLocation[1]==0){
					 frameFlipper.getLocationOnScreen(frameFlipperLocation);
					 shapeFlipper.getLocationOnScreen(shapeFlipperLocation);
				 }
				 
				 
				 // The row is chosen by where the fling started. The shape test runs second, so it
				 // wins if both ranges match. Both ends of each range are screen positions.
				 int[] frameContainerScreenLocation = new int[2], shapeContainerScreenLocation = new int[2];
				 frameContainer.getLocationOnScreen(frameContainerScreenLocation);
				 shapeContainer.getLocationOnScreen(shapeContainerScreenLocation);
				 // Example: with the frame flipper at screen y 300 and a container top of 200 with
				 // height 500, start heights from 300 to 700 select the frame row.
				 if(e1.getRawY() >= frameFlipperLocation[1] && e1.getRawY() <= frameContainerScreenLocation[1] + frameContainer.getHeight()){
					 flipperObjectFrame = frameFlipper;
					 section = 1;
				 }
				 
				 if(e1.getRawY() >= shapeFlipperLocation[1] && e1.getRawY() <= shapeContainerScreenLocation[1] + shapeContainer.getHeight()){
					 flipperObjectFrame = shapeFlipper;
					 section = 2;
				 }
				 
				 // A fling that starts outside both rows changes nothing.
				 if(flipperObjectFrame == null )
					 return false;
				 
					// A leftward drag of over 80 px at over 200 px/s shows the next page. The
					// index is read before showNext so the updater knows which page was left. A
					// flipper wraps from its last child to its first, which matches the updater's
					// case for index 5.
					if (e1.getX() - e2.getX() > 80 && Math.abs(velocityX) > 200) {
						// right to left swipe .. go to next
						nextFromIndex = flipperObjectFrame.getDisplayedChild();


						flipperObjectFrame.setInAnimation(createInFromRightAnimation());
						flipperObjectFrame.setOutAnimation(createOutToLeftAnimation());
						flipperObjectFrame.showNext();
						updateIndicatorsForward(nextFromIndex, section);

					} else if (e2.getX() - e1.getX() > 80 && Math.abs(velocityX) > 200) {
						 // The opposite drag, with the same thresholds, shows the previous page.
						 // From index 0 the flipper wraps to its last child, which the updater
						 // marks as page 6.
						 prevFromIndex = flipperObjectFrame.getDisplayedChild();
						 flipperObjectFrame.setInAnimation(createInFromLeftAnimation());
						 flipperObjectFrame.setOutAnimation(createOutToRightAnimation());
						 flipperObjectFrame.showPrevious();
						updateIndicatorsBackward(prevFromIndex, section);		

					}
			 }catch(Exception e){}
	         return false;
	       }

		
	 }

	/**
	 * Child index shown before the last forward or backward flip, handed to the indicator
	 * updaters.
	 */
	public int nextFromIndex;
	public int prevFromIndex;
	
	 /**
	  * The views handle each event first, so item clicks still work. The same event is then fed to
	  * the gesture detector, so a fling over the grid items can still flip a row. The detector's
	  * result is returned, not the views'.
	  */
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
         super.dispatchTouchEvent(ev);
 
		  return this.gestureDetector.onTouchEvent(ev);
	 }
	
	

	/**
	 * The back ad is shown before super.onBackPressed finishes the activity. This happens only
	 * when inter_collageback is "1" and an ad has loaded.
	 */
	@Override
	public void onBackPressed() {
        if (prefs.getString("inter_collageback", "1").equals("1")) {
            if (backAd != null)
                backAd.show(GridcollageMainActivity.this);
        }
		super.onBackPressed();
		overridePendingTransition(Anims.slide_in_left, Anims.slide_out_right);
	}
	
	
	 /**
	  * Order matters here. The layout must be set before the containers are looked up and sized.
	  * inflateGridViews fills the fields the fling listener uses. prefs is read only after it is
	  * assigned below.
	  */
	 @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(Layouts.activity_main);
	    
		context = this;
        commonMethods=new CommonMethods(GridcollageMainActivity.this);
		
	    DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;
		
		TextView txt = (TextView) findViewById(Ids.txt_tapGrid);
		Typeface tf = Typeface.createFromAsset(this.getAssets(),"fonts/roboto_light.ttf");
		txt.setTypeface(tf);
		
		// The view has not been laid out yet in onCreate, so this subtracts its current height,
		// which is 0 before the first layout pass.
		screenHeight -= txt.getHeight();

		
		frameContainer = (LinearLayout) findViewById(Ids.inflate_layout);

		RelativeLayout.LayoutParams paddingRelLayout = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
		// Each row gets half the remaining height minus 15 px; for example, a 1920 px tall display
		// gives 960 - 15 = 945 px per row.
		paddingRelLayout.height = screenHeight / 2 - 15;
		paddingRelLayout.width = screenWidth;
		
		

		shapeContainer = (LinearLayout) findViewById(Ids.inflate_layoutShape);

		RelativeLayout.LayoutParams paddingRelLayout2 = (RelativeLayout.LayoutParams) shapeContainer.getLayoutParams();
		paddingRelLayout2.height = screenHeight / 2 - 15;
		paddingRelLayout2.width = screenWidth;
		
		// One detector serves the whole activity and is fed from both dispatchTouchEvent and
		// onTouchEvent.
		gestureDetector = new GestureDetector(new SwipeGestureListener());
    	
	    inflateGridViews();
        // Both ad flags default to "1", so each ad loads unless its stored value is something
        // else.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs.getString("inter_collageback", "1").equals("1")) {
            loadBackInterstitial();
        }

        if (prefs.getString("inter_collageselect", "1").equals("1")) {
            loadSelectInterstitial();
        }
	}
	 
	 
	 @Override
		public void onDestroy() {
		    super.onDestroy();
		}
	 
	 
	 /**
	  * Activity's dispatchTouchEvent calls this for touches no view consumed. Those events reach
	  * the detector from here as well as from the override above.
	  */
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		 return this.gestureDetector.onTouchEvent(event);
	 }

	 /**
	  * Each of the four factories builds a new 500 ms accelerating slide measured in parent
	  * widths, where -1.0 is one width to the left, 1.0 one width to the right, and 0.0 the
	  * resting place. Each fling sets a fresh pair on the flipper.
	  */
	 public final Animation createInFromLeftAnimation()
	    {
	        Animation inFromLeft = new TranslateAnimation(
	                Animation.RELATIVE_TO_PARENT, -1.0f,
	                Animation.RELATIVE_TO_PARENT, 0.0f,
	                Animation.RELATIVE_TO_PARENT, 0.0f, 
	                Animation.RELATIVE_TO_PARENT, 0.0f);
	        
	        inFromLeft.setDuration(500);
	        inFromLeft.setInterpolator(new AccelerateInterpolator());
	             
	        return inFromLeft;     
	    }
	 /**
	  * Enters from one parent width to the right; paired with createOutToLeftAnimation for a
	  * forward flip.
	  */
	 public final Animation createInFromRightAnimation()
	    {
	        Animation inFromRight = new TranslateAnimation(
	                    Animation.RELATIVE_TO_PARENT, 1.0f, 
	                    Animation.RELATIVE_TO_PARENT, 0.0f, 
	                    Animation.RELATIVE_TO_PARENT, 0.0f, 
	                    Animation.RELATIVE_TO_PARENT, 0.0f);
	        
	        inFromRight.setDuration(500);
	        inFromRight.setInterpolator(new AccelerateInterpolator());
	             
	        return inFromRight;     
	    }
	 
	 /**
	  * Leaves one parent width to the left; the outgoing half of a forward flip.
	  */
	 public final Animation createOutToLeftAnimation()
	    {
	        Animation outToLeft = new TranslateAnimation(
	                Animation.RELATIVE_TO_PARENT, 0.0f, 
	                Animation.RELATIVE_TO_PARENT, -1.0f, 
	                Animation.RELATIVE_TO_PARENT, 0.0f, 
	                Animation.RELATIVE_TO_PARENT, 0.0f);
	        
	        outToLeft.setDuration(500);
	        outToLeft.setInterpolator(new AccelerateInterpolator());
	             
	        return outToLeft;     
	    }
	 /**
	  * Leaves one parent width to the right; the outgoing half of a backward flip.
	  */
	 public final Animation createOutToRightAnimation()
	    {
	        Animation outToRight = new TranslateAnimation(
	                Animation.RELATIVE_TO_PARENT, 0.0f, 
	                Animation.RELATIVE_TO_PARENT, 1.0f, 
	                Animation.RELATIVE_TO_PARENT, 0.0f, 
	                Animation.RELATIVE_TO_PARENT, 0.0f);
	        
	        outToRight.setDuration(500);
	        outToRight.setInterpolator(new AccelerateInterpolator());
	             
	        return outToRight;     
	    }
	 @Override
    public void onStart() {
        super.onStart();

    }
	 /**
	  * Clears each container, inflates its grid layout into it, then keeps the flipper and its six
	  * indicator views. Because removeAllViews runs first, calling this again replaces the rows
	  * instead of adding copies. Inflating with a null parent means the layout root's own layout
	  * parameters are not applied.
	  */
	 public final void inflateGridViews(){
		
		 frameContainer.removeAllViews();
		 
		 View view1 = getLayoutInflater().inflate(Layouts.gridview1, null);
		 frameContainer.addView(view1);
		 
		 frameFlipper = (ViewFlipper) view1.findViewById(Ids.flipper);

		 framePage1 = view1.findViewById(Ids.framepage_1);
		 framePage2 = view1.findViewById(Ids.framepage_2);
		 framePage3 = view1.findViewById(Ids.framepage_3);
		 framePage4 = view1.findViewById(Ids.framepage_4);
		 framePage5 = view1.findViewById(Ids.framepage_5);
		 framePage6 = view1.findViewById(Ids.framepage_6);
		 
		 
		 
		 
		 shapeContainer.removeAllViews();
		 
		 View view2 = getLayoutInflater().inflate(Layouts.gridview2, null);
		 shapeContainer.addView(view2);
		 
		 shapeFlipper = (ViewFlipper) view2.findViewById(Ids.flipper2);
		 
		 shapePage1 = view2.findViewById(Ids.shapepage_1);
		 shapePage2 = view2.findViewById(Ids.shapepage_2);
		 shapePage3 = view2.findViewById(Ids.shapepage_3);
		 shapePage4 = view2.findViewById(Ids.shapepage_4);
		 shapePage5 = view2.findViewById(Ids.shapepage_5);
		 shapePage6 = view2.findViewById(Ids.shapepage_6);
		 
		 
		 
		 
	 }
	

	 
	 /**
	  * Moves the active drawable one indicator forward in the given row, wrapping from page 6 back
	  * to page 1. For example, fromIndex 2 in row 1 makes framePage4 active and framePage3
	  * inactive. A fromIndex outside 0 to 5, or a row other than 1 or 2, changes nothing.
	  */
	 public void updateIndicatorsForward(int fromIndex, int row) {
		if (fromIndex == 0 && row == 1) {
			framePage2.setBackgroundResource(Drawables.active);
			framePage1.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 1 && row == 1) {
			framePage3.setBackgroundResource(Drawables.active);
			framePage2.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 2 && row == 1) {
			framePage4.setBackgroundResource(Drawables.active);
			framePage3.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 3 && row == 1) {
			framePage4.setBackgroundResource(Drawables.inactive);
			framePage5.setBackgroundResource(Drawables.active);
		} else if (fromIndex == 4 && row == 1) {
			framePage5.setBackgroundResource(Drawables.inactive);
			framePage6.setBackgroundResource(Drawables.active);
		} else if (fromIndex == 5 && row == 1) {
			framePage6.setBackgroundResource(Drawables.inactive);
			framePage1.setBackgroundResource(Drawables.active);
		}
		

		//shape indicators
		if (fromIndex == 0 && row == 2) {
			shapePage2.setBackgroundResource(Drawables.active);
			shapePage1.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 1 && row == 2) {
			shapePage3.setBackgroundResource(Drawables.active);
			shapePage2.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 2 && row == 2) {
			shapePage4.setBackgroundResource(Drawables.active);
			shapePage3.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 3 && row == 2) {
			shapePage5.setBackgroundResource(Drawables.active);
			shapePage4.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 4 && row == 2) {
			shapePage6.setBackgroundResource(Drawables.active);
			shapePage5.setBackgroundResource(Drawables.inactive);
		} else if (fromIndex == 5 && row == 2) {
			shapePage1.setBackgroundResource(Drawables.active);
			shapePage6.setBackgroundResource(Drawables.inactive);
		}
		
		
	}
	 
	 
	 
	 
	 
	 /**
	  * Mirror of updateIndicatorsForward: the indicator for fromIndex goes inactive and the one
	  * before it becomes active, with index 0 wrapping to page 6. For example, fromIndex 0 in row
	  * 2 makes shapePage6 active.
	  */
	 public void updateIndicatorsBackward(int fromIndex, int row) {
			if (fromIndex == 0 && row == 1) {
				framePage6.setBackgroundResource(Drawables.active);
				framePage1.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 1 && row == 1) {
				framePage1.setBackgroundResource(Drawables.active);
				framePage2.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 2 && row == 1) {
				framePage2.setBackgroundResource(Drawables.active);
				framePage3.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 3 && row == 1) {
				framePage3.setBackgroundResource(Drawables.active);
				framePage4.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 4 && row == 1) { 
				framePage4.setBackgroundResource(Drawables.active);
				framePage5.setBackgroundResource(Drawables.inactive); 
			} else if (fromIndex == 5 && row == 1) {
				framePage5.setBackgroundResource(Drawables.active);
				framePage6.setBackgroundResource(Drawables.inactive);
			}
			
			//shape indicators
			if (fromIndex == 0 && row == 2) {
				shapePage6.setBackgroundResource(Drawables.active);
				shapePage1.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 1 && row == 2) {
				shapePage1.setBackgroundResource(Drawables.active);
				shapePage2.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 2 && row == 2) {
				shapePage2.setBackgroundResource(Drawables.active);
				shapePage3.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 3 && row == 2) { 
				shapePage3.setBackgroundResource(Drawables.active);
				shapePage4.setBackgroundResource(Drawables.inactive);  
			} else if (fromIndex == 4 && row == 2) {
				shapePage4.setBackgroundResource(Drawables.active);
				shapePage5.setBackgroundResource(Drawables.inactive);
			} else if (fromIndex == 5 && row == 2) {
				shapePage5.setBackgroundResource(Drawables.active);
				shapePage6.setBackgroundResource(Drawables.inactive);
			}
			
			
		}
}
