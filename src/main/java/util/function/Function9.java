package util.function;

/**
 * Declares nothing itself; members come only from kotlin.Function.
 */
public interface Function9 extends kotlin.Function {
}
