/*
 * Declares a workflow's error handling as schema interfaces: a retry block and a dead message
 * queue block, each with an enabled flag defaulting to false. Each block flattens an empty
 * annotation carrier whose condition requires its detail properties only when the flag is true.
 * For retry, a second condition chooses between constant and dynamic backoff fields by whether the
 * multiplier equals 1. The three DMQ properties share one binding id built from the template in
 * WorkflowSchemaConstants, so they configure the same output binding.
 */
package com.jalverex.connector.core.jsonschema.model.workflow;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;
import com.jalverex.spring.cloud.stream.binder.util.DestinationType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.AssertTrue;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

public interface WorkflowErrorsExtensionSchema {

    @Schema(
            title = "Retry Configuration",
            description = "The configuration for retry behavior.")
    RetryConfiguration getRetry();

    @Schema(
            title = "Flow DMQ Configuration",
            description = "The configuration for the dead message queue (DMQ) for this Flow.")
    DeadMessageQueueConfiguration getDeadMessageQueue();

    interface RetryConfiguration {

        /**
         * The carrier has no getters, so unwrapping adds no fields and only contributes the
         * condition below.
         */
        @JsonUnwrapped
        TypeAnnotations getTypeAnnotations();

        /**
         * Required yet defaulted to false, so an object without an explicit true never triggers
         * the retry condition.
         */
        @Schema(
                title = "Enable Retry",
                description = "Select to enable retry for this Flow.",
                requiredMode = Schema.RequiredMode.REQUIRED)
        @SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.enabled")
        default Boolean getEnabled() {
            return false;
        }

        /**
         * Pairs the enabled-true shape with the retry properties, so attempts, multiplier and
         * intervals are demanded only when retry is on.
         */
        @SchemaCondition(
                ifAllOf = OnConditionRetryEnabled.class,
                thenAllOf = DefineRetryProperties.class
        )
        interface TypeAnnotations {}

        /**
         * AssertTrue plus required makes this shape match only a present enabled flag equal to
         * true; false or absent fails it.
         */
        interface OnConditionRetryEnabled {

            @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
            @AssertTrue
            Boolean getEnabled();
        }

        /**
         * Min 1 and Max 1 together accept only 1.0; a multiplier such as 2.0 fails this shape and
         * selects the dynamic branch.
         */
        interface OnConditionMultiplierIs1 {
            @Min(1L)
            @Max(1L)
            Double getBackOffMultiplier();
        }

        // A multiplier of 1 means constant backoff, anything else means dynamic backoff
        @JsonPropertyOrder({"maxAttempts", "backOffMultiplier", "backOffInitialInterval", "backOffMaxInterval"})
        @SchemaCondition(
                ifAllOf = OnConditionMultiplierIs1.class,
                thenAllOf = DefineRetryConstantBackOffProperties.class,
                elseAllOf = DefineRetryDynamicBackOffProperties.class
        )
        interface DefineRetryProperties {

            // At least one attempt; the default is four.
            @Schema(
                    title = "Max Attempts",
                    description = "The maximum number of retry attempts for this Flow.",
                    minimum = "1",
                    requiredMode = Schema.RequiredMode.REQUIRED)
            @SolacePropertySchema(
                    configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.max-attempts")
            default Integer getMaxAttempts() {
                return 4;
            }

            // The minimum of 1.0 keeps the multiplier from shrinking intervals; the default 1.0
            // matches the constant condition, so by default no max interval is demanded.
            @Schema(
                    title = "Backoff Multiplier",
                    description = "The multiplier for exponential backoff for this Flow.",
                    minimum = "1.0",
                    requiredMode = Schema.RequiredMode.REQUIRED)
            @SolacePropertySchema(
                    configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.back-off-multiplier")
            default Double getBackOffMultiplier() {
                return 1.0;
            }

            // Declared here with its minimum and default of 1000 ms; the two branch shapes below
            // only retitle it.
            @Schema(
                    minimum = "1",
                    requiredMode = Schema.RequiredMode.REQUIRED)
            @SolacePropertySchema(
                    configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.back-off-initial-interval")
            default Integer getBackOffInitialInterval() {
                return 1000;
            }

        }

        /**
         * Adds no requirements of its own, only a title, so constant backoff needs nothing beyond
         * the base retry properties.
         */
        interface DefineRetryConstantBackOffProperties {

            @Schema(
                    title = "Backoff Interval",
                    description = "The backoff interval in milliseconds for this Flow.")
            Integer getBackOffInitialInterval();
        }

        /**
         * Adds the required max interval on top of the retitled initial interval; for multiplier
         * 2.0 an object must supply backOffMaxInterval or take the 30000 ms default.
         */
        interface DefineRetryDynamicBackOffProperties {

            @Schema(
                    title = "Initial Backoff Interval",
                    description = "The initial backoff interval in milliseconds for this Flow.")
            Integer getBackOffInitialInterval();

            @Schema(
                    title = "Max Backoff Interval",
                    description = "The maximum backoff interval in milliseconds for this Flow.",
                    minimum = "1",
                    requiredMode = Schema.RequiredMode.REQUIRED)
            @SolacePropertySchema(
                    configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.back-off-max-interval")
            default Integer getBackOffMaxInterval() {
                return 30000;
            }
        }
    }

    /**
     * Structured like the retry block: a defaulted enabled flag plus an unwrapped carrier whose
     * condition adds the DMQ properties when enabled is true.
     */
    interface DeadMessageQueueConfiguration {

        @JsonUnwrapped
        TypeAnnotations getTypeAnnotations();

        @Schema(
                title = "Enable Flow DMQ",
                description = "Select to enable a dead message queue for this Flow.",
                requiredMode = Schema.RequiredMode.REQUIRED)
        @SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.dead-message-queue.enabled")
        default Boolean getEnabled() {
            return false;
        }

        @SchemaCondition(
                ifAllOf = OnConditionDmqEnabled.class,
                thenAllOf = DefineDmqProperties.class
        )
        interface TypeAnnotations {}

        interface OnConditionDmqEnabled {

            @Schema(requiredMode = Schema.RequiredMode.REQUIRED)
            @AssertTrue
            Boolean getEnabled();

        }

        /**
         * Binder and destination type are read-only with a single allowed value and hidden, so
         * only the destination is left to set.
         */
        interface DefineDmqProperties {
            /**
             * Only "solace" is allowed, and the default supplies it.
             */
            @Schema(
                    title = "Binder",
                    description = "The binder type for the DMQ binding for the specified Flow.",
                    accessMode = Schema.AccessMode.READ_ONLY,
                    allowableValues = "solace",
                    requiredMode = Schema.RequiredMode.REQUIRED)
            @SolacePropertySchema(configurationProperty = "spring.cloud.stream.bindings." + WorkflowSchemaConstants.DMQ_BINDING_ID_TEMPLATE + ".binder",
                    visibility = SolaceSchemaVisibility.HIDDEN)
            default String getBinder() {
                return "solace";
            }

            /**
             * Up to 200 characters; the pattern bars / ' < > * ? & ; at the start and end and bars
             * two slashes in a row, so "a/b" passes but "a//b" and "a/" fail.
             */
            @Schema(
                    title = "DMQ Destination",
                    description = "The name of this Flow's dead message queue.",
                    maxLength = 200,
                    pattern = "^[^/'<>*?&;](?:(?:[^/'<>*?&;]*(?:\\/(?!\\/))?)*[^/'<>*?&;])?$",
                    requiredMode = Schema.RequiredMode.REQUIRED)
            @SolacePropertySchema(
                    configurationProperty = "spring.cloud.stream.bindings." + WorkflowSchemaConstants.DMQ_BINDING_ID_TEMPLATE + ".destination")
            String getDestination();

            /**
             * Only QUEUE is allowed, and the default returns it, so the DMQ binding always
             * produces to a queue.
             */
            @Schema(
                    title = "Destination Type",
                    description =
                            "Select TOPIC or QUEUE for the topic destination or the name of the queue, respectively.",
                    requiredMode = Schema.RequiredMode.REQUIRED,
                    accessMode = Schema.AccessMode.READ_ONLY,
                    allowableValues = "QUEUE")
            @SolacePropertySchema(
                    configurationProperty = "spring.cloud.stream.solace.bindings." + WorkflowSchemaConstants.DMQ_BINDING_ID_TEMPLATE + ".producer.destination-type",
                    visibility = SolaceSchemaVisibility.HIDDEN)
            default DestinationType getDestinationType() {
                return DestinationType.QUEUE;
            }
        }
    }
}
