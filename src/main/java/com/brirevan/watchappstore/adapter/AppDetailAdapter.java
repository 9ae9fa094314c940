/*
 * Shows a list of image addresses as pictures, each loaded through one shared Glide RequestManager
 * with the same options: rounded corners, disk caching of the final resource and a placeholder. A
 * tap on a row goes to the optional IOnItemClickListener with the row's current adapter position.
 * refreshList swaps in a new list reference and rebinds every row.
 */
package com.brirevan.watchappstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.constant.StoreConstants;

import java.util.List;

/**
 * @description: app介绍适配器 <br>
 */

public class AppDetailAdapter extends RecyclerView.Adapter<AppDetailAdapter.AppDetailViewHolder> {
    private static final String TAG = StoreConstants.TAG + "AppDetailAdapter";

    private List<String> dataList;

    private LayoutInflater inflater;
    private IOnItemClickListener onItemClickListener;

    private RequestOptions glideOptions;
    private RequestManager requestManager;

    public AppDetailAdapter(Context context, List<String> dataList) {
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
        // Created once and reused for every bind.
        this.requestManager = Glide.with(context);

        // Built once for all rows. RoundedCorners takes its radius in pixels, and RESOURCE caches
        // the transformed image, not the source.
        glideOptions = new RequestOptions()
                .transform(new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_shop_failure_2);
    }

    @Override
    public AppDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppDetailViewHolder(inflater.inflate(R.layout.item_app_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppDetailViewHolder holder, int position) {
        // The placeholder shows until the image arrives and stays if loading fails.
        requestManager
                .load(dataList.get(position))
                .apply(glideOptions)
                .into(holder.ivAppIntroduction);

        // A new listener is set on each bind. It reads getAdapterPosition when tapped, so the
        // position follows later changes to the data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never reached with it.
        return dataList == null ? 0 : dataList.size();
    }

    class AppDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAppIntroduction;

        AppDetailViewHolder(View itemView) {
            super(itemView);
            ivAppIntroduction = (ImageView) itemView.findViewById(R.id.iv_app_introduction);
        }
    }

    /**
     * refresh data
     *
     * @param list new data
     */
    public void refreshList(List<String> list) {
        // Keeps the caller's list reference. The old list is dropped, not cleared.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface IOnItemClickListener {
        void onItemClick(View view, int position);
    }
}
