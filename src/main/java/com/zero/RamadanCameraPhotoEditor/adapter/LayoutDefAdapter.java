/*
 * Feeds a RecyclerView strip of layout previews from the shared list of LayoutDefinition objects.
 * The selection is kept on the fragment rather than in the adapter. Binding compares each
 * definition with fragment.selectedDefinitionInAdapter by reference, so an equal but distinct
 * object is not highlighted. A tap writes the new choice to the fragment, rebinds every row so
 * that only one stays highlighted, and then passes the definition to the callback.
 */
package com.zero.RamadanCameraPhotoEditor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.model.LayoutDefinition;
import com.zero.RamadanCameraPhotoEditor.ui.BaseCollageFragment;
import com.zero.RamadanCameraPhotoEditor.utility.ICallBack;

import java.util.ArrayList;

/**
 * The layout strip: one preview drawable per definition. The fragment's
 * selectedDefinitionInAdapter is highlighted; a tap selects the tapped definition and hands it to
 * the callback.
 */
public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ItemHolder> {
    /**
     * The caller's list is held by reference, and positions index straight into it. The caller's
     * own changes show only after the next notify call.
     */
    public ArrayList<LayoutDefinition> layoutDefinitions;
    private LayoutInflater layoutInflater;
    private Context context;
    private BaseCollageFragment fragment;
    private ICallBack callBack;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions,
                            BaseCollageFragment fragment, ICallBack callBack) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.layoutDefinitions = layoutDefinitions;
        this.fragment = fragment;
        this.callBack = callBack;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(layoutInflater.inflate(R.layout.item_layout_def, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        LayoutDefinition definition = layoutDefinitions.get(position);
        // previewPath holds a drawable resource id as decimal text. parseInt throws
        // NumberFormatException on anything that is not a number.
        holder.image.setImageResource(Integer.parseInt(definition.previewPath));
        // Both branches set a background because recycled holders keep the old one.
        if (definition == fragment.selectedDefinitionInAdapter) {
            holder.root.setBackgroundResource(R.drawable.gradientwhite);
        } else {
            holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, so a
                // recycled holder reports the row it shows now.
                LayoutDefinition selected = layoutDefinitions.get(holder.getAdapterPosition());
                // The fragment field must be written before notifyDataSetChanged, so that the
                // rebind finds the new selection. Rebinding every row clears the old highlight
                // wherever that row is.
                fragment.selectedDefinitionInAdapter = selected;
                notifyDataSetChanged();
                // The callback runs only after the highlight has been updated.
                callBack.onComplete(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView image;

        ItemHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.layout_def_root);
            image = (ImageView) itemView.findViewById(R.id.layout_def_image);
        }
    }
}
