/*
 * Shows images stored under one assets folder, with one file name per row. Each bind opens folder
 * + "/" + name from the app's assets, decodes it into a Drawable, closes the stream and shows the
 * image in the row's ImageView. A tap anywhere on the row goes to the registered listener, if any,
 * with the holder and its position; no selection is kept. add and remove change the caller's list
 * in place and notify the RecyclerView of that one row.
 */
package com.zero.RamadanCameraPhotoEditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zero.RamadanCameraPhotoEditor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    /**
     * This is the caller's own list, assigned directly, so add and remove change it for the caller
     * too.
     */
    ArrayList<String> itemsName;
    private OnItemClickListener onItemClickListener;
    String folder;
    Context mContext;

    public CategoryListAdapter(Context context, ArrayList<String> itemsName, String folder) {
        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.itemsName = itemsName;
        this.folder = folder;
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item1, parent, false);
        ItemHolder holder = new ItemHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Nothing is cached: the asset is reopened and decoded on every bind, including when a
        // recycled holder scrolls back into view.
        holder.setItemName(mContext, folder, itemsName.get(position));
    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void add(int location, String iName) {
        itemsName.add(location, iName);
        notifyItemInserted(location);
    }

    public void remove(int location) {
        // Only indices at or past the end are ignored; a negative index makes ArrayList.remove
        // throw.
        if (location >= itemsName.size())
            return;
        itemsName.remove(location);
        notifyItemRemoved(location);
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }

    /**
     * Static, so it reaches its adapter only through parent, the adapter that onCreateViewHolder
     * passes in.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView itemImage;
        View parentmain;
        private CategoryListAdapter parent;
        Drawable drawable;
        InputStream inputstream=null;

        public ItemHolder(View itemView, CategoryListAdapter parent) {
            super(itemView);
            // The listener is set on the whole row view, so a tap anywhere in the row counts, not
            // just a tap on the image.
            itemView.setOnClickListener(this);
            this.parent = parent;
            itemImage = (ImageView) itemView.findViewById(R.id.item_name);
        }

        public void setItemName(Context mContext, String folder, String itemName) {

            try {
                // Example: folder "frames" and itemName "a.png" open the asset path frames/a.png.
                inputstream = mContext.getAssets().open(folder+"/"+itemName);
            } catch (IOException e) {
                e.printStackTrace();
                // An earlier row's stream is closed, so none is decoded.
                inputstream = null;
            }
            drawable = Drawable.createFromStream(inputstream, null);
            // The decoded drawable no longer needs the asset, so its stream is closed here.
            try {
                if (inputstream != null) {
                    inputstream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            itemImage.setImageDrawable(drawable);
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(this, getPosition());
            }
        }
    }
}
