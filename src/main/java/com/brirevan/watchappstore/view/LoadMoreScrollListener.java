package com.brirevan.watchappstore.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Slides the top bar out of sight as the list scrolls on, and back as it scrolls back.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final View topBar;

    public LoadMoreScrollListener(View topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float translation = topBar.getTranslationY() - dy;
        topBar.setTranslationY(Math.max(-topBar.getHeight(), Math.min(0, translation)));
    }
}
