package util.function;

/**
 * Declares nothing itself; members come only from kotlin.Function.
 */
public interface Function21 extends kotlin.Function {
}
