/*
 * Binds three arrays that share row positions to a RecyclerView list: the row names, the flag
 * resources, and the language codes from R.array.languagecodes. The constructor turns the stored
 * code into a row index. Binding marks the row at that index, and a tap moves the index, writes
 * the new code and redraws the rows involved. Because codes[selected] is read on tap, codes must
 * be at least as long as names.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.colorfx.android.R;

/**
 * The language list: a flag and a name per row. A tap marks that row as selected and stores its
 * language code under "languageToLoad" in the default preferences.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final String[] names;
    private final TypedArray flags;
    private final Context context;
    private final String[] codes;
    private final SharedPreferences prefs;
    private int selected;

    public LanguageAdapter(String[] names, TypedArray flags, Context context) {
        this.names = names;
        this.flags = flags;
        this.context = context;
        this.codes = context.getResources().getStringArray(R.array.languagecodes);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, "en" is looked up. If no code matches, selected stays 0 and the
        // first row shows as selected. The loop does not stop at a match, so a duplicated code
        // resolves to its last index; with codes {"en","fr","de"}, a stored "fr" gives 1.
        String current = prefs.getString("languageToLoad", "en");
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(current)) {
                selected = i;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.launch_language_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.name.setText(names[position]);
        holder.flag.setImageResource(flags.getResourceId(position, 0));
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selected;
                // The position is read from the holder at click time, because a position captured
                // at bind time goes stale once rows move.
                selected = holder.getAdapterPosition();
                prefs.edit().putString("languageToLoad", codes[selected]).apply();
                // Redrawing the old row and the new row leaves one row marked; tapping the already
                // selected row just redraws it twice.
                notifyItemChanged(old);
                notifyItemChanged(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView flag;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.lang_flag);
            name = itemView.findViewById(R.id.lang_name);
        }
    }
}
