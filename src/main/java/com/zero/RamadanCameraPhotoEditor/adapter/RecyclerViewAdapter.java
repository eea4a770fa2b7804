/*
 * Shows a list of drawable resource ids as a RecyclerView of images and reports taps through an
 * optional listener. Each holder attaches its click handler once, when it is created. The handler
 * reads the listener field and the adapter position at tap time, so a listener set after binding
 * still receives taps.
 */
package com.zero.RamadanCameraPhotoEditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zero.RamadanCameraPhotoEditor.R;

import java.util.List;

/**
 * A plain list of drawable ids, one image per row. A null list shows no rows.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    private List<Integer> items;
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(Context context, List<Integer> items) {
        layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(layoutInflater.inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Each Integer is passed straight to setImageResource as a resource id. getItemCount
        // returns 0 for a null list, so this line never runs with a null list.
        holder.image.setImageResource(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }

    /**
     * The holder is an inner, non-static class so that onClick can read the adapter's current
     * onItemClickListener.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;

        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView) itemView.findViewById(R.id.frame_image);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while no listener is set.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
