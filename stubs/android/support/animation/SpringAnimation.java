/*
 * Stand-in for the support library's SpringAnimation (see DynamicAnimation): moves a view
 * property to its final position on a spring, mass 1.
 */
package android.support.animation;

import android.view.View;

public class SpringAnimation extends DynamicAnimation<SpringAnimation> {

    /** Within half a pixel and moving slower than a pixel a second counts as at rest. */
    private static final float REST_DISTANCE = 0.5f;
    private static final float REST_VELOCITY = 1f;

    private SpringForce spring = new SpringForce();
    private float finalPosition;

    public SpringAnimation(View view, ViewProperty property) {
        super(view, property);
    }

    public SpringAnimation setSpring(SpringForce spring) {
        this.spring = spring;
        return this;
    }

    public void animateToFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        start();
    }

    @Override
    boolean step(float seconds) {
        float damping = 2 * spring.dampingRatio * (float) Math.sqrt(spring.stiffness);
        float acceleration = -spring.stiffness * (value - finalPosition) - damping * velocity;
        velocity += acceleration * seconds;
        value += velocity * seconds;
        // The rest thresholds are fixed here; the library derives them from the animation's
        // minimum visible change.
        if (Math.abs(value - finalPosition) < REST_DISTANCE && Math.abs(velocity) < REST_VELOCITY) {
            value = finalPosition;
            velocity = 0;
            return true;
        }
        return false;
    }
}
