// Stands in for the maker's UI component library's field annotation: marks a component prop that
// takes part in comparing two components, with the kind of comparison as type.
package com.facebook.lntho.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Comparable {
    int type();
}
