package e.m.a.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.colorfx.android.R;

import com.bumptech.glide.Glide;

/**
 * Adapter over an int array with one cell per element, so the count is always images.length and
 * positions run from 0 to length - 1.
 */
public class ImageGridAdapter extends BaseAdapter {
    public Context context;
    public int[] images;

    public ImageGridAdapter(int[] iArr, Context context) {
        this.images = iArr;
        this.context = context;
    }

    public int getCount() {
        return this.images.length;
    }

    /**
     * Returns the position, not the array value. Callers that want the image must read images[i].
     */
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public class ViewHolder {
        public ImageView imageView;

        public ViewHolder() {
        }
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflate only when no recycled view is offered. A recycled view carries its ViewHolder in
        // its tag, so findViewById runs once per cell view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.gird_item, (ViewGroup) null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imgTile);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Glide.with(this.context).load(Integer.valueOf(this.images[i])).into(viewHolder.imageView);
        return view;
    }
}
