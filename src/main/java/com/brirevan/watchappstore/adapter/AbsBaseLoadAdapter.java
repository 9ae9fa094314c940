/*
 * Shows a list of IAdapterItem rows (ItemHead headers, AppInfoResponse apps, ItemEmpty
 * placeholders) and adds one footer row after them when needShowFooter is set. The footer's look
 * follows loadState. The set…Status methods change that state and rebind only the footer slot, and
 * shouldLoadMore tells the caller whether another page may be asked for. Subclasses create and
 * bind the header, empty and app rows and implement loadingMore. addList and refreshList change
 * the shared dataList and recompute the footer flag from the list they were given.
 */
package com.brirevan.watchappstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.bean.IAdapterItem;
import com.brirevan.watchappstore.adapter.bean.ItemEmpty;
import com.brirevan.watchappstore.adapter.bean.ItemHead;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.net.bean.AppInfoResponse;

import java.util.List;

/**
 * 带加载功能的Adapter的基类，带一些设置status和加载的公用方法
 *
 * @description: 加载更多 <br>
 */
public abstract class AbsBaseLoadAdapter extends RecyclerView.Adapter {
    private static final String TAG = StoreConstants.TAG + "AbsBaseLoadAdapter";

    /**
     * 最末尾的itemView
     */
    private static final int TYPE_BOTTOM = 0x0002;

    /**
     * App item
     */
    private static final int ITEM_APP = 0x0001;

    /**
     * 头部的itemView
     */
    private static final int ITEM_TYPE_HEADER = 0x0003;
    /**
     * View type for ItemEmpty rows. These view types and the STATE_ constants below are separate
     * sets, so ITEM_APP and STATE_LOADING can both be 0x0001.
     */
    private static final int ITEM_TYPE_EMPTY = 0x0004;

    /**
     * 加载状态，加载中
     */
    private static final int STATE_LOADING = 0x0001;

    /**
     * 加载状态，没有更多数据
     */
    private static final int STATE_LASTED = 0x0002;

    /**
     * 加载状态，加载出错
     */
    private static final int STATE_ERROR = 0x0003;

    /**
     * 加载状态，初始化状态，不显示提示
     */
    private static final int STATE_NORMAL = 0x0000;

    /**
     * 当前的加载状态
     */
    private int loadState;

    /**
     * 普通界面数据的存储
     */
    public List<IAdapterItem> dataList;

    /**
     * 填充界面的View
     */
    public LayoutInflater inflater;
    /**
     * Time in ms of the last accepted tap on the error footer. It lives in the adapter rather than
     * the holder, so the 1000 ms gap holds across rebinds.
     */
    private long lastTime = 0;


    /**
     * 判断是否需要展示Footer,最后一项是Empty时不展示Footer，
     * 分类时，最末尾数据存在Empty，在切换过程中若需要加载下一页时，
     * 有Empty则不加载
     */
    private boolean needShowFooter;

    /**
     * The caller's list object is kept as is, not copied, so addList and refreshList change that
     * same list. loadState starts at 0, STATE_NORMAL, which shows an empty footer.
     */
    AbsBaseLoadAdapter(Context context, List<IAdapterItem> beanList) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = beanList;
        needShowFooter(beanList);
    }

    /**
     * 根据类型创建底部、头部、空数据或普通item的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ITEM_APP, and any view type not named here, falls through to setItemViewHolder.
        if (viewType == TYPE_BOTTOM) {
            return new BottomViewHolder(inflater.inflate(R.layout.layout_bottom, parent, false));
        } else if (viewType == ITEM_TYPE_HEADER) {
            return setHeaderViewHolder(parent, viewType);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return setEmptyViewHolder(parent, viewType);
        } else {
            return setItemViewHolder(parent, viewType);
        }
    }

    /**
     * 根据类型分发给对应的绑定方法
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is worked out again from position, so it matches what getItemViewType gave
        // onCreateViewHolder for this slot.
        int itemType = getItemViewType(position);
        if (TYPE_BOTTOM == itemType) {
            onBindBottomViewHolder(viewHolder);
        } else if (ITEM_TYPE_HEADER == itemType) {
            onBindHeaderViewHolder(viewHolder, position);
        } else if (ITEM_TYPE_EMPTY == itemType) {
            onBindEmptyViewHolder(viewHolder, position);
        } else {
            onBindItemViewHolder(viewHolder, position);
        }
    }

    /**
     * 判断item的种类
     *
     * @param position
     * @return TYPE_BOTTOM : 最末尾的itemView
     * ITEM_APP ： app item
     */
    @Override
    public int getItemViewType(int position) {
        // With a footer, the slot at dataList.size() is the footer, e.g. position 10 in a list of
        // 10 items.
        if (position >= dataList.size()) {
            return TYPE_BOTTOM;
        }
        IAdapterItem itemData = dataList.get(position);
        if (itemData instanceof ItemHead) {
            return ITEM_TYPE_HEADER;
        }
        if (itemData instanceof AppInfoResponse) {
            return ITEM_APP;
        }
        if (itemData instanceof ItemEmpty) {
            return ITEM_TYPE_EMPTY;
        }
        // Items of any other class also get the footer type, so they are created and bound as a
        // footer.
        return TYPE_BOTTOM;
    }

    @Override
    public int getItemCount() {
        // 10 items plus a footer gives 11 rows. With no footer, the last row is the ItemEmpty
        // itself.
        if (needShowFooter) {
            return dataList.size() + 1;
        }
        return dataList.size();
    }


    /**
     * 设置正常状态
     */
    public void setNormalStatus() {
        // No notify here, so the footer keeps its old look until it is next bound.
        loadState = STATE_NORMAL;
    }

    /**
     * 设置Footer响应状态为加载状态
     */
    public void setLoadingStatus() {
        LogUtil.d(TAG, "show loading status!");
        loadState = STATE_LOADING;
        if (needShowFooter) {
            // dataList.size() is the footer's position, and that slot only exists while the footer
            // is shown.
            notifyItemChanged(dataList.size());
        }
    }

    /**
     * 设置Footer响应状态为错误状态
     */
    public void setErrorStatus() {
        loadState = STATE_ERROR;
        if (needShowFooter) {
            notifyItemChanged(dataList.size());
        }
    }

    /**
     * 设置Footer响应状态为最后状态，不再加载
     */
    public void setLastedStatus() {
        loadState = STATE_LASTED;
        if (needShowFooter) {
            notifyItemChanged(dataList.size());
        }
    }

    /**
     * 是否需要触发加载更多
     *
     * @return 如果STATE_LOADING、STATE_LASTED两个状态被设置就不再触发加载更多
     */
    public boolean shouldLoadMore() {
        // True only in STATE_NORMAL or STATE_ERROR with a footer shown. While a page is loading,
        // or after "no more", repeated scroll triggers ask for nothing.
        return (loadState != STATE_LASTED)
                && (loadState != STATE_LOADING)
                && needShowFooter;
    }

    /**
     * 加载更多的方法
     *
     * @param isClickItemLoad 是否是点击加载更多
     */
    public abstract void loadingMore(boolean isClickItemLoad);

    /**
     * Subclass hooks. For these rows the position indexes dataList directly, because the footer
     * slot never reaches them.
     */
    protected abstract RecyclerView.ViewHolder setHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder setEmptyViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract RecyclerView.ViewHolder setItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * refresh data
     *
     * @param addList 加载更多时的数据
     */
    public void addList(List<IAdapterItem> addList) {
        int startPosition = dataList.size();
        dataList.addAll(addList);
        // Footer visibility is decided by the appended page alone, not the whole list. A page
        // ending in an ItemEmpty hides the footer, and an empty page turns it on. The new rows go
        // in before the footer; without it, the last new row takes the footer's place.
        needShowFooter(addList);
        if (needShowFooter) {
            // Example: 10 items plus a page of 5 inserts rows 10 to 14, and the footer moves to
            // 15.
            notifyItemRangeInserted(startPosition,addList.size());
        } else {
            // Example: 10 items plus a page of 5 ending in ItemEmpty inserts 4 rows at 10 to 13.
            // The former footer slot, now at 14, is rebound as the ItemEmpty, leaving 15 rows.
            notifyItemRangeInserted(startPosition,addList.size()-1);
            notifyItemChanged(dataList.size() - 1);
        }
    }

    /**
     * refresh data
     */
    public void refreshList(List<IAdapterItem> newList) {
        // Contents are replaced inside the same list object, so the list passed to the constructor
        // sees the new data. Every row is then rebound.
        dataList.clear();
        dataList.addAll(newList);
        needShowFooter(newList);
        notifyDataSetChanged();
    }


    /**
     * False only for a non-empty list whose last item is an ItemEmpty. An empty list turns the
     * footer on.
     */
    private void needShowFooter(List<IAdapterItem> newList) {
        int size = newList.size();
        LogUtil.d(TAG,"need show footer = "+newList);
        if ((size>0)&&(newList.get(size - 1) instanceof ItemEmpty)) {
            LogUtil.d(TAG,"last footer is itemEmpty");
            needShowFooter = false;
        } else {
            needShowFooter = true;
        }
    }


    /**
     * 显示Footer，其中最重要的一点就是显示当前是否有更多的内容(Footer提示信息变化)和
     * 重新加载、加载更多的逻辑
     *
     * @param viewHolder
     */
    private void onBindBottomViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Only called for TYPE_BOTTOM, whose holder onCreateViewHolder always builds as a
        // BottomViewHolder, so the casts hold.
        final ProgressBar progressBar = ((BottomViewHolder) viewHolder).progressBar;
        final TextView bottomTextView = ((BottomViewHolder) viewHolder).tvBottom;
        final ImageView bottomIcon = ((BottomViewHolder) viewHolder).ivBottom;

        // Holders are reused, so each branch sets the visibility of all three views and the click
        // listener again. An unknown state leaves the last binding in place.
        switch (loadState) {
            case STATE_LOADING:
                LogUtil.d(TAG, "show footer loading!");
                viewHolder.itemView.setClickable(true);
                progressBar.setVisibility(View.VISIBLE);
                bottomTextView.setVisibility(View.VISIBLE);
                bottomIcon.setVisibility(View.GONE);
                bottomTextView.setText(R.string.app_store_loading);
                bottomTextView.setTextColor(0xff999999);
                // Clears any retry listener left from an earlier STATE_ERROR bind of this holder.
                viewHolder.itemView.setOnClickListener(null);
                break;

            case STATE_LASTED:
                viewHolder.itemView.setClickable(true);
                progressBar.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.GONE);
                bottomTextView.setVisibility(View.VISIBLE);
                bottomTextView.setText(R.string.no_more);
                viewHolder.itemView.setOnClickListener(null);
                bottomTextView.setTextColor(Color.DKGRAY);
                break;

            case STATE_ERROR:
                progressBar.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.VISIBLE);
                bottomTextView.setVisibility(View.VISIBLE);
                bottomIcon.setImageResource(R.drawable.ic_shop_refresh);
                bottomTextView.setText(R.string.retry_load);
                bottomTextView.setTextColor(0xff4dd865);
                viewHolder.itemView.setClickable(true);
                // The error footer is the only state with a tap action: retry loading the next
                // page.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 两次点击间隔不能少于1000ms，否则不响应
                        long currentTime = System.currentTimeMillis();
                        // Example: lastTime 5000 and a tap at 5600 gives 600, which is ignored. A
                        // tap at 6200 is accepted. lastTime starts at 0, so the first tap always
                        // passes.
                        if (currentTime - lastTime < 1000) {
                            LogUtil.d(StoreConstants.TAG, "点击太频繁不处理");
                            return;
                        }
                        lastTime = currentTime;
                        // The footer is switched to its loading look at once, without waiting for
                        // a rebind, before loadingMore is called.
                        progressBar.setVisibility(View.VISIBLE);
                        bottomIcon.setVisibility(View.GONE);
                        bottomTextView.setTextColor(0xff999999);
                        bottomTextView.setText(R.string.app_store_loading);
                        // Blocks more taps until the footer is rebound. The STATE_LOADING and
                        // STATE_LASTED branches make it clickable again.
                        viewHolder.itemView.setClickable(false);
                        loadingMore(true);
                    }
                });
                break;
            // Hides all footer views and removes the tap action. The footer row still takes up its
            // slot.
            case STATE_NORMAL:
                progressBar.setVisibility(View.GONE);
                bottomIcon.setVisibility(View.GONE);
                bottomTextView.setVisibility(View.GONE);
                viewHolder.itemView.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    /**
     * Footer holder with the title, icon and progress views from layout_bottom.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView tvBottom;
        ImageView ivBottom;
        ProgressBar progressBar;

        BottomViewHolder(View itemView) {
            super(itemView);
            tvBottom = (TextView) itemView.findViewById(R.id.tv_bottom_title);
            ivBottom = (ImageView) itemView.findViewById(R.id.iv_bottom_icon);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
