/*
 * Shows an app's images full screen in a ViewPager, starting at the page given by the "curPage"
 * extra, with the current 1-based page number next to the total. The image list comes from the
 * "appImgList" extra, and if it is missing or empty the activity finishes before any view is set
 * up. Swiping updates the page number through onPageSelected. Tapping an image, reported by
 * PreviewAdapter, closes the screen with a zoom transition.
 */
package com.brirevan.watchappstore.module.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.PreviewAdapter;
import com.brirevan.watchappstore.constant.StoreConstants;

import java.util.ArrayList;

public class LookPictureActivity extends Activity implements ViewPager.OnPageChangeListener,
        PreviewAdapter.IPreviewClickListener {

    private static final String TAG = StoreConstants.TAG + "LookPictureActivity";
    private TextView tvCurPage;
    private int mCurrentPage;
    /**
     * Raw list passed straight to PreviewAdapter; its element type is decided by whoever builds
     * the intent.
     */
    private ArrayList mDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_picture);
        initData();
        // initData may already have called finish for missing data, and returning here skips
        // initView, which reads mDataList.size().
        if (isFinishing()) {
            return;
        }
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        mCurrentPage = intent.getIntExtra("curPage", 0);
        mDataList = (ArrayList)(intent.getSerializableExtra("appImgList"));
        if (mDataList == null || mDataList.size() <= 0) {
            LogUtil.d(TAG, "data list is empty!");
            finish();
        }
    }

    private void initView() {
        tvCurPage = (TextView) findViewById(R.id.tv_order_pic);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_view_big_picture);
        TextView tvTotalPage = (TextView) findViewById(R.id.tv_total_pics);
        // The page is shown 1-based: curPage 0 displays "1".
        tvCurPage.setText(String.valueOf(mCurrentPage+1));
        tvTotalPage.setText(String.valueOf(mDataList.size()));
        PreviewAdapter previewAdapter = new PreviewAdapter(this, mDataList);
        previewAdapter.setListener(this);
        viewPager.setAdapter(previewAdapter);
        viewPager.addOnPageChangeListener(this);
        // Selecting the start page after the listener is added keeps the label in step. Page 0
        // triggers no callback, so the label set above covers it.
        viewPager.setCurrentItem(mCurrentPage);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogUtil.d(TAG, "preview img position = " + position);
        tvCurPage.setText(String.valueOf(position+1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClickListener(int position) {
        // The isFinishing check stops a second tap from calling finish and the transition again.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }
}
