/*
 * Adds two pixel dimensions for a bottom container to the shared back-animation setup; both are
 * read once, in the constructor.
 */
package app.motion;

import com.google.android.material.R;

import android.content.res.Resources;
import android.view.View;

/**
 * Reads the maximum scale distances of the bottom container back animation.
 */
public class BackBottomMotion  extends BackMotionBase {
    private  final float maxScaleXDistance;
    private  final float maxScaleYDistance;


    public BackBottomMotion( View view ) {
        super(view);
        Resources res = view.getResources();

        // getDimension returns the value already scaled to pixels for the current display, as a
        // float.
        maxScaleXDistance =
                res.getDimension(
                        R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);

        maxScaleYDistance =
                res.getDimension(
                        R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);

    }
}
