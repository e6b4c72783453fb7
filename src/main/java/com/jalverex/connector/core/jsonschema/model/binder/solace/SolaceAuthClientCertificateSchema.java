/*
 * Defines the JSON Schema for client certificate authentication. It has an optional username, the
 * flattened trust store fields, and the key store file, format, password, alias and private key
 * password, each tagged with its configuration key. The key store file and both passwords are
 * marked secret. The property order puts the username first and authenticationScheme last.
 * getAuthenticationScheme allows only the certificate value, so this schema fits only that choice.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaSensitivity;
import com.jalverex.connector.core.jsonschema.annotation.keyword.standard.AdditionalSchemaAttributes;

import io.swagger.v3.oas.annotations.media.Schema;

@JsonPropertyOrder({"clientUsername", "sslKeyStore", "sslKeyStoreFormat", "sslKeyStorePassword",
        "sslPrivateKeyAliasName", "sslPrivateKeyPassword", "authenticationScheme"})
interface SolaceAuthClientCertificateSchema {
    // Unlike the basic schema, the username is not marked required here, though the 189-character
    // limit is the same.
    @Schema(title = "Client Username",
            description = "The username to authenticate with the event broker service to establish a messaging connection.",
            maxLength = 189)
    @SolacePropertySchema(configurationProperty = "solace.java.client-username")
    String getClientUsername();

    @JsonUnwrapped
    SolaceBinderTrustStoreSchema getTrustStoreSchema();

    // Format file with the octet-stream media type presents the key store as an uploaded binary
    // file. Apart from the scheme, it is the only required property this interface declares.
    @Schema(title = "Key Store File",
            description = "The key store file containing client certificate and private key.",
            requiredMode = Schema.RequiredMode.REQUIRED,
            format = "file")
    @AdditionalSchemaAttributes(contentMediaType = "application/octet-stream")
    @SolacePropertySchema(
            configurationProperty = "solace.java.api-properties.SSL_KEY_STORE",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getSslKeyStore();

    // The default method returns JKS when an implementation does not override it; only JKS and
    // PKCS12 are allowed.
    @Schema(title = "Key Store File Format",
            description = "The key store file format, such as JKS or PKCS12 etc. Defaults to JKS.",
            allowableValues = {"JKS", "PKCS12"})
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_KEY_STORE_FORMAT")
    default String getSslKeyStoreFormat() {
        return "JKS";
    }

    @Schema(title = "Key Store File Password",
            description = "The key store file password.")
    @SolacePropertySchema(
            configurationProperty = "solace.java.api-properties.SSL_KEY_STORE_PASSWORD",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getSslKeyStorePassword();

    @Schema(title = "Client Private Key Alias",
            description = "The client private key alias name.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_PRIVATE_KEY_ALIAS")
    String getSslPrivateKeyAliasName();

    @Schema(title = "Client Private Key Password",
            description = "The client private key password.")
    @SolacePropertySchema(
            configurationProperty = "solace.java.api-properties.SSL_PRIVATE_KEY_PASSWORD",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getSslPrivateKeyPassword();

    // With a single allowable value the scheme acts as a constant, matching the value that makes
    // SolaceBinderBaseSchema select this schema.
    @Schema(
            allowableValues = {"AUTHENTICATION_SCHEME_CLIENT_CERTIFICATE"},
            requiredMode = Schema.RequiredMode.REQUIRED)
    String getAuthenticationScheme();
}
