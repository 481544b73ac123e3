package util.function;

/**
 * A function that takes three arguments and returns a result.
 */
public interface Function16 extends kotlin.Function {

  /**
   * Arguments and result are untyped Object; callers must cast.
   */
  Object invoke(Object arg1, Object arg2, Object arg3);

}
