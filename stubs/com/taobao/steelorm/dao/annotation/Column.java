// Stand-in for the ORM's @Column annotation (com.taobao.steelorm.dao.annotation): the column that
// an entity field maps to, read at run time by MappingParser.
package com.taobao.steelorm.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();

    boolean primaryKey() default false;

    boolean unique() default false;
}
