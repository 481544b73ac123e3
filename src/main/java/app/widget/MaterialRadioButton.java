/*
 * A radio button that can tint its circle with colors taken from the Material theme. The
 * constructor wraps the context in the theme overlay, applies any explicit buttonTint and reads
 * the useMaterialThemeColors flag. When the view is attached with the flag set and no tint list
 * present, it builds and caches a four-state tint from colorControlActivated, colorOnSurface and
 * colorSurface. setUseMaterialThemeColors turns that tint on or off at any time.
 */
package app.widget;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

public class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * State sets are matched in order, first match wins: enabled+checked, enabled+unchecked,
     * disabled+checked, disabled+unchecked. colors[i] pairs with ENABLED_CHECKED_STATES[i].
     */
    private static final int[][] ENABLED_CHECKED_STATES = {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Style resource used for defaults when defStyleAttr resolves to nothing in the theme.
     */
    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    /**
     * Built on first use, then returned unchanged on every later call.
     */
    private ColorStateList materialThemeColorsTintList;

    /**
     * Read from XML in the constructor, changed by setUseMaterialThemeColors, and checked again on
     * each attach.
     */
    private boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attrs) {


        // Inflation constructor; radioButtonStyle is the theme attribute whose style supplies the
        // defaults.
        this(context, attrs, R.attr.radioButtonStyle);

    }

    /**
     * defStyleAttr goes both to the overlay and to the attribute lookup, so both use the same
     * themed style.
     */
    public MaterialRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The theme overlay has to be applied inside the super call, since nothing may run before
        // it. DEF_STYLE_RES is the fallback style.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);

        // Read attributes with the view's own (themed) context
        context = getContext();

        // 用上下文包含的主题属性资源读取 MaterialRadioButton 样式属性信息
        TypedArray a =
                ThemeEnforcement.obtainStyledAttributes(context,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        defStyleAttr,
                        DEF_STYLE_RES);

        // An explicit buttonTint is applied at once; because the tint list is then non-null,
        // onAttachedToWindow does not replace it.
        if (a.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(

                    this, MaterialResources.getColorStateList(context, a, R.styleable.MaterialRadioButton_buttonTint));

        }
        // 读取指定外观模式主题属性信息
        this.useMaterialThemeColors =
                a.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

        // recycle returns the array to the framework's pool, so it must not be read after this
        // line.
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach; theme colors are applied only when the flag is set and no tint
        // list exists yet, so a buttonTint from XML or a tint set in code is kept.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false clears any tint, including one that came from buttonTint, not only the theme
     * one.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // 处理所得外观模式主题属性信息
        if (materialThemeColorsTintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            int[] colors = new int[ENABLED_CHECKED_STATES.length];
            // Each color is drawn over colorSurface at the given alpha; for example, black
            // colorOnSurface over white at 0.54 gives a gray of about 117 (0x75) per channel.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            // ColorStateList tries the state sets in order, so reordering one array without the
            // other would, for example, give an enabled button the disabled color.
            materialThemeColorsTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return materialThemeColorsTintList;
    }

}
