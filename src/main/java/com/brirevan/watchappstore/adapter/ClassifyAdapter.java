/*
 * Binds a list of category items into rows that show the category name and a red-dot count badge,
 * and passes row taps to a listener as the tapped category. The adapter keeps and changes the list
 * it was given. updateItem copies a new count onto the matching row by category id and redraws
 * only that row.
 */
package com.brirevan.watchappstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.bean.ItemClassify;
import com.brirevan.watchappstore.interfaces.IClickClassifyListener;

import java.util.List;

/**
 * The categories of the store: each row its name and, when it has any, its red-dot count.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so updateItem changes the caller's items as well.
     */
    private final List<ItemClassify> itemList;
    /**
     * Read at tap time, so setting it after rows are bound still takes effect.
     */
    private IClickClassifyListener onClassifyClickListener;

    public ClassifyAdapter(Context context, List<ItemClassify> itemList) {
        this.inflater = LayoutInflater.from(context);
        this.itemList = itemList;
    }

    public void setOnClassifyClickListener(IClickClassifyListener listener) {
        this.onClassifyClickListener = listener;
    }

    /**
     * Takes the red-dot count of the row with the same category.
     */
    public void updateItem(ItemClassify itemClassify) {
        // A linear search that stops at the first matching id, so with duplicate ids only the
        // first row changes. An id with no matching row changes nothing.
        for (int i = 0; i < itemList.size(); i++) {
            ItemClassify item = itemList.get(i);
            if (item.getClassify().getClassifyId() == itemClassify.getClassify().getClassifyId()) {
                item.setRedHotNum(itemClassify.getRedHotNum());
                // Redraws only the changed row instead of the whole list.
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(inflater.inflate(R.layout.item_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        final ItemClassify item = itemList.get(position);
        holder.tvName.setText(item.getClassify().getClassName());
        // A count of zero or less hides the badge. The text is still set but not shown.
        holder.tvRedDot.setVisibility(item.getRedHotNum() > 0 ? View.VISIBLE : View.GONE);
        holder.tvRedDot.setText(String.valueOf(item.getRedHotNum()));
        // A new listener on every bind captures this row's item, so a recycled view always reports
        // the category it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassifyClickListener != null) {
                    onClassifyClickListener.onClickClassify(item.getClassify());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return itemList == null ? 0 : itemList.size();
    }

    static class ClassifyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvRedDot;

        ClassifyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_classify_name);
            tvRedDot = (TextView) itemView.findViewById(R.id.tv_red_dot);
        }
    }
}
