/*
 * Defines the top-level JSON Schema for binder connection settings: an authentication object plus
 * four boolean message options tagged with their configuration keys. The authentication object
 * holds host, message VPN, client name and scheme, and its annotations choose the scheme-specific
 * schema. When authenticationScheme is present, DefinedAuthenticationScheme tests its value
 * against three OnCondition interfaces and applies the basic, client certificate or OAuth2 schema.
 * Otherwise the basic schema applies.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaConditions;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;

import io.swagger.v3.oas.annotations.media.Schema;

public interface SolaceBinderBaseSchema {
    /**
     * TypeAnnotations is empty, so unwrapping it adds no properties to the root object.
     */
    @JsonUnwrapped
    TypeAnnotations getTypeAnnotations();

    @Schema(title = "Authentication", requiredMode = Schema.RequiredMode.REQUIRED)
    SolaceAuthentication getAuthentication();

    @Schema(
            title = "Generate Receive Timestamps",
            description = "Select to generate a receive timestamp on incoming messages.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.generate_rcv_timestamps")
    boolean getGenerateReceiveTimestamps();

    @Schema(
            title = "Generate Send Timestamps",
            description = "Select to generate a send timestamp in outgoing messages.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.generate_send_timestamps")
    boolean getGenerateSendTimestamps();

    @Schema(
            title = "Generate Sequence Numbers",
            description = "Select to generate a sequence number in outgoing messages.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.generate_sequence_numbers")
    boolean getGenerateSequenceNumbers();

    @Schema(
            title = "Generate SenderID",
            description = "Select to include the client name in the SenderID message header parameter.")
    @SolacePropertySchema(configurationProperty = "solace.java.api-properties.generate_sender_id")
    boolean getGenerateSenderId();

    interface TypeAnnotations { }

    /**
     * Outer condition: if the scheme property is present, the nested per-scheme conditions apply.
     * If it is absent, SolaceAuthBasicSchema applies, so omitting the scheme gives the same
     * requirements as choosing basic, which is also the getter's default.
     */
    @SchemaCondition(
            ifAllOf = SolaceAuthentication.OnConditionAuthenticationSchemeRequired.class,
            thenAllOf = SolaceAuthentication.DefinedAuthenticationScheme.class,
            elseAllOf = SolaceAuthBasicSchema.class)
    @JsonPropertyOrder({"host", "messageVpn", "solaceClientName", "authenticationScheme"})
    interface SolaceAuthentication {
        // Each condition tests one exact scheme value, and the three values are the ones
        // getAuthenticationScheme allows, so each allowed value matches exactly one branch. For
        // example, AUTHENTICATION_SCHEME_OAUTH2 satisfies only
        // OnConditionAuthenticationSchemeOAuth2 and brings in SolaceAuthOAuthSchema.
        @SchemaConditions({
                @SchemaCondition(
                        ifAllOf = OnConditionAuthenticationSchemeBasic.class,
                        thenAllOf = SolaceAuthBasicSchema.class),
                @SchemaCondition(
                        ifAllOf = OnConditionAuthenticationSchemeClientCertificate.class,
                        thenAllOf = SolaceAuthClientCertificateSchema.class),
                @SchemaCondition(
                        ifAllOf = OnConditionAuthenticationSchemeOAuth2.class,
                        thenAllOf = SolaceAuthOAuthSchema.class),
        })
        interface DefinedAuthenticationScheme { }

        @Schema(title = "Host",
                description = "The host URI of the event broker, such as tcps://myhost:55443.", requiredMode = Schema.RequiredMode.REQUIRED)
        @SolacePropertySchema(configurationProperty = "solace.java.host")
        String getHost();

        @Schema(title = "Message VPN",
                description =  "The name of the Message VPN to connect to on the event broker service.", requiredMode = Schema.RequiredMode.REQUIRED, maxLength = 32)
        @SolacePropertySchema(configurationProperty = "solace.java.msg-vpn")
        String getMessageVpn();

        // The name must start and end with a word character, hyphen or #, and may contain only
        // single slashes. So a/b-1 passes, while /a, a/ and a//b fail.
        @Schema(title = "Client Name",
                description = "A unique client name to use to register to the event broker service.",
                maxLength = 160,
                pattern = "^[\\w\\-#](?:(?:[\\w\\-#]*(?:\\/(?!\\/))?)*[\\w\\-#])?$")
        @SolacePropertySchema(configurationProperty = "solace.java.api-properties.client_name")
        String getSolaceClientName();

        // Returns basic when not overridden, the same requirements the else branch applies when no
        // scheme is given.
        @Schema(title = "Authentication Scheme",
                description = "The authentication scheme.",
                allowableValues = {"AUTHENTICATION_SCHEME_BASIC", "AUTHENTICATION_SCHEME_CLIENT_CERTIFICATE", "AUTHENTICATION_SCHEME_OAUTH2"})
        @SolacePropertySchema(configurationProperty = "solace.java.api-properties.AUTHENTICATION_SCHEME")
        default String getAuthenticationScheme() {
            return "AUTHENTICATION_SCHEME_BASIC";
        }

        // Used only as the if part of the outer condition: its one constraint makes the test true
        // exactly when authenticationScheme is supplied.
        interface OnConditionAuthenticationSchemeRequired {
            @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
            String getAuthenticationScheme();
        }

        interface OnConditionAuthenticationSchemeBasic {
            @Schema(allowableValues = "AUTHENTICATION_SCHEME_BASIC")
            String getAuthenticationScheme();
        }

        interface OnConditionAuthenticationSchemeClientCertificate {
            @Schema(allowableValues = "AUTHENTICATION_SCHEME_CLIENT_CERTIFICATE")
            String getAuthenticationScheme();
        }

        interface OnConditionAuthenticationSchemeOAuth2 {
            @Schema(allowableValues = "AUTHENTICATION_SCHEME_OAUTH2")
            String getAuthenticationScheme();
        }
    }
}
