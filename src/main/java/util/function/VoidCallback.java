package util.function;

/**
 * A function that takes no arguments and returns a result.
 */
public interface VoidCallback extends kotlin.Function {

  /**
   * Returns Object, so callers must cast the result.
   */
  Object invoke();

}
