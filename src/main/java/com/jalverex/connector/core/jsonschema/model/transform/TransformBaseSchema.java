/*
 * Describes a transform's configuration as schema interfaces: a required transform expression and
 * source and target payload content types, each limited to two values with a default. The source
 * and target getters are typed by plain nested interfaces with default values. Separate shape
 * interfaces restate those payloads with stricter requirements. They are referenced only from
 * conditions on an empty annotation carrier, which is flattened into the parent object. Together
 * they tie the two content types to each other.
 */
package com.jalverex.connector.core.jsonschema.model.transform;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaConditions;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;

import io.swagger.v3.oas.annotations.media.Schema;

public interface TransformBaseSchema {

    /**
     * Only the transform string lives here, marked required, so an object built against this shape
     * must carry it.
     */
    interface Expression {
        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        String getTransform();
    }

    interface SourcePayload {
        /**
         * Accepts just the two listed media types; with no configured value the default is the
         * unspecified type.
         */
        @Schema(allowableValues = {"application/vnd.solace.micro-integration.unspecified", "application/json"})
        @SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.transform.source-payload.content-type")
        default String getContentType() {
            return "application/vnd.solace.micro-integration.unspecified";
        }
    }

    /**
     * Mirrors the source payload with its own property path, so source and target can be set
     * independently before the conditions below pair them.
     */
    interface TargetPayload {
        @Schema(allowableValues = {"application/vnd.solace.micro-integration.unspecified", "application/json"})
        @SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.transform.target-payload.content-type")
        default String getContentType() {
            return "application/vnd.solace.micro-integration.unspecified";
        }
    }

    /**
     * Jackson's unwrapping flattens this value into the parent, and TypeAnnotations has no
     * getters, so it adds no properties and serves only to attach its class-level conditions.
     */
    @JsonUnwrapped
    TypeAnnotations getTypeAnnotations();

    SourcePayload getSourcePayload();

    TargetPayload getTargetPayload();

    // Source and target payload content types must be either both unspecified or both given
    @SchemaConditions({
            // Triggered when either payload matches the unspecified shape, then both must; the
            // second condition does the same for a content type that is simply present, for
            // example source "application/json" forces target to have a content type too.
            @SchemaCondition(
                    ifAnyOf = {DefineSourcePayloadContentTypeIsUnspecified.class, DefineTargetPayloadContentTypeIsUnspecified.class},
                    thenAllOf = {DefineSourcePayloadContentTypeIsUnspecified.class, DefineTargetPayloadContentTypeIsUnspecified.class}
            ),
            @SchemaCondition(
                    ifAnyOf = {DefineSourcePayloadContentTypeIsRequired.class, DefineTargetPayloadContentTypeIsRequired.class},
                    thenAllOf = {DefineSourcePayloadContentTypeIsRequired.class, DefineTargetPayloadContentTypeIsRequired.class}
            )
    })
    interface TypeAnnotations {}


    ///////// Source payload

    interface DefineSourcePayloadContentTypeIsUnspecified {

        /**
         * Reuses the shared unspecified shape under the source payload key; the target variants
         * below differ only in that key.
         */
        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        DefinePayloadContentTypeIsUnspecified getSourcePayload();

    }
    interface DefineSourcePayloadContentTypeIsRequired {

        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        DefinePayloadContentTypeIsRequired getSourcePayload();

    }

    ///////// Target payload

    interface DefineTargetPayloadContentTypeIsUnspecified {

        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        DefinePayloadContentTypeIsUnspecified getTargetPayload();
    }
    interface DefineTargetPayloadContentTypeIsRequired {

        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        DefinePayloadContentTypeIsRequired getTargetPayload();
    }


    ///////// Any payload

    interface DefinePayloadContentTypeIsUnspecified {

        /**
         * A single allowable value pins the content type, so this shape matches only an explicit
         * unspecified type, not an absent one.
         */
        @Schema(requiredMode = Schema.RequiredMode.REQUIRED, allowableValues = "application/vnd.solace.micro-integration.unspecified")
        String getContentType();
    }
    /**
     * Only presence is required here; any string, including the unspecified type, satisfies this
     * shape.
     */
    interface DefinePayloadContentTypeIsRequired {

        @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
        String getContentType();
    }

}
