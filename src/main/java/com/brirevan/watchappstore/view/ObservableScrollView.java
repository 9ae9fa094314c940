/*
 * Reports whether a finger is dragging this ScrollView to one optional callback, and leaves the
 * scrolling itself to ScrollView: a move event reports true, and a lift or a cancelled gesture
 * reports false.
 */
package com.brirevan.watchappstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that tells whether the user is scrolling it (a finger moving) or has let go.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Called with true on every move event of a drag, so it can run many times in one gesture, and
     * with false once when the gesture ends.
     */
    public interface IOnTouchStateChange {
        void setViewAnimation(boolean isScroll);
    }

    private IOnTouchStateChange onTouchStateChange;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateChange(IOnTouchStateChange onTouchStateChange) {
        this.onTouchStateChange = onTouchStateChange;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchStateChange != null) {
            // getActionMasked drops the pointer index, so the switch sees the plain action.
            // ACTION_DOWN and pointer changes fall to default and report nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    onTouchStateChange.setViewAnimation(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchStateChange.setViewAnimation(false);
                    break;
                default:
                    break;
            }
        }
        // Always delegates, so the callback only watches the events and never changes how the view
        // scrolls.
        return super.onTouchEvent(event);
    }
}
