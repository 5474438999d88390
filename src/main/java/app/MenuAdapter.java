/*
 * Feeds a list of LabelIndex items to a list-backed popup menu, one row per item. Each row shows
 * the item's label, and the item's index is used as a drawable resource id for its icon.
 */
package app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.colorfx.android.R;

import java.util.List;

import app.model.LabelIndex;

/**
 * Rows of the launcher's popup menu: the label and the drawable in index.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<LabelIndex> items;

    public MenuAdapter(Context context, List<LabelIndex> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LabelIndex getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id names a place in the list, not a particular
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and both of its views are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.launch_menu_item, parent, false);
        }
        LabelIndex item = items.get(position);
        ((TextView) convertView.findViewById(R.id.menu_label)).setText(item.getLabel());
        ((ImageView) convertView.findViewById(R.id.menu_icon)).setImageResource(item.getIndex());
        return convertView;
    }
}
