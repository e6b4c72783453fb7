/*
 * Defines the JSON Schema for basic authentication: a required username (up to 189 characters) and
 * a required password, each tagged with its configuration key, with the password marked secret.
 * The trust store fields are flattened in after them. SolaceBinderBaseSchema applies this schema
 * when the scheme is basic and also when no scheme is given.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaSensitivity;

import io.swagger.v3.oas.annotations.media.Schema;

@JsonPropertyOrder({"clientUsername", "clientPassword", "authenticationScheme"})
interface SolaceAuthBasicSchema {
    @Schema(title = "Client Username",
            description = "The username to authenticate with the event broker service to establish a messaging connection.",
            maxLength = 189,
            requiredMode = Schema.RequiredMode.REQUIRED)
    @SolacePropertySchema(configurationProperty = "solace.java.client-username")
    String getClientUsername();

    @Schema(title = "Client Password",
            description = "The password to authenticate with the event broker service to establish a messaging connection.",
            maxLength = 128,
            requiredMode = Schema.RequiredMode.REQUIRED)
    @SolacePropertySchema(
            configurationProperty = "solace.java.client-password",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getClientPassword();

    // Jackson unwrapping puts the trust store fields directly on this object instead of under a
    // nested trustStoreSchema property.
    @JsonUnwrapped
    SolaceBinderTrustStoreSchema getTrustStoreSchema();
}
