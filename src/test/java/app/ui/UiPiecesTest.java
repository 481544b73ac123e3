/*
 * Tests Material and AndroidX UI helpers in a Robolectric Activity started with AppTheme. Each
 * test builds one piece, such as a text view, a themed context, a radio button, an elevation
 * overlay or an accessibility span, and checks the one value it takes from the theme or passes on.
 * The last test saves state through one SavedStateRegistryOwner, restores it into a second one,
 * and checks the view-tree owner lookup. The expected colours and sizes come from the app's
 * resources.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.accessibility.AccessibilityClickableSpan;
import app.ui.overlay.ElevationOverlay;
import app.ui.theme.ThemeContextWrapper;
import app.widget.MaterialRadioButton;
import material.textview.MaterialTextView;
import savedstate.SavedStateRestarter;
import savedstate.SavedStateViewTreeUtils;

/** The Material and AndroidX pieces in an Activity with the app's theme (res/values/styles.xml). */
@RunWith(RobolectricTestRunner.class)
public class UiPiecesTest {
    private Activity activity;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup, so it is already in place when the Activity is created.
        controller.get().setTheme(res.R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void textViewTakesTheLineHeightOfItsTextAppearance() {
        // The line height of 40 comes from the theme's text appearance, not from a value set on
        // the view.
        assertEquals(40, new MaterialTextView(activity, null).getLineHeight());
    }

    @Test
    public void themeWrapperAppliesTheStyleOverlay() {
        // The null attribute set and style resource 0 leave textViewStyle as the only source, and
        // its overlay gives colorSurface 0xFF303030.
        Context wrapped = ThemeContextWrapper.wrapWithTheme(activity, null, android.R.attr.textViewStyle, 0);
        assertEquals(0xFF303030, MaterialColors.getColor(wrapped, R.attr.colorSurface, 0));
    }

    @Test
    public void radioButtonTintsItsButtonFromTheTheme() {
        MaterialRadioButton button = new MaterialRadioButton(activity, null);
        activity.setContentView(button);
        // Idling the main looper runs work posted while the button was attached, before its tint
        // is read.
        ShadowLooper.idleMainLooper();
        int[] checked = {android.R.attr.state_enabled, android.R.attr.state_checked};
        // The tint for the enabled and checked state must be the theme colour 0xFF2196F3.
        assertEquals(0xFF2196F3, CompoundButtonCompat.getButtonTintList(button).getColorForState(checked, 0));
    }

    @Test
    public void elevationOverlayLightensTheSurface() {
        // At elevation 4 the surface colour 0xFF202020 is lightened to 0xFF343434.
        assertEquals(0xFF343434, new ElevationOverlay(activity).overlayIfEnabled(0xFF202020, 4f));
    }

    @Test
    public void clickableSpanPerformsItsActionWithTheSpanId() {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain(new View(activity));
        // Span id 7 and action 16; onClick ignores its view argument and performs the action on
        // the wrapped node.
        new AccessibilityClickableSpan(7, AccessibilityNodeInfoCompat.wrap(node), 16).onClick(null);
        // The node's shadow records each performed action with its arguments, so the first entry
        // is this click.
        android.util.Pair<Integer, Bundle> action = shadowOf(node).getPerformedActionsWithArgs().get(0);
        assertEquals(16, (int) action.first);
        assertEquals(7, action.second.getInt(AccessibilityClickableSpan.SPAN_ID));
    }

    @Test
    public void savedStateIsSavedAndRestored() {
        Owner first = new Owner();
        // Restore runs while the new Owner's LifecycleRegistry is still in its initial INITIALIZED
        // state, before any provider is registered.
        first.restarter.performRestore(null);
        first.getSavedStateRegistry().registerSavedStateProvider("k", () -> {
            Bundle b = new Bundle();
            b.putString("v", "kept");
            return b;
        });
        Bundle out = new Bundle();
        // performSave asks each registered provider for its bundle and writes the results into
        // out.
        first.restarter.performSave(out);
        Owner second = new Owner();
        second.restarter.performRestore(out);
        // The second owner restored from out gets back the bundle registered under "k".
        assertEquals("kept", second.getSavedStateRegistry().consumeRestoredStateForKey("k").getString("v"));

        View view = new View(activity);
        // The owner is stored on the view, and the AndroidX lookup must return that same instance.
        SavedStateViewTreeUtils.setViewTreeSavedStateRegistryOwner(view, first);
        assertSame(first, ViewTreeSavedStateRegistryOwner.get(view));
    }

    /**
     * Minimal owner whose registry comes from SavedStateRestarter.
     */
    private static class Owner implements SavedStateRegistryOwner {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        /**
         * Field initializers run in order, so lifecycle is already assigned when create(this)
         * runs.
         */
        final SavedStateRestarter restarter = SavedStateRestarter.create(this);

        @Override public Lifecycle getLifecycle() { return lifecycle; }

        @Override public SavedStateRegistry getSavedStateRegistry() { return restarter.getSavedStateRegistry(); }
    }
}
