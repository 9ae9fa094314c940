/*
 * Creates one ImageView per URL when the pager asks for a page, loads the image with Glide using a
 * failure image as the placeholder, and removes the view when the page is destroyed. Taps report
 * the page index.
 */
package com.brirevan.watchappstore.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.watchappstore.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The picture viewer's pages: one screenshot each, from its URL; a tap on it is reported.
 */
public class PreviewAdapter extends PagerAdapter {

    public interface IPreviewClickListener {
        void onClickListener(int position);
    }

    private final Context context;
    private final List<String> urlList;
    /**
     * Read at tap time, so it can be set after pages already exist.
     */
    private IPreviewClickListener listener;

    public PreviewAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setListener(IPreviewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return urlList == null ? 0 : urlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Every page gets a new view. Nothing is reused, and destroyItem only removes the view.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The placeholder is shown until the image arrives.
        Glide.with(context).load(urlList.get(position))
                .apply(new RequestOptions().placeholder(R.drawable.ic_shop_failure_2))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is captured as final, so a tap reports the index the page was
                    // created for.
                    listener.onClickListener(position);
                }
            }
        });
        container.addView(imageView);
        // Returning the view as the page key is what lets isViewFromObject match by identity and
        // destroyItem cast the key back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
