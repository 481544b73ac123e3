/*
 * Holds a static flag that starts false; markInitialized sets it to true, and nothing in this
 * class sets it back.
 */
package init;

/**
 * 初始化状态管理类
 */
public final class InitState {
    public static final InitState INSTANCE = new InitState();
    private static final String className = InitState.class.getCanonicalName();
    private static boolean initialized = false;

    private InitState() {
    }

    /**
     * 标记已初始化
     */
    public static final void markInitialized() {
        initialized = true;
    }
}
