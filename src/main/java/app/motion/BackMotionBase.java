/*
 * Reads, at construction, one easing curve and three durations from the view's theme, so
 * subclasses only need to add their own distances. Each lookup falls back to a fixed default when
 * the theme does not define the attribute. Every field is final, so a theme change after
 * construction is not picked up.
 */
package app.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.R;
import com.google.android.material.motion.MotionUtils;

/**
 * Resolves the themed interpolator and durations shared by back-progress animations.
 */
public abstract class BackMotionBase  {
    private final TimeInterpolator easing;
    protected final View view;
    protected final int mediumDuration;
    protected final int shortDuration;
    protected final int shortDurationAlt;

    public BackMotionBase(View view) {
        // The view is stored first and is the only source of the Context used for the lookups
        // below.
        this.view = view;


        Context ctx = view.getContext();
        // The fallback is a cubic path interpolator with control points (0,0) and (0,1).
        easing =
                MotionUtils.resolveThemeInterpolator(ctx,
                        R.attr.motionEasingStandardDecelerateInterpolator,
                        PathInterpolatorCompat.create(0.0F, 0.0F, 0.0F, 1.0F));
        // Fallbacks are in milliseconds: 300 for medium, 150 for short and 100 for the alternate
        // short duration.
        mediumDuration =
                MotionUtils.resolveThemeDuration(ctx, R.attr.motionDurationMedium2, 300);
        shortDuration =
                MotionUtils.resolveThemeDuration(ctx, R.attr.motionDurationShort3, 150);

        shortDurationAlt =
                MotionUtils.resolveThemeDuration(ctx, R.attr.motionDurationShort2, 100);

    }
}
