/*
 * A compound view that inflates a two-button layout into itself, gives both buttons one shared
 * text shadow from resources, and forwards their clicks to a single listener with separate left
 * and right callbacks. The view registers itself as each button's click handler, and onClick picks
 * the callback by view id.
 */
package com.brirevan.ui.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brirevan.ui.widget.R;

public class MidDoubleButton extends LinearLayout implements View.OnClickListener{

    public interface OnClickListener{
        void onLeftClicked();
        void onRightClicked();
    }

    private OnClickListener mClickListener;

    private Button leftBtn;
    private Button rightBtn;

    public MidDoubleButton(Context context) {
        this(context, null);
    }

    public MidDoubleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated exactly once.
     */
    public MidDoubleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        // With this as root the layout's children attach directly, so contentView is this view
        // itself.
        View contentView = inflate(context, R.layout.layout_double_button_mid, this);
        leftBtn = (Button) contentView.findViewById(R.id.double_button_mid_left_btn);
        rightBtn = (Button) contentView.findViewById(R.id.double_button_mid_right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // Pixel sizes widen to the floats that setShadowLayer takes.
        int dx = getResources().getDimensionPixelSize(R.dimen.dimen_button_text_shadow_x);
        int dy = getResources().getDimensionPixelSize(R.dimen.dimen_button_text_shadow_y);
        int radius = getResources().getDimensionPixelSize(R.dimen.dimen_button_text_shadow_radius);
        int shadowColor = getResources().getColor(R.color.color_button_text_shadow);
        leftBtn.setShadowLayer(radius, dx, dy, shadowColor);
        rightBtn.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * Passing null turns off callbacks, because onClick then returns early.
     */
    public void setClickListener(OnClickListener listener){
        this.mClickListener = listener;
    }

    public void setLeftButtonText(String content){
        leftBtn.setText(content);
    }

    public void setRightButtonText(String content){
        rightBtn.setText(content);
    }

    @Override
    public void onClick(View v) {
        if(mClickListener == null){
            return ;
        }
        // A click from a view with any other id triggers neither callback.
        if(v.getId() == R.id.double_button_mid_left_btn){
            mClickListener.onLeftClicked();
        }
        if(v.getId() == R.id.double_button_mid_right_btn){
            mClickListener.onRightClicked();
        }
    }
}
