/*
 * Defines the JSON Schema for OAuth2 client-credentials authentication. The user-entered token
 * URI, client ID, secret, scopes and client name map onto Spring Security OAuth2 client
 * properties. The grant type, provider and registration ID each have one allowable value, are
 * read-only and hidden, and come from default methods, so they are fixed names. The provider value
 * and the registration ID match the solace-oauth2-provider and solace-oauth2-client segments in
 * the other keys, which ties the registration, its provider entry and the solace.java setting
 * together.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaSensitivity;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;

import io.swagger.v3.oas.annotations.media.Schema;

@JsonPropertyOrder({"tokenUri", "clientId", "clientSecret", "scopes", "clientName", "authorizationGrantType",
        "oauth2Provider", "oauth2ClientRegistrationId", "authenticationScheme"})
interface SolaceAuthOAuthSchema {
    @Schema(title = "Token URI",
            description = "The OAuth2 token URI.",
            requiredMode = Schema.RequiredMode.REQUIRED)
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.provider.solace-oauth2-provider.token-uri")
    String getTokenUri();

    @Schema(title = "Client ID",
            description = "The OAuth2 client-id.",
            requiredMode = Schema.RequiredMode.REQUIRED)
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.registration.solace-oauth2-client.client-id")
    String getClientId();

    // This is the only property declared here that is marked secret; the flattened trust store
    // brings its own secret fields.
    @Schema(title = "Client Secret",
            description = "The OAuth2 client secret.",
            requiredMode = Schema.RequiredMode.REQUIRED)
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.registration.solace-oauth2-client.client-secret",
            sensitivity = SolaceSchemaSensitivity.SECRET)
    String getClientSecret();

    // Scopes are held as one string rather than a list.
    @Schema(title = "Client Scopes",
            description = "The OAuth2 client scope(s).")
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.registration.solace-oauth2-client.scope")
    String getScopes();

    @Schema(title = "OAuth2 Client Name",
            description = "The logical name of the OAuth2 client.")
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.registration.solace-oauth2-client.client-name")
    String getClientName();

    @JsonUnwrapped
    SolaceBinderTrustStoreSchema getTrustStoreSchema();

    // Read-only with a single allowable value, the grant type is fixed at client_credentials, the
    // value the default method returns.
    @Schema(title = "Authorization Grant Type",
            description = "The OAuth2 authorization grant type.",
            requiredMode = Schema.RequiredMode.REQUIRED,
            allowableValues = {"client_credentials"},
            accessMode = Schema.AccessMode.READ_ONLY)
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.registration.solace-oauth2-client.authorization-grant-type",
            visibility = SolaceSchemaVisibility.HIDDEN)
    default String getAuthorizationGrantType() {
        return "client_credentials";
    }

    // This value names the provider entry whose token-uri key is set by getTokenUri, linking the
    // client registration to that token URI.
    @Schema(title = "OAuth2 Provider",
            description = "The OAuth2 provider.",
            requiredMode = Schema.RequiredMode.REQUIRED,
            allowableValues = {"solace-oauth2-provider"},
            accessMode = Schema.AccessMode.READ_ONLY)
    @SolacePropertySchema(
            configurationProperty = "spring.security.oauth2.client.registration.solace-oauth2-client.provider",
            visibility = SolaceSchemaVisibility.HIDDEN)
    default String getOauth2Provider() {
        return "solace-oauth2-provider";
    }

    // This matches the solace-oauth2-client segment of the registration keys above, so this
    // setting names the same registration they configure.
    @Schema(title = "OAuth2 Client Registration ID",
            description = "The OAuth2 client registration-id.",
            requiredMode = Schema.RequiredMode.REQUIRED,
            allowableValues = {"solace-oauth2-client"},
            accessMode = Schema.AccessMode.READ_ONLY)
    @SolacePropertySchema(
            configurationProperty = "solace.java.oauth2ClientRegistrationId",
            visibility = SolaceSchemaVisibility.HIDDEN)
    default String getOauth2ClientRegistrationId() {
        return "solace-oauth2-client";
    }

    // Pins the scheme to OAuth2, the value for which SolaceBinderBaseSchema applies this schema.
    @Schema(allowableValues = {"AUTHENTICATION_SCHEME_OAUTH2"}, requiredMode = Schema.RequiredMode.REQUIRED)
    String getAuthenticationScheme();
}
