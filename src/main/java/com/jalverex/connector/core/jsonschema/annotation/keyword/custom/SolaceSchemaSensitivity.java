package com.jalverex.connector.core.jsonschema.annotation.keyword.custom;

/**
 * Whether a property's value is a secret.
 */
public enum SolaceSchemaSensitivity {
    NONE,
    SECRET
}
