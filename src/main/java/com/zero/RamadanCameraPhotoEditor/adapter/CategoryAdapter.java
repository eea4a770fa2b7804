/*
 * Shows a list of drawables as rows, one of which is highlighted. The row at selectedPosition gets
 * the gradientwhite background and every other row gets a transparent color. A tap on a row's
 * image first calls the registered listener, if any, with the holder and its current adapter
 * position. It then makes that position the selection and rebinds every row. add and remove edit
 * the caller's list in place and shift selectedPosition so it keeps marking the same drawable.
 */
package com.zero.RamadanCameraPhotoEditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zero.RamadanCameraPhotoEditor.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    private ArrayList<Drawable> itemImages;
    private OnItemClickListener onItemClickListener;
    Context context;
    /**
     * Starts at 0, so the first row is highlighted before any click; the value -1 matches no row.
     */
    public int selectedPosition;
    public CategoryAdapter(Context context, ArrayList<Drawable> itemImages) {
        layoutInflater = LayoutInflater.from(context);
        this.itemImages = itemImages;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item2, parent, false);
        ItemHolder holder = new ItemHolder(view,this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.setItemImage(itemImages.get(position));
        // Holders are recycled, so both branches are needed. A view that was highlighted at its
        // old position must get the transparent background again when it is bound to another row.
        if (position==selectedPosition){
            holder.itemBackground.setBackgroundResource(R.drawable.gradientwhite);
        }else{
            holder.itemBackground.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        }
    }

    @Override
    public int getItemCount() {
        return itemImages.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener ()
    {
        return onItemClickListener;
    }

    /**
     * Example: with selectedPosition 2, add(2, d) moves the selected drawable to index 3, and
     * selectedPosition becomes 3. add(5, d) leaves it at 2. An index outside 0..size makes
     * ArrayList.add throw before the selection is touched.
     */
    public void add(int location, Drawable image)
    {
        itemImages.add(location, image);
        // The highlight stays on the item it marked.
        if (location <= selectedPosition) {
            selectedPosition++;
        }
        notifyItemInserted(location);
    }

    public void remove(int location)
    {
        // Only indices at or past the end are ignored; a negative index reaches ArrayList.remove,
        // which throws.
        if (location >= itemImages.size())
            return;

        itemImages.remove(location);
        // A removed selection leaves no row highlighted.
        if (location < selectedPosition) {
            selectedPosition--;
        } else if (location == selectedPosition) {
            selectedPosition = -1;
        }
        notifyItemRemoved(location);
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder holder, int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;
        RelativeLayout itemBackground;
        private CategoryAdapter parent;
        public ItemHolder(View itemView,CategoryAdapter parent) {
            super(itemView);
            // ButterKnife.bind attaches the item_name click that leads to onClick; the two views
            // themselves are looked up with findViewById below.
            ButterKnife.bind(this,itemView);
            this.parent=parent;
            itemImage = (ImageView) itemView.findViewById(R.id.item_name);
            itemBackground = (RelativeLayout) itemView.findViewById(R.id.abc);
        }

        public void setItemImage(Drawable image) {
            itemImage.setImageDrawable(image);
        }

        @OnClick(R.id.item_name)
        protected void onClick(View view) {
            OnItemClickListener listener = parent.getOnItemClickListener();
            if (listener != null) {
                // The listener runs before selectedPosition changes, so during the callback the
                // adapter still holds the old selection.
                // The adapter position is read at click time, so rows shifted by add or remove
                // report where they are now.
                listener.onItemClick(this, getAdapterPosition());
            }
            // ItemHolder is an inner class, so this writes the enclosing adapter's field.
            // notifyDataSetChanged then rebinds every row, which clears the old highlight. If the
            // holder has no adapter position at click time, getAdapterPosition gives
            // RecyclerView.NO_POSITION (-1) and no row ends up highlighted.
            selectedPosition= getAdapterPosition();
            notifyDataSetChanged();
        }
    }
}
