package com.jalverex.connector.core.jsonschema.annotation.keyword.custom;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The configuration property behind a schema property, and how a client treats its value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SolacePropertySchema {
    String configurationProperty();

    SolaceSchemaSensitivity sensitivity() default SolaceSchemaSensitivity.NONE;

    SolaceSchemaVisibility visibility() default SolaceSchemaVisibility.VISIBLE;
}
