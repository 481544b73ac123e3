/*
 * Adds three pixel dimensions for a side container to the shared back-animation setup: separate
 * horizontal maxima for shrinking and for growing, and one vertical maximum. All three are read
 * once from Material resources in the constructor.
 */
package app.motion;

import com.google.android.material.R;

import android.content.res.Resources;
import android.view.View;

/**
 * Reads the maximum scale distances of the side container back animation.
 */
public class BackSideMotion  extends BackMotionBase {

    private final float maxScaleXGrowDistance;
    private final float maxScaleXShrinkDistance;

    private final float maxScaleYDistance;

    public BackSideMotion( View view ) {
        super(view);

        Resources res = view.getResources();

        // Assignment order differs from declaration order, which has no effect, since each final
        // field comes from its own independent lookup.
        maxScaleXShrinkDistance =
                res.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);

        maxScaleXGrowDistance =
                res.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);

        maxScaleYDistance =
                res.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }
}
