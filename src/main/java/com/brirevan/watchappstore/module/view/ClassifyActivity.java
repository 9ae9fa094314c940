/*
 * Shows a list of app classifies, loaded by the presenter, in a vertical RecyclerView while a
 * looping frame animation plays in a loading panel. When the list arrives the loading panel and
 * the network error panel are hidden and a new adapter is built. Only then are the red-dot counts
 * requested, and they come back item by item through updateUpdateRedDotNum. Tapping an item logs a
 * behavior event, then either opens the download screen or hands the classify id and name back as
 * this activity's result, and the screen closes in both cases. Tapping the network error panel
 * repeats the load.
 */
package com.brirevan.watchappstore.module.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.brirevan.ui.widget.animation.indicator.LoadingAnim;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.adapter.ClassifyAdapter;
import com.brirevan.watchappstore.adapter.bean.ItemClassify;
import com.brirevan.watchappstore.bigdata.BehaviorEvent;
import com.brirevan.watchappstore.constant.StoreConstants;
import com.brirevan.watchappstore.interfaces.IClickClassifyListener;
import com.brirevan.watchappstore.module.callback.IClassifyView;
import com.brirevan.watchappstore.module.presenter.ClassifyPresenter;
import com.brirevan.watchappstore.net.bean.RespClassify;

import java.util.List;

public class ClassifyActivity extends MvpActivity<IClassifyView, ClassifyPresenter>
        implements IClassifyView {


	private LinearLayout llProgressLoading;
	private RecyclerView rvRoot;
    private ClassifyAdapter classifyAdapter;
	/**
	 * Created and started in initView, and stopped by releaseAnim from both hideLoading and
	 * onDestroy.
	 */
	private AnimationDrawable animDrawable;
    private RelativeLayout rlNetError;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);

        // Views are looked up first because the presenter's callbacks use rvRoot,
        // llProgressLoading and rlNetError.
        initView();

        presenter.initClassify();
	}

	private void initView() {
        rvRoot = (RecyclerView) findViewById(R.id.rv_root);
        rvRoot.setLayoutManager(new LinearLayoutManager(this));

		llProgressLoading = (LinearLayout) findViewById(R.id.ll_progress_loading);
		View viewProgress = findViewById(R.id.view_progress);
		animDrawable = new LoadingAnim(this).createAnim();

		viewProgress.setBackground(animDrawable);
		animDrawable.start();

        rlNetError = (RelativeLayout) findViewById(R.id.rl_network_error);
        rlNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry does not bring the loading panel back, so the next showClassifyList or
                // showNetError decides what stays visible.
                presenter.initClassify();
            }
        });

	}


    @Override
    public ClassifyPresenter createPresenter() {
        return new ClassifyPresenter(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseAnim();
	}

	private void releaseAnim() {
		// Stopping only while running lets hideLoading and onDestroy both call this, in any order
		// and more than once.
		if (animDrawable!= null && animDrawable.isRunning()) {
			animDrawable.stop();
		}
	}

	@Override
	public void showClassifyList(List<ItemClassify> respClassifies) {
		hideLoading();
        rlNetError.setVisibility(View.GONE);
        // Each successful load builds a fresh adapter, so a retry replaces the earlier list
        // instead of adding to it.
        classifyAdapter = new ClassifyAdapter(this, respClassifies);
        classifyAdapter.setOnClassifyClickListener(new IClickClassifyListener() {
            @Override
            public void onClickClassify(RespClassify respClassify) {
                startClassify(respClassify);
            }
        });
        rvRoot.setAdapter(classifyAdapter);

        // Red-dot counts are requested only after the adapter exists, because
        // updateUpdateRedDotNum writes into classifyAdapter.
        presenter.initRedDotNum();

        presenter.initDownloadRedDotNum();
	}

    private void startClassify(RespClassify respClassify) {
        BehaviorEvent.lookClassify(this, respClassify.getClassifyId());
        // -10 marks the download classify entry
        if (StoreConstants.CLASSIFY.DOWNLOAD_MANAGE == respClassify.getClassifyId()) {
            // This entry opens a screen instead of setting a result, and the finish call below
            // still closes this one.
            Intent intent = new Intent(this, AppDownloadActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.START_CLASSIFY_ID_RESULT, respClassify.getClassifyId());
            intent.putExtra(MainActivity.START_CLASSIFY_NAME_RESULT, respClassify.getClassName());
            // The caller reads the id and name from extras keyed by MainActivity's constants.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void updateUpdateRedDotNum(ItemClassify itemClassify) {
        // Precondition: showClassifyList has already created classifyAdapter.
        classifyAdapter.updateItem(itemClassify);
    }

    @Override
    public void showNetError() {
        hideLoading();
        rlNetError.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // The animation is stopped before the panel is hidden so it does not keep running unseen.
        releaseAnim();
        llProgressLoading.setVisibility(View.GONE);
    }
}
