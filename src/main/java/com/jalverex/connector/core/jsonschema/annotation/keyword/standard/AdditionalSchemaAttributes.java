package com.jalverex.connector.core.jsonschema.annotation.keyword.standard;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Standard JSON Schema keywords that the swagger annotation does not carry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AdditionalSchemaAttributes {
    String contentMediaType();
}
