// Stand-in for the ORM's @Table annotation (com.taobao.steelorm.dao.annotation): the table that an
// entity class maps to, read at run time by MappingParser.
package com.taobao.steelorm.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();
}
