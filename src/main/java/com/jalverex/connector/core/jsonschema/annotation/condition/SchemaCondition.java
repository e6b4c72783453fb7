package com.jalverex.connector.core.jsonschema.annotation.condition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A conditional branch of the annotated interface's schema: if the schemas of all the ifAllOf
 * classes (or of any of the ifAnyOf classes) hold, those of the thenAllOf classes must hold too,
 * else those of the elseAllOf classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Repeatable(SchemaConditions.class)
public @interface SchemaCondition {
    Class<?>[] ifAllOf() default {};

    Class<?>[] ifAnyOf() default {};

    Class<?>[] thenAllOf();

    Class<?>[] elseAllOf() default {};
}
