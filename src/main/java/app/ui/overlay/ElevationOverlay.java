/*
 * Tints a surface colour with an overlay colour whose strength grows with elevation, plus a faint
 * accent, while keeping the surface's own alpha. The enabled flag, the colours and the display
 * density come from theme attributes or from explicit values. overlayIfEnabled applies the blend
 * only to colours that match the theme surface.
 */
package app.ui.overlay;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlay {
    // Alpha applied to the accent color when it is layered over the surface
    private static final int ACCENT_ALPHA = (int) Math.round(255 * 0.02);

    private final boolean enabled;
    private final int overlayColor;
    private final int accentColor;
    private final int surfaceColor;
    private final float displayDensity;

    /**
     * Attributes that cannot be resolved fall back to false and to colour 0.
     */
    public ElevationOverlay(Context context) {
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlay(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float calculateOverlayAlpha(float elevation) {
        // Zero or negative density or elevation gives no overlay; the density check also avoids
        // dividing by zero.
        if (displayDensity <= 0 || elevation <= 0) return 0;
        // Logarithmic curve over the density-independent elevation, as a percentage capped at 1
        float m = ((float) Math.log1p(elevation / displayDensity) * 4.5f) + 2;
        // For elevation 8 at density 2: log1p(4) is about 1.609, times 4.5 plus 2 is about 9.24,
        // which gives 0.0924.
        return Math.min(m / 100f, 1);
    }

    public int compositeOverlay(int colorSurface, float elevation) {
        float overlay = calculateOverlayAlpha(elevation);
        int surfaceAlpha = Color.alpha(colorSurface);
        // Layering happens on an opaque copy, and the original alpha saved above is put back on
        // the result.
        colorSurface = ColorUtils.setAlphaComponent(colorSurface, 255);
        int colorSurf = MaterialColors.layer(colorSurface, overlayColor, overlay);
        if (overlay > 0f && accentColor != Color.TRANSPARENT) {
            // ACCENT_ALPHA is round(5.1), so 5 of 255; no accent is added at zero elevation.
            colorSurf = MaterialColors.layer(colorSurf, ColorUtils.setAlphaComponent(accentColor, ACCENT_ALPHA));
        }
        return ColorUtils.setAlphaComponent(colorSurf, surfaceAlpha);
    }

    public int overlayIfEnabled(int surf, float elevation) {
        if (enabled&&isSurfaceColor(surf)) return compositeOverlay(surf, elevation);
        return surf;
    }

    private boolean isSurfaceColor(int surf) {
        // Only the alpha of surf is forced to 255 before it is compared with the stored surface
        // colour.
        return ColorUtils.setAlphaComponent(surf, 255) == surfaceColor;
    }
}
