/*
 * Stand-in for the seller-center SDK's flip animation (the other app version's widget kit, which no
 * file holds): a view turns about its top edge, as an envelope's flap opens, in 700 ms. The first
 * half (opening true) turns it from flat to edge-on, the second (false) on from edge-on to open.
 */
package sdk.module.app.widget.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float fromDegrees;
    private int width;

    public FlipAnimation(boolean opening) {
        fromDegrees = opening ? 0f : 90f;
        setDuration(700L);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Camera camera = new Camera();
        camera.save();
        camera.rotateX(fromDegrees + 90f * interpolatedTime);
        Matrix matrix = t.getMatrix();
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width / 2f, 0f);
        matrix.postTranslate(width / 2f, 0f);
    }
}
