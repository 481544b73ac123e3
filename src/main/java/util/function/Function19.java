package util.function;

/**
 * A function that takes six arguments and returns a result.
 */
public interface Function19 extends kotlin.Function {

  /**
   * Arguments and result are untyped Object; callers must cast.
   */
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);

}
