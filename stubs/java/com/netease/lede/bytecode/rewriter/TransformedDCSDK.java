/*
 * Stand-in for the analytics bytecode rewriter's marker annotation (outside code that cannot be
 * had here). It only marks methods whose bodies call Monitor.
 */
package com.netease.lede.bytecode.rewriter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface TransformedDCSDK {
}
