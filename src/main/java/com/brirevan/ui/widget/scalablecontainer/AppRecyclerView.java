/*
 * Lets a vertically scrolling list be dragged past its top or bottom edge by moving every child
 * with translationY, then springs the children back to rest. dispatchTouchEvent drives a
 * three-value state in overScrollState: idle, over-scrolling while the finger drags, and backing
 * while springs run. finishOverScroll starts one SpringAnimation per child toward translation 0,
 * and the shared end listener returns the state to idle and drops the finished spring from
 * pendingAnimations. A fling listener installed in the constructor records the vertical fling
 * velocity, so that onScrollStateChanged can launch a spring bounce when a fling comes to rest at
 * an edge.
 */
package com.brirevan.ui.widget.scalablecontainer;

import android.content.Context;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.brirevan.log.LogUtil;
import com.brirevan.ui.widget.util.ViewUtils;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * RecyclerView实现，添加边界拖动与回弹动画
 */
public class AppRecyclerView extends RecyclerView {

    // user begin drag app on start side
    private static final int DRAG_SIDE_START = 1;
    // user begin drag app on end side
    private static final int DRAG_SIDE_END = 2;
    // touch推动的滚动值比例:后退
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK = 1;
    // touch推动的滚动值比例 : 前进
    public static final float DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD = 2;

    // the side which finger begin drag
    private int startDragSide;
    // avoid confuse with second finger down
    private int startPointId;
    // 越界拖动中为1 回弹过程为2  普通状态为0
    public static final int OVER_SCROLL_STATE_IDLE = 0;
    public static final int OVER_SCROLLING_STATE = 1;
    public static final int OVER_SCROLL_STATE_BACKING = 2;
    // recorder the state of over scroll
    private  int overScrollState = OVER_SCROLL_STATE_IDLE;
    /**
     * Built lazily by createAnim and shared by every spring; a damping ratio of 1 is critical
     * damping, so children return to rest without oscillating.
     */
    private SpringForce springForce;
    /**
     * Running springs keyed by child; identity keys compare views by reference, and an entry
     * leaves the map when its spring ends uncancelled or when a drag back across rest clears the
     * map.
     */
    private Map<View, SpringAnimation> pendingAnimations;
    // 是否禁止边界拖动
    private boolean forbidEdgeDrag;
    private static final String TAG = "AppRecyclerView";
    /**
     * Last scroll state seen by onScrollStateChanged, kept so a settling-to-idle change can be
     * detected.
     */
    private int  scrollState;
    /**
     * Listener given through setOnFlingListener; the wrapper installed in the constructor calls
     * it.
     */
    private OnFlingListener userSetFlingListener;
    /**
     * Vertical velocity of the latest fling in pixels per second, read by onScrollStateChanged
     * once the fling settles.
     */
    private int flingVelocityY;

    public AppRecyclerView(Context context) {
        this(context, null);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Installed through super so that the overridden setter cannot replace it; it stores the
        // velocity, then delegates, and returning false leaves RecyclerView to run its normal
        // fling.
        super.setOnFlingListener(new OnFlingListener() {

            @Override
            public boolean onFling(int velocityX, int velocityY) {
                AppRecyclerView.this.flingVelocityY = velocityY;
                if (userSetFlingListener!=null){
                    return userSetFlingListener.onFling(velocityX, velocityY);
                }

                return false;
            }
        });

        pendingAnimations = new IdentityHashMap<>();
    }

    /**
     * When true, dispatchTouchEvent passes every event straight to RecyclerView with no edge
     * dragging.
     */
    public void setForbidEdgeDrag(boolean forbidEdgeDrag) {
        this.forbidEdgeDrag = forbidEdgeDrag;
    }


    /**
     * Acts only on uncancelled ends, because cancels come from a new touch that dispatchTouchEvent
     * already switches to over-scrolling; it returns straight after removing the entry, so the
     * iterator is never advanced over a changed map.
     */
    private DynamicAnimation.OnAnimationEndListener animationEndListener
            = new DynamicAnimation.OnAnimationEndListener() {
        @Override
        public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float
                velocity) {
            LogUtil.d(TAG, "onAnimationEnd:canceled="+canceled);
            if (!canceled) {
                overScrollState =  OVER_SCROLL_STATE_IDLE;
                Iterator<Map.Entry<View, SpringAnimation>> iterator = pendingAnimations.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<View, SpringAnimation>next = iterator.next();
                    SpringAnimation anim =next.getValue();
                    if (anim == animation) {
                        pendingAnimations.remove(next.getKey());
                        return;
                    }
                }
            }
        }
    };

    /**
     * Every path ends in super.dispatchTouchEvent, so normal scrolling always continues and the
     * over-scroll only adds translation on top.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (forbidEdgeDrag){
            LogUtil.d(TAG, "dispatchTouchEvent: 不允许边界拖动");
            return super.dispatchTouchEvent(event);
        }

        int action = event.getAction();
        LayoutManager layoutManager = getLayoutManager();
        boolean canScrollVertically = layoutManager != null && layoutManager.canScrollVertically();
        final int childCount = getChildCount();
        if (canScrollVertically && childCount!=0) {
            // A touch during the spring-back cancels the springs and resumes dragging from the
            // current translation, so content can be caught mid-bounce.
            if (overScrollState == OVER_SCROLL_STATE_BACKING) {
                for (SpringAnimation springAnimation : pendingAnimations.values()) {
                    springAnimation.cancel();
                }
                LogUtil.d(TAG, "dispatchTouchEvent:cancel anim");
                overScrollState = OVER_SCROLLING_STATE;
            }

            // The first child's translation stands for all of them, because every path sets all
            // children to the same value.
            View child = getChildAt(0);
            float  curTranslation = child.getTranslationY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int historySize = event.getHistorySize();
                    if (historySize == 0) {
                        break;
                    }
                    // Delta from the oldest sample in this batch to the current one for pointer
                    // index 0; with no history there is no delta, and mostly horizontal moves are
                    // left alone.
                    float fy = event.getY(0) - event.getHistoricalY(0, 0);
                    float fx = event.getX(0) - event.getHistoricalX(0, 0);
                    if (Math.abs(fy) < Math.abs(fx)){
                        return super.dispatchTouchEvent(event);
                    }

                    int curDragSide;
                    // A positive delta means the finger moves down, pulling away from the top,
                    // which counts as the start side.
                    if (fy>0){
                        curDragSide=DRAG_SIDE_START;
                    }else{
                        curDragSide=DRAG_SIDE_END;
                    }
                    boolean inAbsoluteStart = ViewUtils.isInAbsoluteStart(this, 1);
                    boolean inAbsoluteEnd = ViewUtils.isInAbsoluteEnd(this, 1);
                   // A drag can only begin when the list already sits at the edge the finger pulls
                   // away from.
                   if (overScrollState == OVER_SCROLL_STATE_IDLE){
                       boolean canStartOverScroll = (curDragSide == DRAG_SIDE_START && inAbsoluteStart)
                               || (curDragSide == DRAG_SIDE_END && inAbsoluteEnd);
                       if (canStartOverScroll) {
                           // The pointer is recorded so that a different first pointer later ends
                           // the drag instead of moving content.
                           startPointId = event.getPointerId(0);
                           startDragSide = curDragSide;
                           overScrollState = OVER_SCROLLING_STATE;
                       }
                   }

                    if (overScrollState == OVER_SCROLLING_STATE){
                        // If the pointer at index 0 has changed, for example after the first
                        // finger lifted, the drag ends and springs start.
                        if (startPointId!=event.getPointerId(0)){
                            finishOverScroll();
                        }else{
                            // Moving further out is halved, moving back is one to one: from rest
                            // at the top, a 30px pull gives 15; then 10px back gives 5, and
                            // another 10px back gives -5, which resets.
                            float dy = fy / (curDragSide==startDragSide? DEFAULT_TOUCH_DRAG_MOVE_RATIO_FWD : DEFAULT_TOUCH_DRAG_MOVE_RATIO_BCK);
                            float newTranslation = curTranslation + dy;
                            // Dragging back across the resting position ends the over-scroll.
                            // The children are put back at rest, and the spring map is emptied.
                            if (curDragSide!=startDragSide && (
                                    (startDragSide ==DRAG_SIDE_START&& newTranslation <=0) ||
                                    (startDragSide == DRAG_SIDE_END&& newTranslation >0))){
                                overScrollState = OVER_SCROLL_STATE_IDLE;
                                pendingAnimations.clear();
                                for (int i = 0; i < childCount; i++) {
                                    getChildAt(i).setTranslationY(0);
                                }
                            }else{
                                // Stops ancestors from taking the gesture while the children are
                                // translated.
                                ViewParent parent = getParent();
                                if (parent!=null){
                                    parent.requestDisallowInterceptTouchEvent(true);
                                }
                                for (int i = 0; i < childCount; i++) {
                                    View view = getChildAt(i);
                                    view.setTranslationY(newTranslation);
                                }
                            }
                        }
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Up or cancel during a drag starts the spring-back; while backing, springs
                    // already run, so nothing more is needed.
                    int state = overScrollState;
                    if (state == OVER_SCROLL_STATE_BACKING) {

                    } else if (state ==   OVER_SCROLLING_STATE) {
                        finishOverScroll();
                    }
                    break;


            }

            return super.dispatchTouchEvent(event);
        }else{
            LogUtil.d(TAG, "dispatchTouchEvent:canScrollVertically="+canScrollVertically + ",childCount="+ childCount);
        }


        return super.dispatchTouchEvent(event);
    }


    /**
     * The state is set to backing first, so the next touch can cancel these springs; children that
     * already have a spring reuse it, and all springs restart from zero velocity toward 0.
     */
    private void finishOverScroll() {
        overScrollState = OVER_SCROLL_STATE_BACKING;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (!pendingAnimations.containsKey(view)) {
                SpringAnimation animation = createAnim(view);
                // 动画结束处理
                animation.addEndListener(animationEndListener);
                pendingAnimations.put(view, animation);
            }
        }

        for (SpringAnimation animation : pendingAnimations.values()) {
            animation.setStartVelocity(0).animateToFinalPosition(0);
        }
    }


    /**
     * The wrapper stays installed, so velocity recording survives; the getter below likewise
     * returns only the user's listener.
     */
    @Override
    public void setOnFlingListener(OnFlingListener onFlingListener) {
        userSetFlingListener = onFlingListener;
    }

    @Override
    public OnFlingListener getOnFlingListener() {
        return userSetFlingListener;
    }

    /**
     * Only a fling coming to rest triggers the bounce; scrollState is updated before the early
     * returns, and other changes are recorded at the end.
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (this.scrollState == RecyclerView.SCROLL_STATE_SETTLING && state == RecyclerView.SCROLL_STATE_IDLE){
            this.scrollState = state;
            final int childCount = getChildCount();
            if (childCount ==0){
                LogUtil.d(TAG, "onScrollStateChanged:childCount is 0");
                return;
            }
            if (overScrollState!=OVER_SCROLL_STATE_IDLE){
                return;
            }


            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager==null){
                return;
            }
            boolean canScrollVertically = layoutManager.canScrollVertically();
            if (!canScrollVertically){
                return;
            }
            boolean inAbsoluteStart = ViewUtils.isInAbsoluteStart(this, 1);
            boolean inAbsoluteEnd = ViewUtils.isInAbsoluteEnd(this, 1);
            // Bounce only when the fling was heading into the edge it reached: toward the top with
            // negative velocity, toward the bottom with positive.
            boolean autoPullBack = (inAbsoluteStart && flingVelocityY < 0) ||
                    (inAbsoluteEnd&&flingVelocityY>0);

            int velocity = flingVelocityY;
            // Opposite sign to the fling and scaled down: a velocity of -3000 is under 4000 in
            // size, giving -(-3000)/5 = 600; -6000 gives 6000*3/4 = 4500.
            float startVelocity = -velocity * 3.0f / 4f ;
            if (Math.abs(velocity)<4000){
                startVelocity = - velocity /5f;
            }

            if (!autoPullBack){
                return;
            }

            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                // Each child gets a fresh spring from rest with the start velocity, so it moves
                // out and returns to 0; the new spring replaces any map entry for that child.
                SpringAnimation springAnimation = createAnim(child);
                springAnimation.addEndListener(animationEndListener);
                springAnimation.setStartVelocity(startVelocity).animateToFinalPosition(0);
                pendingAnimations.put(child, springAnimation);
            }
            return;
        }

        this.scrollState = state;
    }

    /**
     * Springs animate translationY only; the target 0 comes from animateToFinalPosition at each
     * call site.
     */
    private SpringAnimation createAnim(View view) {
        if (springForce ==null){
            springForce = new SpringForce().setDampingRatio(1.0f).setStiffness(150);
        }

        return new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y).setSpring(springForce);
    }
}
