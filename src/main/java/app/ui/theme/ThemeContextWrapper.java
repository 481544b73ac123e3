package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.R;

public abstract class ThemeContextWrapper {
    private static final int[] THEME_ATTRS = new int[]{android.R.attr.theme, R.attr.theme};
    private static final int[] OVERLAY_ATTRS = new int[]{R.attr.materialThemeOverlay};

    private static int readThemeAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = a.getResourceId(0, 0);
        int appThemeId = a.getResourceId(1, 0);
        a.recycle();
        return androidThemeId != 0 ? androidThemeId : appThemeId;
    }

    private static int readOverlayAttr(Context context, AttributeSet attrs, int defaultAttr, int defaultRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defaultAttr, defaultRes);
        int id = a.getResourceId(0, 0);
        a.recycle();
        return id;
    }

    public static Context wrapWithTheme(Context context, AttributeSet attrs, int defaultAttr, int defaultRes) {
        int overlayId = readOverlayAttr(context, attrs, defaultAttr, defaultRes);
        boolean isAlreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayId;
        if (overlayId == 0 || isAlreadyWrapped) {
            return context;
        }
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, overlayId);
        int themeId = readThemeAttr(context, attrs);
        if (themeId != 0) {
            wrapper.getTheme().applyStyle(themeId, true);
        }
        return wrapper;
    }
}
