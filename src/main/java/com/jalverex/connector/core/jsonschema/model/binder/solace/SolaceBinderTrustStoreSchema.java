/*
 * Defines the trust store and server certificate validation fields shared by all three
 * authentication schemas, which flatten it into their own objects. The trust store file and its
 * password are marked secret, and the format is limited to JKS or PKCS12. The property order fixes
 * how the seven fields appear. The three validation getters are default methods returning true.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaSensitivity;
import com.jalverex.connector.core.jsonschema.annotation.keyword.standard.AdditionalSchemaAttributes;

import io.swagger.v3.oas.annotations.media.Schema;

@JsonPropertyOrder({"sslTrustStore", "sslTrustStoreFormat", "sslTrustStorePassword", "sslTrustedCommonName",
        "sslValidateCertificate", "sslValidateCertificateDate", "sslValidateCertificateHost"})
public interface SolaceBinderTrustStoreSchema {
    // Unlike the key store in the certificate schema, this file is not required. Format file with
    // the octet-stream media type marks it as a binary upload.
    @Schema(title = "Trust Store File",
            description = "The trust store file containing trusted CA certificates or custom root/intermediate certificate of custom trust chain.",
            format = "file")
    @AdditionalSchemaAttributes(contentMediaType = "application/octet-stream")
    @SolacePropertySchema(
            configurationProperty = "solace.java.api-properties.SSL_TRUST_STORE",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getSslTrustStore();

    @Schema(title = "Trust Store File Format",
            description = "The trust store file format, such as JKS or PKCS12 etc. Defaults to JKS.",
            allowableValues = {"JKS", "PKCS12"})
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_TRUST_STORE_FORMAT")
    default String getSslTrustStoreFormat() {
        return "JKS";
    }

    @Schema(title = "Trust Store File Password",
            description = "The trust store file password.")
    @SolacePropertySchema(
            configurationProperty = "solace.java.api-properties.SSL_TRUST_STORE_PASSWORD",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getSslTrustStorePassword();

    // Held as one string although its configuration key names a list, so several common names
    // share a single value.
    @Schema(title = "Trusted Common Names",
            description = "The list of trusted common names.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_TRUSTED_COMMON_NAME_LIST")
    String getSslTrustedCommonName();

    // This check and the next two default to true unless an implementation overrides them.
    @Schema(title = "Validate Certificate (recommended)",
            description = "Validate server certificate with certificates in the truststore.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_VALIDATE_CERTIFICATE")
    default boolean getSslValidateCertificate() {
        return true;
    }

    @Schema(title = "Validate Certificate Date (recommended)",
            description = "Validate server certificate's expiry date.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_VALIDATE_CERTIFICATE_DATE")
    default boolean getSslValidateCertificateDate() {
        return true;
    }

    @Schema(title = "Validate Certificate Host (recommended)",
            description = "Validate hostname against server certificate's common name or subject alternative names.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.SSL_VALIDATE_CERTIFICATE_HOST")
    default boolean getSslValidateCertificateHost() {
        return true;
    }
}
