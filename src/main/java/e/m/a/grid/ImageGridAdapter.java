/*
 * Supplies an adapter view with one tile per entry of an int array, and Glide loads each entry
 * into that tile's image. Rows are recycled: a new view is inflated only when none is passed in,
 * and its ViewHolder is kept in the view's tag so later calls skip the lookup.
 */
package e.m.a.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.colorfx.android.R;

import com.bumptech.glide.Glide;

public class ImageGridAdapter extends BaseAdapter {
    public Context context;
    public int[] images;

    public ImageGridAdapter(int[] images, Context context) {
        this.images = images;
        this.context = context;
    }

    public int getCount() {
        return this.images.length;
    }

    /**
     * Returns the position, not the array value. Callers that want the image must read
     * images[position].
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * The position doubles as the id, so ids follow array order rather than the images themselves.
     */
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public ImageView imageView;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout params written on the item layout's root are not
            // applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.gird_item, null);
            viewHolder.imageView = view.findViewById(R.id.imgTile);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Glide.with(this.context).load(this.images[position]).into(viewHolder.imageView);
        return view;
    }
}
