/*
 * Lets the user write a complaint about one version of an app and send it through
 * ComplainPresenter. The app id and version code come from the starting intent. A watcher limits
 * the text to 100 characters, and each text change or Enter/Escape key refreshes the character
 * counter and the submit button state. A submit is ignored if it comes within a second of the last
 * accepted one, and it is refused with a toast when the text is too long or there is no network.
 * Only then is the text handed to the presenter. The presenter can reply through showToast or by
 * starting another screen and closing this one.
 */
package com.brirevan.watchappstore.module.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.brirevan.utils.system.NetworkUtils;
import com.brirevan.watchappstore.R;
import com.brirevan.watchappstore.module.callback.IComplaintView;
import com.brirevan.watchappstore.module.presenter.ComplainPresenter;
import com.brirevan.watchappstore.util.MaxLengthWatcher;

/**
 * 投诉页面
 */
public class ComplaintActivity extends MvpActivity<IComplaintView, ComplainPresenter>
        implements IComplaintView {
    private static final String TAG = "ComplaintActivity";

    private EditText et_feedback_content;
    private TextView tv_feedback_content_num;
    private Button btn_feedback_submit;
    /**
     * Both this and versionCode are -1 when the intent lacks the extra, and they are sent to the
     * presenter unchecked.
     */
    private int appId;
    private int versionCode;
    /**
     * Starting at 0 means the first click is always accepted, since the current time is far more
     * than 1000 ms past it.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        appId = getIntent().getIntExtra("appId", -1);
        versionCode = getIntent().getIntExtra("versionCode", -1);
    }

    private void initListener() {
        et_feedback_content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the key to the EditText's own handling after the counter
                // is refreshed.
                if (keyCode == KeyEvent.KEYCODE_ENTER||
                        keyCode == KeyEvent.KEYCODE_ESCAPE) {
                    refreshFeedbackEditText();
                }
                return false;
            }
        });
        // The limit of 100 matches the one checked in ifNeedToastWordLimit. Each change, typed on
        // any keyboard, refreshes the counter and the submit button.
        et_feedback_content.addTextChangedListener(new MaxLengthWatcher(this, 100, et_feedback_content) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                refreshFeedbackEditText();
            }
        });
        btn_feedback_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Example: after an accepted click at 4300 ms, a click at 5000 ms gives 700 ≤ 1000
                // and is dropped. lastClickTime is not updated for a dropped click, so the window
                // is measured from the last accepted click.
                if(curTime - lastClickTime <= 1000){
                    return;
                }
                lastClickTime = curTime;
                // Text of 101 characters or more is refused here, matching the watcher's limit of
                // 100.
                if (ifNeedToastWordLimit()) {
                    showToast(getString(R.string.complaint_limit_word));
                    return;
                }

                if (!NetworkUtils.isConnected(ComplaintActivity.this)) {
                    showToast(getString(R.string.complaint_net_unreachable));
                    return;
                }

                // The text is sent as typed, without trimming.
                presenter.uploadComplaintText(appId, versionCode, et_feedback_content.getText().toString());
            }
        });
    }

    private boolean ifNeedToastWordLimit() {
        String feedbackText = et_feedback_content.getText().toString();
        if (feedbackText == null) {
            return false;
        } else if (feedbackText.length() > 100){
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        recoveryFeedbackContent();
        // Refreshing on resume makes the counter and the button match whatever text the field
        // holds when the screen returns.
        refreshFeedbackEditText();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void recoveryFeedbackContent() {
        et_feedback_content.clearFocus();
        TextUtils.isEmpty(et_feedback_content.getText());
    }

    private void refreshFeedbackEditText() {
        String content = et_feedback_content.getText().toString();
        // Example: "abc" gives 3, so the counter shows 3 and the button is enabled in opaque
        // white. Empty text gives 0, a disabled button and white with a 0x66 alpha, which makes it
        // translucent.
        int length = content == null ? 0 : content.length();
        tv_feedback_content_num.setText(getString(R.string.edit_text_word_limit, String.valueOf(length)));
        if (length > 0) {
            btn_feedback_submit.setEnabled(true);
        } else {
            btn_feedback_submit.setEnabled(false);
        }
        btn_feedback_submit.setTextColor(Color.parseColor(length > 0 ? "#ffffff" : "#66ffffff"));
    }


    private void initView() {
        et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
        tv_feedback_content_num = (TextView) findViewById(R.id.tv_feedback_content_num);
        btn_feedback_submit = (Button) findViewById(R.id.btn_feedback_submit);
    }

    @Override
    public ComplainPresenter createPresenter() {
        return new ComplainPresenter(this);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startActivityAndFinish(Intent startIntent) {
        // The new screen is started before finish so that it replaces this one.
        startActivity(startIntent);
        finish();
    }
}
