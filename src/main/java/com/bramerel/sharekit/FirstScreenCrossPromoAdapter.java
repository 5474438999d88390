package com.bramerel.sharekit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The home screen's cross-promotion grid: icon and name per app; a tap opens the app's store
 * page.
 */
public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.ViewHolder> {
    private final Context context;
    private final List<AppsList> apps;
    private final CommonMethods commonMethods;

    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> apps) {
        this.context = context;
        this.apps = apps;
        this.commonMethods = new CommonMethods(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.launch_crosspromo_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppsList app = apps.get(position);
        holder.name.setText(app.getAppName());
        // Picasso shows progress_animation while the icon loads and error if it cannot be fetched.
        // A new request into a recycled ImageView takes the place of the one it held.
        Picasso.with(context).load(app.getAppIcon())
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.error)
                .into(holder.icon);
        // The listener is replaced on every bind and captures this row's app, so a recycled row
        // never opens the previous app's page.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonMethods.actionView("market://details?id=" + app.getAppPackage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cross_app_icon);
            name = itemView.findViewById(R.id.cross_app_name);
        }
    }
}
