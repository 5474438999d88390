/*
 * Shows a grid of preview images split into up to five headed sections and opens
 * SelectImagesActivity for the tapped image. onCreate picks the poster or pip image sets from the
 * launching intent. buildImageList then flattens them into one id list with matching section
 * titles and start offsets, and setupGrid wraps that list in a SimpleSectionedGridAdapter. A click
 * maps the flat index back to a section number and an offset within it. Two interstitials, one for
 * image selection and one for back press, are loaded once in onCreate and shown only while their
 * preference value is "1".
 */
package com.evnonex.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.colorfx.android.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.android.view.CacheActivity;
import com.evnonex.stickygridheader.SimpleSectionedGridAdapter;
import com.evnonex.stickygridheader.ui.PinnedSectionGridView;
import com.bramerel.sharekit.CommonMethods;

import java.util.ArrayList;

public class MainActivityGridList extends CacheActivity {

    public PinnedSectionGridView gridView;
    /**
     * The flat list of drawable ids in section order; an index here is the item id the grid
     * reports.
     */
    public ArrayList<Integer> allImageIds;
    public GridAdapter adapter;
    public Context context;
    /**
     * Filled by setupGrid; because it is never cleared, setupGrid must run only once per instance
     * or sections would repeat.
     */
    public ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
    /**
     * Written by getSectionNumber as a side effect and read right after by openImageSelection.
     */
    public int positionInSection;
    /**
     * sectionTitles and sectionStarts are parallel lists: entry i of each describes the same
     * section.
     */
    public ArrayList<String> sectionTitles;
    public ArrayList<Integer> sectionStarts;
    public SharedPreferences preferences;
    /**
     * Each interstitial is null until its load succeeds, and null again after it is shown or fails
     * to show.
     */
    public InterstitialAd selectPipInterstitialAd;
    public InterstitialAd backPressInterstitialAd;
    public CommonMethods commonMethods;
    /**
     * The poster sets hold 10, 10, 10, 6 and 6 images.
     */
    public int[] posterSet1 = new int[]{R.drawable.prev1, R.drawable.prev2,
            R.drawable.prev3, R.drawable.prev4, R.drawable.prev5,
            R.drawable.prev6, R.drawable.prev7, R.drawable.prev8,
            R.drawable.prev9, R.drawable.prev10};

    public int[] posterSet2 = new int[]{R.drawable.prev2_1, R.drawable.prev2_2,
            R.drawable.prev2_3, R.drawable.prev2_4, R.drawable.prev2_5, R.drawable.prev2_6,
            R.drawable.prev2_7, R.drawable.prev2_8, R.drawable.prev2_9, R.drawable.prev2_10};
    public int[] posterSet3 = new int[]{R.drawable.prev3_1, R.drawable.prev3_2,
            R.drawable.prev3_3, R.drawable.prev3_4, R.drawable.prev3_5, R.drawable.prev3_6,
            R.drawable.prev3_7, R.drawable.prev3_8, R.drawable.prev3_9, R.drawable.prev3_10};
    public int[] posterSet4 = new int[]{R.drawable.prev4_1, R.drawable.prev4_2,
            R.drawable.prev4_3, R.drawable.prev4_4, R.drawable.prev4_5,
            R.drawable.prev4_6};
    public int[] posterSet5 = new int[]{R.drawable.prev5_1, R.drawable.prev5_2,
            R.drawable.prev5_3, R.drawable.prev5_4, R.drawable.prev5_5, R.drawable.prev5_6};


    /**
     * The pip sets hold 15, 15, 13, 9 and 8 images.
     */
    public int[] pipSet1 = new int[]{R.drawable.pipprev1, R.drawable.pipprev2, R.drawable.pipprev3, R.drawable.pipprev4, R.drawable.pipprev5, R.drawable.pipprev6, R.drawable.pipprev7,
            R.drawable.pipprev8, R.drawable.pipprev9, R.drawable.pipprev10, R.drawable.pipprev11, R.drawable.pipprev12, R.drawable.pipprev13, R.drawable.pipprev14, R.drawable.pipprev15};

    public int[] pipSet2 = new int[]{R.drawable.pipprev2_1, R.drawable.pipprev2_2, R.drawable.pipprev2_3, R.drawable.pipprev2_4, R.drawable.pipprev2_5, R.drawable.pipprev2_6, R.drawable.pipprev2_7,
            R.drawable.pipprev2_8, R.drawable.pipprev2_9, R.drawable.pipprev2_10, R.drawable.pipprev2_11, R.drawable.pipprev2_12, R.drawable.pipprev2_13, R.drawable.pipprev2_14, R.drawable.pipprev2_15};

    public int[] pipSet3 = new int[]{R.drawable.pipprev3_1, R.drawable.pipprev3_2, R.drawable.pipprev3_3, R.drawable.pipprev3_4, R.drawable.pipprev3_5, R.drawable.pipprev3_6, R.drawable.pipprev3_7,
            R.drawable.pipprev3_8, R.drawable.pipprev3_9, R.drawable.pipprev3_10, R.drawable.pipprev3_11, R.drawable.pipprev3_12, R.drawable.pipprev3_13};

    public int[] pipSet4 = new int[]{R.drawable.pipprev4_1, R.drawable.pipprev4_2, R.drawable.pipprev4_3, R.drawable.pipprev4_4, R.drawable.pipprev4_5, R.drawable.pipprev4_6, R.drawable.pipprev4_7,
            R.drawable.pipprev4_8, R.drawable.pipprev4_9};
    public int[] pipSet5 = new int[]{R.drawable.pipprev5_1, R.drawable.pipprev5_2, R.drawable.pipprev5_3, R.drawable.pipprev5_4, R.drawable.pipprev5_5, R.drawable.pipprev5_6, R.drawable.pipprev5_7,
            R.drawable.pipprev5_8};


    /**
     * Set by onCreate and passed as extras, so the next activity knows which image family was
     * picked.
     */
    public boolean isPosterMode=false,isPipMode=false;

    /**
     * Each points to a poster or pip set, or stays null when the intent selects neither.
     */
    public int[] gridSection1Images;
    public int[] gridSection2Images;
    public int[] gridSection3Images;
    public int[] gridSection4Images;
    public int[] gridSection5Images;
    /**
     * Opens the image selection activity for the clicked grid item.
     *
     */
    public void openImageSelection(long position) {

        Intent selectIntent = new Intent(this,
                SelectImagesActivity.class);
        // getSectionNumber runs while this argument is built, which updates positionInSection
        // before the next line reads it; swapping the two lines would send a stale offset.
        selectIntent.putExtra("NoOfSelectdImage",
                getSectionNumber((int) position));
        selectIntent.putExtra("positionOfImageInGrid", positionInSection);
        selectIntent.putExtra("pip", isPipMode);
        selectIntent.putExtra("poster", isPosterMode);
        startActivity(selectIntent);
        overridePendingTransition(com.bramerel.sharekit.R.anim.slide_in_right,
                com.bramerel.sharekit.R.anim.slide_out_left);
        // The preference is checked again at click time, so turning it off also stops showing an
        // ad that is already loaded.
        if (preferences.getString("inter_gridselectpip","1").equals("1"))
        {
            if (selectPipInterstitialAd != null) {
                selectPipInterstitialAd.show(this);
            }
        }
    }
    /**
     * Walks the non-empty sections in order, keeping a running total. With the pip sets (15, 15,
     * 13, ...), position 32 falls past 0–14 and 15–29 into 30–42, so it returns 3 and sets
     * positionInSection to 2.
     */
    public final int getSectionNumber(int position){
        int total = 0;

        if(gridSection1Images != null && gridSection1Images.length >0){
            int start = total;
            total += gridSection1Images.length;
            if(position >= start && position < total){
                positionInSection = position - start;
                return 1;
            }
        }
        if(gridSection2Images != null && gridSection2Images.length >0){
            int start = total;
            total += gridSection2Images.length;
            if(position >= start && position < total){
                positionInSection = position - start;
                return 2;
            }
        }
        if(gridSection3Images != null && gridSection3Images.length >0){
            int start = total;
            total += gridSection3Images.length;
            if(position >= start && position < total){
                positionInSection = position - start;
                return 3;
            }
        }
        if(gridSection4Images != null && gridSection4Images.length >0){
            int start = total;
            total += gridSection4Images.length;
            if(position >= start && position < total){
                positionInSection = position - start;
                return 4;
            }
        }

        if(gridSection5Images != null && gridSection5Images.length >0){
            int start = total;
            total += gridSection5Images.length;
            if(position >= start && position < total){
                positionInSection = position - start;
                return 5;
            }
        }
        // Out-of-range or negative positions return 0 and leave positionInSection unchanged from
        // the previous call.
        return 0;
    }
    @Override
    public void onBackPressed() {
        if (preferences.getString("inter_gridbackpresspip", "1").equals("1")) {
            if (backPressInterstitialAd != null) {
                backPressInterstitialAd.show(MainActivityGridList.this);
            }
        }
        // The ad is shown first, then super closes the activity and the slide transition is set.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);
        context = this;
        // Poster mode is chosen by the value 2 and pip mode by 1, and poster wins if both extras
        // are given. With neither, all sections stay null and the grid is empty.
        if(2 == getIntent().getIntExtra("poster", 0)){
            gridSection1Images = posterSet1;
            gridSection2Images = posterSet2;
            gridSection3Images = posterSet3;
            gridSection4Images = posterSet4;
            gridSection5Images = posterSet5;
            isPosterMode = true;
        }
        else if(1 == getIntent().getIntExtra("pip", 0)){
            gridSection1Images = pipSet1;
            gridSection2Images = pipSet2;
            gridSection3Images = pipSet3;
            gridSection4Images = pipSet4;
            gridSection5Images = pipSet5;
            isPipMode = true;
        }
        // Preferences must be read before the ad checks below.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (preferences.getString("inter_gridselectpip","1").equals("1"))
        {
            loadSelectPipAd();
        }
        if (preferences.getString("inter_gridbackpresspip", "1").equals("1")) {
            loadBackPressAd();
        }
        commonMethods = new CommonMethods(this);
        // buildImageList must run before setupGrid, which reads sectionStarts and sectionTitles
        // and builds the adapter over allImageIds.
        buildImageList();

        setupGrid();

        // This replaces the logging listener set inside setupGrid, since a grid keeps only one
        // item-click listener.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The item id, not the grid position, is used as the flat image index.
                openImageSelection(id);
            }
        });
    }
    public final void setupGrid() {

        gridView = ((PinnedSectionGridView) findViewById(R.id.gridView));
        gridView.setShadowVisible(false);
        adapter = new GridAdapter(this);


        // One Section per entry, pairing each start offset with the title at the same index.
        for(int i=0 ; i< sectionStarts.size() ; i++){
            sections.add(new SimpleSectionedGridAdapter.Section(sectionStarts.get(i), sectionTitles.get(i)));
        }
        SimpleSectionedGridAdapter simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(this, adapter, R.layout.grid_item_header, R.id.header_layout, R.id.header);
        simpleSectionedGridAdapter.setGridView(gridView);
        simpleSectionedGridAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));

        gridView.setAdapter(simpleSectionedGridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Logging only; onCreate swaps this listener out for one that opens the selection
                // screen.
                Log.i("Sample", " clicked position : " + id);
            }
        });
    }

    public final void buildImageList() {
        // The three lists are rebuilt from scratch on each call.
        allImageIds = new ArrayList<Integer>();
        sectionTitles = new ArrayList<String>();
        sectionStarts = new ArrayList<Integer>();
        int total = 0;

        if(gridSection1Images != null && gridSection1Images.length >0){
            sectionTitles.add("1");
            // Starts are running totals: in poster mode, section sizes of 10, 10, 10, 6 and 6 give
            // starts 0, 10, 20, 30 and 36.
            sectionStarts.add(0);
            for(int id:gridSection1Images)
                allImageIds.add(id);
            total += gridSection1Images.length;
        }
        if(gridSection2Images != null && gridSection2Images.length >0){
            sectionTitles.add("2");
            sectionStarts.add(total);
            for(int id:gridSection2Images)
                allImageIds.add(id);
            total += gridSection2Images.length;
        }
        if(gridSection3Images != null && gridSection3Images.length >0){
            sectionTitles.add("3");
            sectionStarts.add(total);
            for(int id:gridSection3Images)
                allImageIds.add(id);
            total += gridSection3Images.length;
        }
        if(gridSection4Images != null && gridSection4Images.length >0){
            sectionTitles.add("4");
            sectionStarts.add(total);
            for(int id:gridSection4Images)
                allImageIds.add(id);
            total += gridSection4Images.length;
        }
        // No total is added after the last section because nothing follows it.
        if(gridSection5Images != null && gridSection5Images.length >0){
            sectionTitles.add("5");
            sectionStarts.add(total);
            for(int id:gridSection5Images)
                allImageIds.add(id);
        }
    }

    /**
     * Serves the flat image list to the sectioned wrapper, one tile per id.
     */
    public class GridAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public GridAdapter(Context c) {
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return allImageIds.size();
        }

        @Override
        public Object getItem(int i) {
            // The item object is never used; callers work with positions and ids only.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The id equals the flat index, which is what lets openImageSelection map a click back
            // to a section.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // A recycled view is reused, and a new one is inflated only when none is passed
                // in.
                view = inflater.inflate(R.layout.gird_item, viewGroup, false);
            }
            ImageView imageView = ViewFinder.findViewCached(view, R.id.imgTile);
            // Loads the drawable at this flat index into the tile.
            loadImage(allImageIds.get(position), imageView);
            return view;
        }
    }
    /**
     * The parent's tag must be unused, or hold this cache; any other tag type fails the cast.
     */
    public static class ViewFinder {
        // Caches child views in a SparseArray stored as the parent's tag.
        public static <T extends View> T findViewCached(View parent, int id) {
            @SuppressWarnings("unchecked")
            SparseArray<View> cache = (SparseArray<View>) parent.getTag();
            if (cache == null) {
                cache = new SparseArray<View>();
                parent.setTag(cache);
            }
            T view;
            view = (T) cache.get(id);
            // A miss falls back to findViewById and stores the result, so later calls on the same
            // recycled view skip the search.
            if (view == null) {
                view = (T) parent.findViewById(id);
                cache.put(id, view);
            }
            return view;
        }
    }

    public final void loadBackPressAd() {
        // The same string is used for both the load and the paid-impression report.
        String adUnit = "YOUR_BACK_PRESS_AD_UNIT_ID";
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), adUnit, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                super.onAdFailedToLoad(e);
                Log.e("TAG", e.getMessage());
                // On failure the field stays null, so the back-press guard skips showing.
                backPressInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                backPressInterstitialAd = interstitialAd;
                backPressInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        // Each paid event is reported twice: as an impression with its ad unit and
                        // toward the daily revenue total.
                        commonMethods.Paid_Ad_Impression(adValue, adUnit);
                        commonMethods.Daily_Ads_Revenue(adValue);

                    }
                });
                backPressInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared after dismissal and not reloaded here, so this ad appears at
                        // most once per activity instance.
                        backPressInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        backPressInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }


        });
    }
    public final void loadSelectPipAd() {
        // Same flow as loadBackPressAd, but for the ad shown when an image is selected.
        String adUnit = "YOUR_SELECT_PIP_AD_UNIT_ID";
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), adUnit, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError e) {
                super.onAdFailedToLoad(e);
                Log.e("TAG", e.getMessage());
                selectPipInterstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                selectPipInterstitialAd = interstitialAd;
                selectPipInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, adUnit);
                        commonMethods.Daily_Ads_Revenue(adValue);
                    }
                });
                selectPipInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Once cleared, later clicks open the selection screen without an ad.
                        selectPipInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show also clears the ad, so it is not tried again.
                        selectPipInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }


        });
    }

}
