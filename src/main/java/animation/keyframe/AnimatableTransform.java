/*
 * Holds the optional animations that make up a layer transform and turns their current values into
 * an Android Matrix. The parts are anchor point, position, scale, rotation, skew, skew angle and
 * three opacities. The constructor creates an animation only for each part the model supplies and
 * leaves the others null. setProgress pushes one progress value into every present animation, and
 * getMatrix or getMatrixAtProgress then read their values. setValueCallback can override a part,
 * and for some parts it creates a constant-backed StaticKeyframeAnimation when the part is
 * missing. Both matrix methods reset and return the same Matrix instance, so a caller that keeps
 * one result must copy it before the next call.
 */
package animation.keyframe;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.airbnb.lottie.model.layer.a_2;

import java.util.Collections;

import model.TransformModel;
import property.AnimationProperty;
import value.Keyframe;
import value.ScalePair;
import value.ValueCallback;

public class AnimatableTransform {
    private final Matrix matrix = new Matrix();
    private BaseKeyframeAnimation anchorPoint;
    private BaseKeyframeAnimation position;
    private BaseKeyframeAnimation scale;
    private BaseKeyframeAnimation rotation;
    private KeyframeListAnimation skew;
    /**
     * Scratch matrices and a nine-entry buffer for the skew step in getMatrix. They are allocated
     * only when the model has a skew, and getMatrix uses them only inside its skew branch.
     */
    private final Matrix skewRotationMatrix;
    private final Matrix skewMatrix;
    private final Matrix skewAxisMatrix;
    private final float[] matrixValues;
    /**
     * Angle of the skew axis in degrees. When it is null, getMatrix uses cos 0 and sin 1, which up
     * to rounding matches a skew angle of 0, because -0 + 90 = 90 degrees.
     */
    private KeyframeListAnimation skewAngle;
    private BaseKeyframeAnimation opacity;
    private BaseKeyframeAnimation startOpacity;
    private BaseKeyframeAnimation endOpacity;

    public AnimatableTransform(TransformModel model) {
        // A part missing from the model stays null. Most methods below skip null parts, but
        // addAnimations passes them on as they are.
        this.anchorPoint = model.getAnchorPoint() == null ? null : model.getAnchorPoint().createAnimation();
        this.position = model.getPosition() == null ? null : model.getPosition().createAnimation();
        this.scale = model.getScale() == null ? null : model.getScale().createAnimation();
        this.rotation = model.getRotation() == null ? null : model.getRotation().createAnimation();
        // getMatrix reads skew through getFloatValue, so the skew model must create a
        // KeyframeListAnimation; any other type throws ClassCastException here.
        this.skew = model.getSkew() == null ? null : (KeyframeListAnimation) model.getSkew().createAnimation();
        if (this.skew != null) {
            this.skewRotationMatrix = new Matrix();
            this.skewMatrix = new Matrix();
            this.skewAxisMatrix = new Matrix();
            this.matrixValues = new float[9];
        } else {
            this.skewRotationMatrix = null;
            this.skewMatrix = null;
            this.skewAxisMatrix = null;
            this.matrixValues = null;
        }

        this.skewAngle = model.getSkewAngle() == null ? null : (KeyframeListAnimation) model.getSkewAngle().createAnimation();
        // With no opacity in the model, this field keeps its default null.
        if (model.getOpacity() != null) {
            this.opacity = model.getOpacity().createAnimation();
        }

        if (model.getStartOpacity() != null) {
            this.startOpacity = model.getStartOpacity().createAnimation();
        } else {
            this.startOpacity = null;
        }

        if (model.getEndOpacity() != null) {
            this.endOpacity = model.getEndOpacity().createAnimation();
        } else {
            this.endOpacity = null;
        }

    }

    /**
     * Clears all nine entries so that each of the three skew matrices starts from a blank buffer.
     * Entries 2, 5, 6 and 7 (translation and perspective) are never written afterwards and stay 0.
     */
    private void clearMatrixValues() {
        for(int index = 0; index < 9; ++index) {
            this.matrixValues[index] = 0.0F;
        }

    }

    /**
     * Hands all nine animations to the layer in a fixed order, including null ones, since this
     * method does no null check of its own.
     */
    public void addAnimations(a_2 layer) {
        layer.i(this.opacity);
        layer.i(this.startOpacity);
        layer.i(this.endOpacity);
        layer.i(this.anchorPoint);
        layer.i(this.position);
        layer.i(this.scale);
        layer.i(this.rotation);
        layer.i(this.skew);
        layer.i(this.skewAngle);
    }

    /**
     * Attaches the one listener to every present part, so a value change in any of them notifies
     * it.
     */
    public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
        if (this.opacity != null) {
            this.opacity.addUpdateListener(listener);
        }

        if (this.startOpacity != null) {
            this.startOpacity.addUpdateListener(listener);
        }

        if (this.endOpacity != null) {
            this.endOpacity.addUpdateListener(listener);
        }

        if (this.anchorPoint != null) {
            this.anchorPoint.addUpdateListener(listener);
        }

        if (this.position != null) {
            this.position.addUpdateListener(listener);
        }

        if (this.scale != null) {
            this.scale.addUpdateListener(listener);
        }

        if (this.rotation != null) {
            this.rotation.addUpdateListener(listener);
        }

        if (this.skew != null) {
            this.skew.addUpdateListener(listener);
        }

        if (this.skewAngle != null) {
            this.skewAngle.addUpdateListener(listener);
        }

    }

    /**
     * Returns true when the property was handled. Anchor point, position, scale, rotation and
     * opacity are always handled: an existing animation gets the callback, and otherwise a
     * StaticKeyframeAnimation is created with a constant (the origin point, a new ScalePair, 0
     * degrees or opacity 100). Position X and Y are handled only when position is a
     * PathKeyframeAnimation. Start opacity, end opacity, skew and skew angle are handled only when
     * that animation already exists. An animation created here is not added to a layer or listener
     * by this method.
     */
    public boolean setValueCallback(Object property, ValueCallback callback) {
        if (property == AnimationProperty.TRANSFORM_ANCHOR_POINT) {
            if (this.anchorPoint == null) {
                this.anchorPoint = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                this.anchorPoint.setValueCallback(callback);
            }
        } else if (property == AnimationProperty.TRANSFORM_POSITION) {
            if (this.position == null) {
                this.position = new StaticKeyframeAnimation(callback, new PointF());
            } else {
                this.position.setValueCallback(callback);
            }
        } else if (property == AnimationProperty.TRANSFORM_POSITION_X && this.position instanceof PathKeyframeAnimation) {
            ((PathKeyframeAnimation)this.position).setXValueCallback(callback);
        } else if (property == AnimationProperty.TRANSFORM_POSITION_Y && this.position instanceof PathKeyframeAnimation) {
            ((PathKeyframeAnimation)this.position).setYValueCallback(callback);
        } else if (property == AnimationProperty.TRANSFORM_SCALE) {
            if (this.scale == null) {
                this.scale = new StaticKeyframeAnimation(callback, new ScalePair());
            } else {
                this.scale.setValueCallback(callback);
            }
        } else if (property == AnimationProperty.TRANSFORM_ROTATION) {
            if (this.rotation == null) {
                this.rotation = new StaticKeyframeAnimation(callback, 0.0F);
            } else {
                this.rotation.setValueCallback(callback);
            }
        } else if (property == AnimationProperty.TRANSFORM_OPACITY) {
            if (this.opacity == null) {
                this.opacity = new StaticKeyframeAnimation(callback, 100);
            } else {
                this.opacity.setValueCallback(callback);
            }
        } else {
            // Every property not matched above arrives here, including position X or Y when
            // position is not a path animation.
            if (property == AnimationProperty.TRANSFORM_START_OPACITY && this.startOpacity != null) {
                if (this.startOpacity == null) {
                    this.startOpacity = new StaticKeyframeAnimation(callback, 100);
                } else {
                    this.startOpacity.setValueCallback(callback);
                }

                return true;
            }

            if (property == AnimationProperty.TRANSFORM_END_OPACITY && this.endOpacity != null) {
                if (this.endOpacity == null) {
                    this.endOpacity = new StaticKeyframeAnimation(callback, 100);
                } else {
                    this.endOpacity.setValueCallback(callback);
                }

                return true;
            }

            if (property == AnimationProperty.TRANSFORM_SKEW && this.skew != null) {
                if (this.skew == null) {
                    this.skew = new KeyframeListAnimation(Collections.singletonList(new Keyframe(0.0F)));
                }

                this.skew.setValueCallback(callback);
                return true;
            }

            // Any property still unmatched, or a skew angle that does not exist, ends with false.
            if (property != AnimationProperty.TRANSFORM_SKEW_ANGLE || this.skewAngle == null) {
                return false;
            }

            if (this.skewAngle == null) {
                this.skewAngle = new KeyframeListAnimation(Collections.singletonList(new Keyframe(0.0F)));
            }

            this.skewAngle.setValueCallback(callback);
            return true;
        }

        return true;
    }

    public BaseKeyframeAnimation getEndOpacity() {
        return this.endOpacity;
    }

    /**
     * Builds the result by pre-concatenation, so a point meets the parts in reverse order: the
     * anchor offset is removed first, then scale, skew, rotation and finally position. For
     * example, with anchor (10, 0), scale 2 and position (100, 0), the point (15, 0) becomes (5,
     * 0), then (10, 0), then (110, 0). Parts at identity values (offset 0, 0 degrees, scale 1 by
     * 1) are skipped.
     */
    public Matrix getMatrix() {
        this.matrix.reset();
        if (this.position != null) {
            PointF positionValue = (PointF)this.position.getValue();
            float x = positionValue.x;
            float y = positionValue.y;
            if (x != 0.0F || y != 0.0F) {
                this.matrix.preTranslate(x, y);
            }
        }

        if (this.rotation != null) {
            float degrees;
            // A static rotation yields a boxed Float from its callback. Any other rotation
            // animation must be a KeyframeListAnimation, or the cast throws.
            if (this.rotation instanceof StaticKeyframeAnimation) {
                degrees = (Float)this.rotation.getValue();
            } else {
                degrees = ((KeyframeListAnimation)this.rotation).getFloatValue();
            }

            if (degrees != 0.0F) {
                this.matrix.preRotate(degrees);
            }
        }

        if (this.skew != null) {
            // Skew is applied as rotation to the skew axis, shear, then rotation back.
            float cos;
            if (this.skewAngle == null) {
                cos = 0.0F;
            } else {
                // The axis angle is a = 90 - skewAngle; for example, skewAngle 30 gives a = 60,
                // cos 0.5 and sin about 0.866.
                cos = (float)Math.cos(Math.toRadians((double)(-this.skewAngle.getFloatValue() + 90.0F)));
            }

            float sin;
            if (this.skewAngle == null) {
                sin = 1.0F;
            } else {
                sin = (float)Math.sin(Math.toRadians((double)(-this.skewAngle.getFloatValue() + 90.0F)));
            }

            // Shear factor from the skew in degrees; for example, skew 45 gives tan about 1.
            float tan = (float)Math.tan(Math.toRadians((double)this.skew.getFloatValue()));
            this.clearMatrixValues();
            // Matrix.setValues is row-major: 0 and 1 form the first row, 3 and 4 the second, and 8
            // is the bottom-right. The rows [cos, sin] and [-sin, cos] rotate by -a.
            this.matrixValues[0] = cos;
            this.matrixValues[1] = sin;
            float negativeSin = -sin;
            this.matrixValues[3] = negativeSin;
            this.matrixValues[4] = cos;
            this.matrixValues[8] = 1.0F;
            this.skewRotationMatrix.setValues(this.matrixValues);
            this.clearMatrixValues();
            this.matrixValues[0] = 1.0F;
            // Entry 3 is the second row's first value, so this matrix maps y to y + tan * x and
            // leaves x unchanged.
            this.matrixValues[3] = tan;
            this.matrixValues[4] = 1.0F;
            this.matrixValues[8] = 1.0F;
            this.skewMatrix.setValues(this.matrixValues);
            this.clearMatrixValues();
            // The transpose of the first matrix, rotating by +a back to the original axes.
            this.matrixValues[0] = cos;
            this.matrixValues[1] = negativeSin;
            this.matrixValues[3] = sin;
            this.matrixValues[4] = cos;
            this.matrixValues[8] = 1.0F;
            this.skewAxisMatrix.setValues(this.matrixValues);
            // preConcat multiplies on the right, so these three lines leave matrix = previous *
            // rotation(a) * shear * rotation(-a), and a point meets rotation(-a) first.
            this.skewMatrix.preConcat(this.skewRotationMatrix);
            this.skewAxisMatrix.preConcat(this.skewMatrix);
            this.matrix.preConcat(this.skewAxisMatrix);
        }

        if (this.scale != null) {
            ScalePair scaleValue = (ScalePair)this.scale.getValue();
            if (scaleValue.getScaleX() != 1.0F || scaleValue.getScaleY() != 1.0F) {
                this.matrix.preScale(scaleValue.getScaleX(), scaleValue.getScaleY());
            }
        }

        if (this.anchorPoint != null) {
            PointF anchorPointValue = (PointF)this.anchorPoint.getValue();
            float x = anchorPointValue.x;
            float y = anchorPointValue.y;
            if (x != 0.0F || y != 0.0F) {
                this.matrix.preTranslate(-x, -y);
            }
        }

        return this.matrix;
    }

    /**
     * Builds a partial transform from the values the animations hold after the last setProgress;
     * the argument only scales those values. Position and rotation degrees are multiplied by
     * progress. Scale is raised to the power progress, so 0 gives 1 and 1 gives the full value;
     * for example, scale 4 at progress 0.5 gives 2. Rotation turns about the anchor point, or
     * about the origin when there is no anchor. Skew and the anchor offset are not applied.
     */
    public Matrix getMatrixAtProgress(float progress) {
        PointF positionValue;
        if (this.position == null) {
            positionValue = null;
        } else {
            positionValue = (PointF)this.position.getValue();
        }

        ScalePair scaleValue;
        if (this.scale == null) {
            scaleValue = null;
        } else {
            scaleValue = (ScalePair)this.scale.getValue();
        }

        this.matrix.reset();
        if (positionValue != null) {
            this.matrix.preTranslate(positionValue.x * progress, positionValue.y * progress);
        }

        if (scaleValue != null) {
            this.matrix.preScale((float)Math.pow((double)scaleValue.getScaleX(), (double)progress), (float)Math.pow((double)scaleValue.getScaleY(), (double)progress));
        }

        if (this.rotation != null) {
            // The rotation here must produce a Float value, or the cast throws.
            float rotationValue = (Float)this.rotation.getValue();
            PointF anchorPointValue;
            if (this.anchorPoint == null) {
                anchorPointValue = null;
            } else {
                anchorPointValue = (PointF)this.anchorPoint.getValue();
            }

            Matrix target = this.matrix;
            float degrees = rotationValue * progress;
            float pivotX;
            if (anchorPointValue == null) {
                pivotX = 0.0F;
            } else {
                pivotX = anchorPointValue.x;
            }

            float pivotY;
            if (anchorPointValue == null) {
                pivotY = 0.0F;
            } else {
                pivotY = anchorPointValue.y;
            }

            target.preRotate(degrees, pivotX, pivotY);
        }

        return this.matrix;
    }

    public BaseKeyframeAnimation getOpacity() {
        return this.opacity;
    }

    public BaseKeyframeAnimation getStartOpacity() {
        return this.startOpacity;
    }

    /**
     * getMatrix, getMatrixAtProgress and the values of the returned opacity animations all reflect
     * the progress given here.
     */
    public void setProgress(float progress) {
        if (this.opacity != null) {
            this.opacity.setProgress(progress);
        }

        if (this.startOpacity != null) {
            this.startOpacity.setProgress(progress);
        }

        if (this.endOpacity != null) {
            this.endOpacity.setProgress(progress);
        }

        if (this.anchorPoint != null) {
            this.anchorPoint.setProgress(progress);
        }

        if (this.position != null) {
            this.position.setProgress(progress);
        }

        if (this.scale != null) {
            this.scale.setProgress(progress);
        }

        if (this.rotation != null) {
            this.rotation.setProgress(progress);
        }

        if (this.skew != null) {
            this.skew.setProgress(progress);
        }

        if (this.skewAngle != null) {
            this.skewAngle.setProgress(progress);
        }

    }
}
