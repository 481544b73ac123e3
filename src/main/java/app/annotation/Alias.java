package app.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义约束命名
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {

    /**
     * 定义备用命名
     */
    String[] alternate() default {};

    /**
     * 定义正式命名
     */
    String value();
}
