/*
 * Defines the JSON Schema for a producer binding: a fixed binder value, a required destination and
 * a destination type defaulting to TOPIC, with configuration keys templated by {{core.bindingId}}.
 * TypeAnnotations, unwrapped into the root, holds two conditions. They give the destination the
 * queue title, length and pattern when the type is QUEUE, and the topic ones when it is TOPIC. The
 * layout mirrors the consumer schema, but the destination rules differ.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaConditions;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;
import com.jalverex.spring.cloud.stream.binder.util.DestinationType;

import io.swagger.v3.oas.annotations.media.Schema;

public interface SolaceBindingProducerBaseSchema {
    @JsonUnwrapped
    TypeAnnotations getTypeAnnotations();

    @Schema(title = "Binder",
            description = "The binder type for the connector.",
            allowableValues = {"solace"},
            accessMode = Schema.AccessMode.READ_ONLY,
            requiredMode = Schema.RequiredMode.REQUIRED
    )
    @SolacePropertySchema(
            configurationProperty = "spring.cloud.stream.bindings.{{core.bindingId}}.binder",
            visibility = SolaceSchemaVisibility.HIDDEN
    )
    default String getBinder() {
        return "solace";
    }

    @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
    @SolacePropertySchema(configurationProperty = "spring.cloud.stream.bindings.{{core.bindingId}}.destination")
    String getDestination();

    /**
     * Defaults to TOPIC, unlike the consumer schema, whose endpoint type defaults to QUEUE.
     */
    @Schema(title = "Destination Type",
            description = "Select TOPIC or QUEUE for the topic destination or the name of the queue, respectively.",
            allowableValues = {"QUEUE", "TOPIC"})
    @SolacePropertySchema(configurationProperty = "spring.cloud.stream.solace.bindings.{{core.bindingId}}.producer.destination-type")
    default DestinationType getDestinationType() {
        return DestinationType.TOPIC;
    }

    @SchemaConditions({
            @SchemaCondition(
                    ifAllOf = OnConditionDestinationTypeQueue.class,
                    thenAllOf = DefineDestinationQueue.class),
            @SchemaCondition(
                    ifAllOf = OnConditionDestinationTypeTopic.class,
                    thenAllOf = DefineDestinationTopic.class),
    })
    interface TypeAnnotations { }

    /**
     * Queue names of up to 200 characters may not contain an apostrophe, angle bracket, asterisk,
     * question mark, ampersand or semicolon. Unlike the consumer queue pattern, a comma is
     * allowed, so out,a passes here. A slash may appear only singly and not at either end.
     */
    interface DefineDestinationQueue {
        @Schema(
                title = "Queue Name",
                description = "The name of the queue to publish to. Alternatively, you can set a Smart Topic Destination on the Mapping step, which will override this destination.",
                maxLength = 200,
                pattern = "^[^/'<>*?&;](?:(?:[^/'<>*?&;]*(?:\\/(?!\\/))?)*[^/'<>*?&;])?$"
        )
        String getDestination();
    }

    interface DefineDestinationTopic {
        @Schema(
                title = "Topic Name",
                description = "The name of the topic to publish to. Alternatively, you can set a Smart Topic Destination on the Mapping step, which will override this destination.",
                maxLength = 250,
                pattern = "^[^/](?:(?:[^/]*(?:\\/(?!\\/))?)*[^/])?$"
        )
        String getDestination();
    }

    interface OnConditionDestinationTypeQueue {
        @Schema(allowableValues = {"QUEUE"})
        DestinationType getDestinationType();
    }

    interface OnConditionDestinationTypeTopic {
        @Schema(allowableValues = {"TOPIC"})
        DestinationType getDestinationType();
    }
}
