/*
 * Lists an array of MagicFilterType values as filter thumbnails, with FilterTypeHelper mapping
 * each type to its thumbnail, name and colour resources. The selected index is the adapter's only
 * state. A tap stores the new index, rebinds every row to move the overlay, and then tells the
 * listener the chosen type and position. Calling setSelected from outside moves the overlay
 * without notifying the listener.
 */
package com.zero.RamadanCameraPhotoEditor.magic.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seu.magicfilter.filter.helper.MagicFilterType;
import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.magic.helper.FilterTypeHelper;

/**
 * One row per filter type: its thumbnail, and its name on the type's colour. The row at
 * selected shows the selection overlay; it starts at 0.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private MagicFilterType[] filters;
    /**
     * This is an index into filters, not a type. Because it starts at 0, the first filter is
     * marked until something else is chosen.
     */
    private int selected = 0;
    private onFilterChangeListener listener;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(layoutInflater.inflate(R.layout.filter_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        MagicFilterType type = filters[position];
        holder.thumbImage.setImageResource(FilterTypeHelper.FilterType2Thumb(type));
        holder.thumbName.setText(FilterTypeHelper.FilterType2Name(type));
        // The helper returns a colour resource id, which ContextCompat.getColor turns into the
        // colour value.
        holder.thumbName.setBackgroundColor(ContextCompat.getColor(context, FilterTypeHelper.FilterType2Color(type)));
        // Both outcomes set the visibility because a recycled row keeps its previous one.
        holder.thumbSelected.setVisibility(position == selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so a recycled row reports the one it shows.
                int p = holder.getAdapterPosition();
                // The overlay is updated before the listener runs.
                setSelected(p);
                if (listener != null) {
                    // The type and the position come from the same index p, so they always match.
                    listener.onFilterChanged(filters[p], p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    public void setSelected(int position) {
        selected = position;
        // Every row is rebound because the old index is overwritten. For example, going from 2 to
        // 5 must clear row 2 and mark row 5.
        notifyDataSetChanged();
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.listener = listener;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType, int position);
    }

    public static class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumbImage;
        TextView thumbName;
        View thumbSelected;

        FilterHolder(View itemView) {
            super(itemView);
            thumbImage = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
            thumbName = (TextView) itemView.findViewById(R.id.filter_thumb_name);
            thumbSelected = itemView.findViewById(R.id.filter_thumb_selected);
        }
    }
}
