package callback;

import android.view.animation.Animation;

/**
 * Test listener that also gets the animation to apply for each new sensor reading.
 */
public interface AnimationCallback extends TestListener {

    void onAnimation(Animation animation);
}
