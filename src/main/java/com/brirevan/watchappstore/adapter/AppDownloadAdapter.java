/*
 * The download-list adapter built on AbsBaseLoadAdapter. App rows show the icon, name, round
 * progress and a status icon and text, both taken from AppStoreUtil. Empty rows show the
 * ItemEmpty's image and text, and header rows bind nothing. Loading more sets the footer to
 * loading, then calls ILoadMoreListener. Each app row's tap and long press send the holder's
 * stored AppInfoResponse and position to IClickAppListener. When an app row is bound, it also
 * records in lookNum which classify ids it has been seen under, and getLookNum returns that map.
 */
package com.brirevan.watchappstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brirevan.log.LogUtil;
import com.brirevan.ui.widget.animation.progressview.CircleProgressBar;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.adapter.bean.ItemEmpty;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.interfaces.IClickAppListener;
import com.brirevan.watchappstore.interfaces.ILoadMoreListener;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.util.AppStoreUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @description: 下载管理的适配器 <br>
 */
public class AppDownloadAdapter extends AbsBaseLoadAdapter {
    private static final String TAG = StoreConstants.TAG + "AppDownloadAdapter";

    /**
     * Optional. While it is null, taps and long presses on rows do nothing.
     */
    private IClickAppListener onAppClickListener;

    /**
     * Created lazily on the first icon load and then reused for every row.
     */
    private RequestOptions glideOptions;
    private RequestManager requestManager;
    private Context context;

    private ILoadMoreListener listener;

    /**
     * Filled by addBigData as rows are bound. The map is never cleared here.
     */
    private HashMap<String, String> lookNum;
    /**
     * Stays 0 until setClassifyId is called. It tags every row bound after that call.
     */
    private int classifyId;

    public AppDownloadAdapter(Context context, List<IAdapterItem> beanList, final ILoadMoreListener listener) {
        super(context, beanList);
        this.context = context;
        this.listener = listener;
        lookNum = new HashMap<>();
        requestManager = Glide.with(context);
    }

    /**
     * for item
     */
    @Override
    protected RecyclerView.ViewHolder setItemViewHolder(ViewGroup parent, int viewType) {
        return new AppItemViewHolder(inflater.inflate(R.layout.item_download_layout, parent, false));
    }


    /**
     * for header
     */
    @Override
    protected RecyclerView.ViewHolder setHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(inflater.inflate(R.layout.item_header_layout, parent, false));
    }

    /**
     * for empty
     */
    @Override
    protected RecyclerView.ViewHolder setEmptyViewHolder(ViewGroup parent, int viewType) {
        return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
    }

    /**
     * Header rows keep the layout just as it was inflated. tvHead and ivHeaderIcon are never set.
     */
    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because getItemViewType gave ITEM_TYPE_EMPTY only for ItemEmpty items.
        ItemEmpty itemEmpty = (ItemEmpty) dataList.get(position);
        ((EmptyViewHolder) holder).ivEmpty.setImageResource(itemEmpty.getEmptyImage());
        ((EmptyViewHolder) holder).tvEmpty.setText(itemEmpty.getEmptyDesc());
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guard: a position past the data logs an error and leaves the holder as it was.
        if (position >= dataList.size()) {
            LogUtil.e(TAG, position + " over array index!");
            return;
        }

        AppItemViewHolder itemViewHolder = (AppItemViewHolder) holder;
        AppInfoResponse itemData = (AppInfoResponse) dataList.get(position);

        // Protected, so a subclass can change how the state part of the row is drawn.
        bindStatus(itemViewHolder, itemData);
        // 设置标题
        itemViewHolder.tvAppName.setText(itemData.getName());

        LogUtil.i(TAG, "appInfo = " + itemData);

        // The click listeners are made once per holder, in its constructor, so each bind stores
        // the current row's data and position for them to read. The position is the one at the
        // last bind.
        itemViewHolder.setAppInfoResponse(itemData);
        itemViewHolder.setPosition(position);

        // When isCache is -1, the row is neither recorded in lookNum nor has its icon loaded.
        if (itemData.getIsCache() != -1) {
            addBigData(itemData);

            if (glideOptions == null) {
                glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.ic_shop_failure_1);
            }
            requestManager.load(itemData.getIcon()).apply(glideOptions).into(itemViewHolder.ivAppIcon);
        }
    }

    /**
     * The row's download state: its progress, its icon and its text.
     */
    protected void bindStatus(AppItemViewHolder itemViewHolder, AppInfoResponse itemData) {
        // 进度显示
        LogUtil.i(TAG, "the progress is " + itemData.getProgress());
        itemViewHolder.progressView.setProgressWithAnim(itemData.getProgress());
        itemViewHolder.progressView.setAnimationDuration(0);
        // 设置右下角状态
        String statusTxt = AppStoreUtil.getDownloadStatus(context, itemData);
        // 根据当前的状态设置图标
        int iconRes = AppStoreUtil.getAppStatusRes(context, itemData.getLocalAction(), itemData.getNetWorkMode());
        // A result of 0 means there is no icon, so the status image is left as it was.
        if (iconRes != 0) {
            itemViewHolder.ivAppStatus.setImageResource(iconRes);
        }
        itemViewHolder.tvAppStatus.setText(statusTxt);
    }

    /**
     * app列表显示应用查看次数大数据埋点
     */
    private void addBigData(AppInfoResponse itemData) {
        // lookNum maps a package name to a list of classify ids, each followed by a comma. If it
        // is first seen in classify 3 it stores "3,", and later seen in 5 it becomes "3,5,". An id
        // is matched by the ",id," substring of the value with a comma put in front.
        String classifyIdStr = classifyId + ",";
        // The leading comma stops partial matches. For value "15," and classifyId 5, ",15," does
        // not contain ",5,", so 5 is added, giving "15,5,". Without the comma, "15," contains "5,"
        // and the 5 would be skipped.
        String suffixIdStr = "," + classifyIdStr;
        String valueStr = lookNum.get(itemData.getPackageName());
        if (TextUtils.isEmpty(valueStr)) {
            valueStr = classifyIdStr;
            lookNum.put(itemData.getPackageName(), valueStr);
        } else {
            // Quick exit when this classify id is the only one stored.
            if (valueStr.equals(classifyIdStr)) {
                return;
            }
            if (!("," + valueStr).contains(suffixIdStr)) {
                valueStr += classifyIdStr;
                lookNum.put(itemData.getPackageName(), valueStr);
            }
        }
    }

    /**
     * 加载更多
     *
     * @param isClickItemLoad 是否是点击加载更多
     */
    @Override
    public void loadingMore(boolean isClickItemLoad) {
        // With no listener, nothing happens and the footer state stays the same. Loading status is
        // set first, so shouldLoadMore returns false while the request is running.
        if (listener != null) {
            setLoadingStatus();
            listener.loadMoreData(isClickItemLoad);
        }
    }

    /**
     * The tap and long-press listeners are set once here. They read appInfoResponse and position,
     * which onBindItemViewHolder refreshes on each bind.
     */
    class AppItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlAppLayout;
        TextView tvAppName, tvAppStatus;
        ImageView ivAppIcon, ivAppStatus;
        CircleProgressBar progressView;

        AppInfoResponse appInfoResponse;

        int position;

        AppItemViewHolder(View itemView) {
            super(itemView);
            tvAppName = (TextView) itemView.findViewById(R.id.tv_app_name);
            tvAppStatus = (TextView) itemView.findViewById(R.id.tv_app_status);
            ivAppIcon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            rlAppLayout = (RelativeLayout) itemView.findViewById(R.id.rl_app_info_item);
            progressView = (CircleProgressBar) itemView.findViewById(R.id.progress_view);
            ivAppStatus = (ImageView) itemView.findViewById(R.id.iv_app_status);
            rlAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAppClickListener != null) {
                        onAppClickListener.onClickApp(appInfoResponse, position);
                    }
                }
            });
            rlAppLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onAppClickListener != null) {
                        onAppClickListener.onLongClickApp(appInfoResponse, position);
                    }
                    // Returning true consumes the long press, even when no listener is set, so no
                    // normal tap follows it.
                    return true;
                }
            });
        }

        void setPosition(int position) {
            this.position = position;
        }

        void setAppInfoResponse(AppInfoResponse appInfoResponse) {
            this.appInfoResponse = appInfoResponse;
        }
    }

    /**
     * Holder for ItemEmpty rows: the image and the description text.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEmpty;
        TextView tvEmpty;

        EmptyViewHolder(View itemView) {
            super(itemView);
            ivEmpty = (ImageView) itemView.findViewById(R.id.iv_empty);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty_desc);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHead;
        ImageView ivHeaderIcon;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tvHead = (TextView) itemView.findViewById(R.id.tv_setting_item_title);
            ivHeaderIcon = (ImageView) itemView.findViewById(R.id.iv_setting_item_title);
        }
    }

    public void setOnAppClickListener(IClickAppListener listener) {
        onAppClickListener = listener;
    }

    /**
     * Returns the live map, not a copy, so the caller sees later additions.
     */
    public HashMap<String, String> getLookNum() {
        return lookNum;
    }

    /**
     * Only rows bound after this call are recorded under the new id.
     */
    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }
}
