/*
 * Stand-in for the support library's dynamic-animation module, which no registry serves: a view
 * property animated frame by frame until the subclass's physics comes to rest. Only the members
 * the app calls.
 */
package android.support.animation;

import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    public abstract static class ViewProperty {
        abstract float getValue(View view);

        abstract void setValue(View view, float value);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    private final View view;
    private final ViewProperty property;
    private final List<OnAnimationEndListener> endListeners = new ArrayList<>();
    float value;
    float velocity;
    private boolean running;
    private long lastFrame;

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        endListeners.add(listener);
        return (T) this;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Package-private and with no thread check here; the support library's start is public and
     * throws AndroidRuntimeException when it is not called on the main thread.
     */
    void start() {
        if (running) {
            return;
        }
        running = true;
        value = property.getValue(view);
        lastFrame = SystemClock.uptimeMillis();
        view.postOnAnimation(frame);
    }

    /**
     * The library's cancel also throws AndroidRuntimeException off the main thread; this stub
     * never checks.
     */
    public void cancel() {
        if (running) {
            end(true);
        }
    }

    /** Moves value and velocity on by that many seconds; true when at rest. */
    abstract boolean step(float seconds);

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = Math.max(1, now - lastFrame) / 1000f;
            lastFrame = now;
            boolean atRest = false;
            // Small fixed steps keep the integration stable whatever the frame time.
            for (float left = seconds; left > 0 && !atRest; left -= 0.004f) {
                atRest = step(Math.min(0.004f, left));
            }
            property.setValue(view, value);
            if (atRest) {
                end(false);
            } else {
                view.postOnAnimation(this);
            }
        }
    };

    private void end(boolean canceled) {
        running = false;
        view.removeCallbacks(frame);
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
