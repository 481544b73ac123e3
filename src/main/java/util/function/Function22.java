package util.function;

/**
 * Declares nothing itself; members come only from functions.FunctionBase.
 */
public interface Function22 extends kotlin.Function {
}
