package util.function;

/**
 * A function that takes two arguments and returns a result.
 */
public interface Function15 extends kotlin.Function {

  /**
   * Arguments and result are untyped Object; callers must cast.
   */
  Object invoke(Object arg1, Object arg2);

}
