/*
 * Builds the promotional header of a MainActivityEditor screen: a collapsing toolbar sized to the
 * screen height and styled as it scrolls, above a three-column grid of other apps. setupViews must
 * run first, because it sets prefs, the views and the layout manager that the other methods use.
 * It compares two numbers kept in the "user" preferences to decide whether to show the cached list
 * at once or fetch a new one. A successful fetch stores the list as JSON and then shows it through
 * the same cached path, and a failed fetch falls back to that path too.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.colorfx.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnonex.android.MainActivityEditor;
import com.bramerel.sharekit.AppsList;
import com.bramerel.sharekit.FirstScreenCrossPromoAdapter;

import java.lang.reflect.Type;
import java.util.List;

import app.network.ApiClient;
import e.m.a.promomodel.PromoResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossPromoHome {

    /**
     * Must be a MainActivityEditor, because setupViews casts it to find its views.
     */
    public Context context;

    public SharedPreferences prefs;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public List<AppsList> apps;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBar;

    /**
     * Copy of fbRalveNorVersion from the "user" preferences; it is read in setupViews and read
     * again after each successful fetch.
     */
    public int localVersion;

    public CrossPromoHome(Context context){
        this.context=context;
    }

    public void setupViews(){

        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf");

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        appBar = (AppBarLayout) ((MainActivityEditor)context).findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) ((MainActivityEditor)context).findViewById(R.id.collapsingLayout);
        recyclerView = (RecyclerView) ((MainActivityEditor)context).findViewById(R.id.recycler_view_crosspromtion);

        ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
        // The toolbar starts at full screen height.
        params.height = context.getResources().getDisplayMetrics().heightPixels;

        collapsingToolbar.setLayoutParams(params);

        collapsingToolbar.setBackgroundResource(R.drawable.half);
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);

        // The total scroll range is read on the first offset event and reused after that, with -1
        // marking it as not yet read. The bar is fully collapsed when range plus offset is 0, for
        // example range 600 at offset -600. Both branches set the same title text; only titleShown
        // differs between them. Colors and typefaces are applied again on every event.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public boolean titleShown = true;
            public int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {

                    collapsingToolbar.setTitle("Try our new Apps");
                    titleShown = true;
                } else if (titleShown) {

                    collapsingToolbar.setTitle("Try our new Apps");
                    titleShown = false;
                }

                collapsingToolbar.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                collapsingToolbar.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                collapsingToolbar.setCollapsedTitleTypeface(face);
                collapsingToolbar.setExpandedTitleTypeface(face);
            }
        });

        // Attached to the recycler only in showCachedApps.
        layoutManager = new GridLayoutManager(context, 3);

        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        int serverVersion = preferences.getInt("server_version_photo", 0);
        localVersion = preferences.getInt("fbRalveNorVersion", 0);

        // A stored server version of 0 means none was ever recorded, so the list is fetched. For
        // example, server 5 and local 5 show the cache, while server 3 and local 5 fetch.
        if (serverVersion != 0 && serverVersion >= localVersion) {
            Log.w("AppVersion", localVersion + "Load done");
            showCachedApps();
        } else {
            Log.w("AppVersion", localVersion + "Load Cross");
            fetchFromServer();
        }

    }

    public final void fetchFromServer() {

        // The callbacks run on the main thread through the executor set in ApiClient, so they may
        // touch views.
        ApiClient.createApi().fetchPromoApps().enqueue(new Callback<PromoResponse>() {
            @Override
            public void onFailure(Call<PromoResponse> call, Throwable t) {
                // If nothing is cached, or crosspromo_home is "0", this ends in the branch that
                // hides the grid.
                showCachedApps(); // fallback
            }

            @Override
            public void onResponse(Call<PromoResponse> call, Response<PromoResponse> response) {
                // A non-2xx response does nothing further, so the views stay as setupViews left
                // them.
                if (response.isSuccessful()) {
                    Log.e("Success", "Success");
                    int vrs = response.body().getVersion();
                    apps = response.body().getApps();

                    String json = new Gson().toJson(apps);

                    SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("json_string", json);
                    localVersion = preferences.getInt("fbRalveNorVersion", 0);

                    // server_version_photo is written only here, and it is set to the local
                    // version. Example: response 4 with local 5 stores 5, so the next setupViews
                    // sees 5 >= 5 and skips the fetch. Response 6 with local 5 stores nothing, so
                    // the next launch fetches again.
                    if (vrs <= localVersion) {
                        editor.putInt("server_version_photo", localVersion);
                    }

                    // commit writes synchronously, so showCachedApps below reads the JSON that was
                    // just stored.
                    editor.commit();
                    recyclerView.setVisibility(View.VISIBLE);

                    showCachedApps();
                }
            }
        });
    }

    /**
     * Removes in place each entry whose package equals this app's package, ignoring case, so the
     * list must allow removal. After a removal, i steps back so that the entry shifted into slot i
     * is checked too; for example, matches at 1 and 2 are both removed.
     */
    public final void removeOwnPackage(List<AppsList> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                list.remove(i--);
            }
        }
    }

    /**
     * The JSON comes from the "user" file, but the switch comes from the default preferences held
     * in prefs, so setupViews must already have set prefs.
     */
    public final void showCachedApps() {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = "";
        String cachedJson = preferences.getString("json_string", "");
        String crossPromoHome = prefs.getString("crosspromo_home", "0");
        Log.e("TAG", "Crosspromo_Home: " + crossPromoHome);
        if (crossPromoHome.equals("0")) {
            Log.e("TAG", "inside Crosspromo_Home: " + crossPromoHome);
        }

        // the cached list is only shown when crosspromo_home is not "0"
        if (!crossPromoHome.equals("0")) {
            json = cachedJson;
        }
        Log.e("TAG", "inside Crosspromo_Home json : " + json);
        try {

            // An empty string, from an empty cache or a switch of "0", hides the grid and keeps
            // the toolbar at full height with no title. It also installs a new app bar behavior
            // whose drag callback refuses every drag.
            if (json.isEmpty()) {

                recyclerView.setVisibility(View.GONE);
                collapsingToolbar.setBackgroundResource(R.drawable.half);
                ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();

                int height = context.getResources().getDisplayMetrics().heightPixels ;

                params.height = height;

                collapsingToolbar.setLayoutParams(params);
                collapsingToolbar.setTitleEnabled(false);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
                layoutParams.setBehavior(new AppBarLayout.Behavior());
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(AppBarLayout appBarLayout) {
                        return false; // Return false to disable drag, true to enable
                    }
                });
            } else {

                Type type = new TypeToken<List<AppsList>>() {
                }.getType();
                // The TypeToken subclass carries the generic List<AppsList> type, which Gson needs
                // to build AppsList elements.
                apps = gson.fromJson(json, type);

                // Failures while filtering or binding, such as a null list, are printed and leave
                // the grid without a new adapter.
                try {
                    removeOwnPackage(apps);
                    FirstScreenCrossPromoAdapter adapter = new FirstScreenCrossPromoAdapter(context, apps);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(layoutManager);
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
