package util.function;

/**
 * A function that takes one argument and returns a result.
 */
public interface BoolCallback extends kotlin.Function {

  /**
   * Argument and result are untyped Object; callers must cast.
   */
  Object invoke(Object arg1);

}
