/*
 * Animation with no keyframes whose value always comes from its value callback. The callback is
 * given a fixed constant as both start and end value, along with the current progress. Progress is
 * stored directly, and updates are passed to the base class only while a callback is set.
 */
package animation.keyframe;

import androidx.annotation.Nullable;

import java.util.Collections;

import value.FrameInfo;
import value.Keyframe;
import value.ValueCallback;

public class StaticKeyframeAnimation extends BaseKeyframeAnimation {
    private final FrameInfo keyframeHelper = new FrameInfo();
    private final Object constantValue;

    public StaticKeyframeAnimation(ValueCallback valueCallback) {
        this(valueCallback, (Object)null);
    }

    /**
     * The callback is installed before the constant is stored. getValue throws
     * NullPointerException if the callback is null, and the one-argument constructor passes null
     * as the constant.
     */
    public StaticKeyframeAnimation(ValueCallback valueCallback, @Nullable Object constantValue) {
        super(Collections.emptyList());
        this.setValueCallback(valueCallback);
        this.constantValue = constantValue;
    }

    @Override
    float getEndProgress() {
        return 1.0F;
    }

    // The value never comes from keyframes; it is always resolved through the value callback.
    @Override
    public Object getValue() {
        ValueCallback callback = this.valueCallback;
        Object value = this.constantValue;
        return callback.getValueInternal(0.0F, 0.0F, value, value, this.getProgress(), this.getProgress(), this.getProgress());
    }

    @Override
    Object getValue(Keyframe keyframe, float keyframeProgress) {
        return this.getValue();
    }

    @Override
    public void onUpdate() {
        if (this.valueCallback != null) {
            super.onUpdate();
        }

    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
    }
}
