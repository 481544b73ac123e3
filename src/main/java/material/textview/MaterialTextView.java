/*
 * Applies a line height taken from a text appearance to this text view, gated by a theme boolean
 * that counts as true when unset. At construction, applyLineHeightAttrs checks the gate and stops
 * if the view's attributes or style already give a line height. Otherwise it reads the text
 * appearance id and applies that appearance's value. setTextAppearance repeats the last step for
 * later changes. findLineHeight tries each attribute index in order and returns -1 when none
 * resolves.
 */
package material.textview;

import com.google.android.material.R;

import app.ui.theme.ThemeContextWrapper;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A {@link AppCompatTextView} that sets lineHeight for text appearances defined with lineHeight.
 * This is controlled by the textAppearanceLineHeightEnabled theme attribute.
 */
public class MaterialTextView extends AppCompatTextView {

  /**
   * Uses the platform textViewStyle attribute as the default style when none is given.
   */
  public MaterialTextView(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.textViewStyle);
  }

  public MaterialTextView(Context context, AttributeSet attrs, int defStyle) {
    // super receives the theme-wrapped context. applyLineHeightAttrs runs afterwards because it
    // reads attributes through getContext(), which returns that wrapped context.
    super(ThemeContextWrapper.wrapWithTheme(context, attrs, defStyle, 0), attrs, defStyle);
    applyLineHeightAttrs(attrs, defStyle, 0);
  }

  @Override
  public void setTextAppearance(Context context, int resId) {
    super.setTextAppearance(context, resId);

    // The gate is read from the context passed in here, not from the view's own context.
    if (isLineHeightEnabled(context)) {
      applyTextAppearanceLineHeight(context.getTheme(), resId);
    }
  }

  // Applies lineHeight for text appearances defined with lineHeight.
  private void applyTextAppearanceLineHeight(Resources.Theme theme, int textAppearanceId) {
    TypedArray textAppearance =
        theme.obtainStyledAttributes(textAppearanceId, R.styleable.MaterialTextAppearance);
    final int lineHeight =
        MaterialTextView.findLineHeight(
            getContext(),
            textAppearance,
            R.styleable.MaterialTextAppearance_android_lineHeight,

            R.styleable.MaterialTextAppearance_lineHeight);
    textAppearance.recycle();
    // A result of -1 from findLineHeight means neither attribute was set, so the current line
    // height is left unchanged; a value of 0 or more is applied.
    if (lineHeight >= 0) {
      setLineHeight(lineHeight);
    }
  }

  private static boolean isLineHeightEnabled(Context context) {
    return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
  }

  private void applyLineHeightAttrs(
      @Nullable AttributeSet attributeSet, int defStyleAttr, @StyleRes int defStyleRes) {
    final Context context = getContext();
    if (!isLineHeightEnabled(context)) {
      // If lineHeight enabled feature is off, do not apply lineHeight attr.
      return;
    }

    final Theme theme = context.getTheme();
    // A line height on the view itself or on its style wins, so the text appearance's value is not
    // applied over it.
    if (MaterialTextView.hasLineHeightInAttrs(
        context, theme, attributeSet, defStyleAttr, defStyleRes)) {

      return;
    }

    final int textAppearanceId =
        readTextAppearanceId(theme, attributeSet, defStyleAttr, defStyleRes);
    // -1 is the default passed to getResourceId and means no text appearance was set.
    if (textAppearanceId == -1) {

      return;
    }
    applyTextAppearanceLineHeight(theme, textAppearanceId);
  }

private static int readTextAppearanceId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, @StyleRes int defStyleRes) {
  TypedArray materialTextViewStyle =
      theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
  int textAppearanceId =
      materialTextViewStyle.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
  materialTextViewStyle.recycle();
  return textAppearanceId;
}

// MaterialTextView contains lineHeight attr, it gets the priority before TextAppearance's
// lineHeight.
private static boolean hasLineHeightInAttrs(
      Context context,
      Theme theme,
      @Nullable AttributeSet attrs,
      int defStyleAttr,
      @StyleRes int defStyleRes) {
    TypedArray materialTextViewStyle =
    theme.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, defStyleRes);
  
    int lineHeight =
        findLineHeight(
            context,
            materialTextViewStyle,
            R.styleable.MaterialTextView_android_lineHeight,
            R.styleable.MaterialTextView_lineHeight);
  
    materialTextViewStyle.recycle();
    return lineHeight != -1;
}

  //lineHeight gets the priority between the given indexes.
private static int findLineHeight(Context context, TypedArray typedArray, int... indexes) {
    int lineHeight = -1;
    // Stops at the first index that resolves to a non-negative size. For indexes {platform,
    // library}: if the platform attribute is unset it yields -1 and the library one is tried; if
    // the platform attribute gives 24, the loop ends with 24.
    for (int i = 0; i < indexes.length && lineHeight < 0; i++) {
      lineHeight = MaterialResources.getDimensionPixelSize(context, typedArray, indexes[i], -1);
    }
    return lineHeight;
}
}
