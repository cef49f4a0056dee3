/*
 * Stand-in for ARouter: the path a provider is known under. The registry finds providers through
 * META-INF/services files instead of a generated table.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    /**
     * ARouter's Route also declares group, name and priority.
     */
    String path();
}
