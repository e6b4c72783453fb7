/*
 * Defines the JSON Schema for a consumer binding: a fixed binder value, a required destination, an
 * optional selector of up to 2000 characters and an endpoint type. Each has a configuration key
 * templated by {{core.bindingId}}. The endpoint type decides how the destination is checked.
 * TypeAnnotations, unwrapped into the root, carries two conditions that apply the queue rules for
 * QUEUE and the topic endpoint rules for TOPIC_ENDPOINT. The destination is declared here without
 * title, length or pattern; those come from the chosen branch.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaConditions;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;
import com.jalverex.spring.cloud.stream.binder.util.EndpointType;

import io.swagger.v3.oas.annotations.media.Schema;

public interface SolaceBindingConsumerBaseSchema {
    @JsonUnwrapped
    TypeAnnotations getTypeAnnotations();

    /**
     * Read-only, hidden and limited to solace, so the binder entry for this binding is fixed.
     */
    @Schema(title = "Binder",
            description = "The identifier for the event broker service.", allowableValues = {"solace"},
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

    @Schema(title = "Message selector", maxLength = 2000,
        description = "Enables message filtering per endpoint")
    @SolacePropertySchema(configurationProperty = "spring.cloud.stream.bindings.{{core.bindingId}}.consumer.selector")
    String getSelector();

    /**
     * The default method returns QUEUE, matching the default stated in the description.
     */
    @Schema(title = "Endpoint Type",
            description = "Select TOPIC_ENDPOINT or QUEUE for the topic endpoint destination or the name of the queue, respectively. Default value is QUEUE.",
            allowableValues = {"QUEUE", "TOPIC_ENDPOINT"})
    @SolacePropertySchema(configurationProperty = "spring.cloud.stream.solace.bindings.{{core.bindingId}}.consumer.endpoint-type")
    default EndpointType getEndpointType() {
        return EndpointType.QUEUE;
    }

    @SchemaConditions({
            @SchemaCondition(
                    ifAllOf = OnConditionEndpointTypeQueue.class,
                    thenAllOf = DefineEndpointTypeQueue.class),
            @SchemaCondition(
                    ifAllOf = OnConditionEndpointTypeTopic.class,
                    thenAllOf = DefineEndpointTypeTopic.class),
    })
    interface TypeAnnotations { }

    /**
     * Queue rules allow at most 200 characters and no comma, apostrophe, angle bracket, asterisk,
     * question mark, ampersand or semicolon. Slashes may appear only singly and not at either end.
     * For example, in/orders passes, while /orders, in//orders and in*orders fail.
     */
    interface DefineEndpointTypeQueue {
        @Schema(
                title = "Queue Name",
                description = "The name of the queue to receive from.",
                maxLength = 200,
                pattern = "^[^,/'<>*?&;](?:(?:[^,/'<>*?&;]*(?:\\/(?!\\/))?)*[^,/'<>*?&;])?$"
        )
        String getDestination();
    }

    /**
     * Same character and slash rules as the queue, with the length limit raised to 250 for topic
     * endpoints.
     */
    interface DefineEndpointTypeTopic {
        @Schema(
                title = "Topic Name",
                description = "The name of the topic endpoint to receive from.",
                maxLength = 250,
                pattern = "^[^,/'<>*?&;](?:(?:[^,/'<>*?&;]*(?:\\/(?!\\/))?)*[^,/'<>*?&;])?$"
        )
        String getDestination();
    }

    interface OnConditionEndpointTypeQueue {
        @Schema(allowableValues = { "QUEUE" })
        EndpointType getEndpointType();
    }

    interface OnConditionEndpointTypeTopic {
        @Schema(allowableValues = { "TOPIC_ENDPOINT" })
        EndpointType getEndpointType();
    }
}
