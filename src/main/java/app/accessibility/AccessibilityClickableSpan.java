/*
 * Turns a tap on a text span into an accessibility action on a node. The span holds a node, an
 * action id and a click id, and onClick packs the click id into a Bundle under SPAN_ID and asks
 * the node to perform that action.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * 通过无障碍操作完成点击的 ClickableSpan：点击时把 span id 放入参数，交给节点执行对应的操作。
 */

public final class AccessibilityClickableSpan extends ClickableSpan
{
    public static final String SPAN_ID = "ACCESSIBILITY_CLICKABLE_SPAN_ID";

    private final AccessibilityNodeInfoCompat host;

    private final int clickId;

    private final int action;

    public AccessibilityClickableSpan(int clickId, AccessibilityNodeInfoCompat host, int action)
    {
        this.clickId = clickId;
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View widget)
    {
        Bundle bundle = new Bundle();
        bundle.putInt(SPAN_ID, clickId);
        host.performAction(action, bundle);
    }
}
