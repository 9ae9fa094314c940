/*
 * Runs on every scroll step: it moves topBar by the scroll distance, then checks whether the last
 * adapter position is visible. If it is, the adapter decides on the next frame whether to load
 * more.
 */
package com.brirevan.watchappstore.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirevan.watchappstore.adapter.AbsBaseLoadAdapter;

/**
 * Slides the top bar out of sight as the list scrolls on, and back as it scrolls back; once the
 * list's last row (its footer) shows, asks the adapter for the next page.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final View topBar;

    public LoadMoreScrollListener(View topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float translation = topBar.getTranslationY() - dy;
        // Clamped between minus the bar's height and 0: with a 48-pixel bar at 0, dy 20 gives -20,
        // and a further dy 40 gives -60, which is held at -48.
        topBar.setTranslationY(Math.max(-topBar.getHeight(), Math.min(0, translation)));
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager is asked for the last visible position. An empty list also
        // matches here, since both sides are then -1.
        if (adapter instanceof AbsBaseLoadAdapter && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
            // The adapter may not change during a scroll callback: the next frame asks.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter's own shouldLoadMore decides; this listener adds no guard, so
                    // every qualifying scroll step posts another check.
                    if (((AbsBaseLoadAdapter) adapter).shouldLoadMore()) {
                        ((AbsBaseLoadAdapter) adapter).loadingMore(false);
                    }
                }
            });
        }
    }
}
