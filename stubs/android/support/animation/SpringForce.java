/*
 * Stand-in for the support library's SpringForce (see DynamicAnimation): a damped spring
 * towards a final position.
 */
package android.support.animation;

public class SpringForce {

    float dampingRatio = 0.5f;
    float stiffness = 1500f;

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    /**
     * Any value is kept here, whereas the library throws IllegalArgumentException for a stiffness
     * that is not above zero.
     */
    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }
}
