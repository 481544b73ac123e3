package util.function;

/**
 * Declares nothing itself; members come only from functions.FunctionBase.
 */
public interface Function20 extends kotlin.Function {
}
