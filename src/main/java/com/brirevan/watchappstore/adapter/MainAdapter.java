/*
 * Reuses the rows and loading of AppDownloadAdapter and overrides only how the status area is
 * drawn. The progress view and status icon are hidden, and the label shows the text AppStoreUtil
 * gives for the app's user status.
 */
package com.brirevan.watchappstore.adapter;

import android.content.Context;
import android.view.View;

import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.interfaces.ILoadMoreListener;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;
import com.brirevan.watchappstore.util.AppStoreUtil;

import java.util.List;

/**
 * The home list's adapter: the rows of the download manager, each showing the app's store status
 * (userAppStatus) instead of its download progress.
 */
public class MainAdapter extends AppDownloadAdapter {

    public MainAdapter(Context context, List<IAdapterItem> beanList, ILoadMoreListener listener) {
        super(context, beanList, listener);
    }

    @Override
    protected void bindStatus(AppItemViewHolder itemViewHolder, AppInfoResponse itemData) {
        // Both views are hidden on every bind, so no row in this list shows progress or a status
        // icon.
        itemViewHolder.progressView.setVisibility(View.GONE);
        itemViewHolder.ivAppStatus.setVisibility(View.GONE);
        itemViewHolder.tvAppStatus.setText(AppStoreUtil.getAppStatus(itemViewHolder.itemView.getContext(),
                itemData.getUserAppStatus()));
    }
}
