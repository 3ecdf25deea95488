/*
 * Runtime-retained annotation for fields that carry a view id, readable by reflection; id defaults
 * to -1.
 */
package com.zenvavan.appphotoprint.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*建立InjectView Annotation */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectView {
    int id() default -1; //定义一个id属性，默认值为-1
}
