/*
 * Static helpers that pass scroll limits and a virtual-child source straight to the matching
 * AccessibilityRecord setters, with no checks or version branching. setSource ties the record to a
 * view plus a virtual descendant id.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public abstract class AccessibilityRecordCompat
{

    public static void setMaxScrollX(AccessibilityRecord record, int scrollMaxX)
    {
        record.setMaxScrollX(scrollMaxX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int scrollMaxY)
    {
        record.setMaxScrollY(scrollMaxY);
    }

    public static void setSource(final AccessibilityRecord record, final View view, int virtualDescendantId)
    {
        record.setSource(view, virtualDescendantId);
    }

}
