/*
 * Runtime-retained annotation that binds a Class to an element, with nullSafe defaulting to true.
 */
package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运行时注解，为元素绑定一个类型
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBinding {

    boolean nullSafe() default true;

    Class value();
}
