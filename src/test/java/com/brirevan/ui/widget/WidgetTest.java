/*
 * Robolectric tests for the shared widgets. Both dialog types are filled from their beans and
 * shown. MidDoubleButton sends each side to its own callback. GradientSolidDrawable sets up its
 * colours, width and orientation. An AppRecyclerView pulled down past its top follows the finger
 * and then springs back. Each test builds its widgets on a fresh activity and checks their views
 * directly, with no server or watch setup.
 */
package com.brirevan.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.ui.widget.button.MidDoubleButton;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;
import com.brirevan.ui.widget.dialog.LongSolidBtnDialog;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;
import com.brirevan.ui.widget.dialog.bean.noIcon.LongSolidBtnBean;
import com.brirevan.ui.widget.drawable.GradientSolidDrawable;
import com.brirevan.ui.widget.scalablecontainer.AppRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * JUnit makes a new test instance per test method, so every test gets its own activity already
     * taken through setup.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogsShowTheirBeanOverABlurredView() {
        View background = new View(activity);
        background.setBackgroundColor(Color.BLUE);
        // Gives the background view an 80 by 80 size before the dialog takes it as its whole
        // background; a view that was never laid out has no size.
        background.layout(0, 0, 80, 80);

        DoubleFlatBtnBean flat = new DoubleFlatBtnBean();
        flat.setTitleString("Delete it?");
        flat.setLeftStringId(R.string.cancel);
        flat.setRightStringId(R.string.sure);
        DoubleFlatBtnDialog doubleDialog = new DoubleFlatBtnDialog(activity, true);
        doubleDialog.initData(flat);
        doubleDialog.setWholeBackground(background);
        doubleDialog.show();
        // The title comes from the bean's string, while the two button labels come from the string
        // resources cancel and sure.
        assertEquals("Delete it?", doubleDialog.getTvTitle().getText().toString());
        assertEquals("Cancel", doubleDialog.getBottomBtn().getLeftButton().getText().toString());
        assertEquals("OK", doubleDialog.getBottomBtn().getRightButton().getText().toString());
        // The dialog root's background must be a bitmap, not the plain blue colour of the view it
        // was given.
        assertTrue(doubleDialog.findViewById(R.id.rl_root_normal_dialog).getBackground() instanceof BitmapDrawable);

        LongSolidBtnBean solid = new LongSolidBtnBean();
        solid.setBtnStringId(R.string.sure);
        LongSolidBtnDialog longDialog = new LongSolidBtnDialog(activity, false);
        longDialog.initData(solid);
        longDialog.show();
        // This bean sets no title, so the title view must be hidden entirely (GONE), not just left
        // empty.
        assertEquals(View.GONE, longDialog.getTvTitle().getVisibility());
        assertEquals("OK", longDialog.getBottomBtn().getTv().getText().toString());
    }

    @Test
    public void midDoubleButtonCallsBackEachSide() {
        MidDoubleButton button = new MidDoubleButton(activity);
        final List<String> clicks = new ArrayList<>();
        button.setClickListener(new MidDoubleButton.OnClickListener() {
            @Override
            public void onLeftClicked() {
                clicks.add("left");
            }

            @Override
            public void onRightClicked() {
                clicks.add("right");
            }
        });
        // Right is clicked before left, so the recorded order shows that each button reaches its
        // own callback rather than both sharing one.
        button.findViewById(R.id.double_button_mid_right_btn).performClick();
        button.findViewById(R.id.double_button_mid_left_btn).performClick();
        assertEquals("[right, left]", clicks.toString());
    }

    @Test
    public void gradientSolidDrawableBuildsItsGradient() {
        GradientDrawable drawable = new GradientSolidDrawable(activity).getGradientDrawable();
        // Colours are compared as exact ARGB ints, in start-to-end order.
        assertArrayEquals(new int[]{0xFF55DD7B, 0xFF0AB158}, drawable.getColors());
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is given in dp and converted with the display density, so at density 2 it
        // would be 300 pixels.
        assertEquals(Math.round(150 * density), drawable.getIntrinsicWidth());
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, drawable.getOrientation());
    }

    @Test
    public void appRecyclerViewSpringsBackAfterAnOverDrag() {
        AppRecyclerView list = new AppRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                // Three rows of 40 pixels fit in the 400 pixel list, so the list starts at its top
                // and cannot scroll down. The drag below is therefore an over-drag.
                text.setLayoutParams(new RecyclerView.LayoutParams(200, 40));
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        // The list is measured and laid out by hand at 200 by 400, so its rows exist before any
        // touch is sent.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 400);

        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        MotionEvent move = MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 100, 100, 0);
        // The batch holds two points: the earlier sample at y=100 and the current one at y=160.
        // The finger has moved 60 pixels down.
        move.addBatch(down + 20, 100, 160, 1, 1, 0);
        list.dispatchTouchEvent(move);
        // Pulled down at the top: the rows follow at half the finger's distance.
        assertEquals(30f, list.getChildAt(0).getTranslationY(), 0.01f);
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 100, 160, 0));
        // The spring moves the rows back over the next frames, not at once.
        assertEquals(30f, list.getChildAt(0).getTranslationY(), 0.01f);
        // Advances the main looper's clock by two seconds and runs every frame callback due in
        // that time, which lets the spring animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, list.getChildAt(0).getTranslationY(), 0.01f);
    }
}
