/*
 * Declares one dispatch entry point that takes an anchor view and an action. Action is a family of
 * empty abstract marker classes, and only the subtype tells which kind of gesture is meant.
 */
package app.accessibility;

import android.view.View;

/**
 * Accessibility 行为分发器
 */
public interface ActionDispatcher
{
    /**
     * 分发 Accessibility Action
     *
     * @param anchor 锚点View
     * @param action Accessibility Action
     * @return 是否处理成功
     */
    boolean dispatch(View anchor, Action action);

    /**
     * Nested classes in an interface are implicitly public and static, so they can be subclassed
     * without an ActionDispatcher instance.
     */
    abstract class Action
    {

    }

    abstract class FocusAction extends Action
    {

    }

    abstract class HoverAction extends Action
    {

    }

    abstract class LongClickAction extends Action
    {

    }

    abstract class SwipeAction extends Action
    {

    }

    abstract class ExpandAction extends Action
    {

    }

    abstract class CollapseAction extends Action
    {

    }

    abstract class ScrollAction extends Action
    {

    }

}
