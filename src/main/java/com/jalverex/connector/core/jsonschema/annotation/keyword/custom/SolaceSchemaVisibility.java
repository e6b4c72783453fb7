package com.jalverex.connector.core.jsonschema.annotation.keyword.custom;

/**
 * Whether a property is shown to the user.
 */
public enum SolaceSchemaVisibility {
    VISIBLE,
    HIDDEN
}
