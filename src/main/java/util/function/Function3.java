package util.function;

/**
 * Declares nothing itself; members come only from functions.FunctionBase.
 */
public interface Function3 extends kotlin.Function {
}
