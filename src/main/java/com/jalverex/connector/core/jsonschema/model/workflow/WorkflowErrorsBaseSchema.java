/*
 * Declares, through annotated interface getters, the JSON schema for a flow's error handling: a
 * retry block and a dead message queue block. Each block has an enabled flag that defaults to
 * false. Each also has an empty nested TypeAnnotations type whose SchemaCondition pairs an
 * "enabled is true" condition interface with an interface of further settings. Every setting maps
 * to a configuration property key containing the {{core.workflowId}} placeholder, so each flow
 * gets its own keys.
 */
package com.jalverex.connector.core.jsonschema.model.workflow;

import static com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility.HIDDEN;
import static io.swagger.v3.oas.annotations.media.Schema.AccessMode.READ_ONLY;
import static io.swagger.v3.oas.annotations.media.Schema.RequiredMode.REQUIRED;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.spring.cloud.stream.binder.util.DestinationType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.AssertTrue;

/**
 * Specifies base schema attributes for Workflow Errors.
 *
 */
public interface WorkflowErrorsBaseSchema {

	@Schema(
			title = "Retry Configuration",
			description = "The configuration for retry behavior."
	)
	RetryConfiguration getRetry();

	@Schema(
			title = "Flow DMQ Configuration",
			description = "The configuration for the dead message queue (DMQ) for this Flow."
	)
	DeadMessageQueueConfiguration getDeadMessageQueue();

	/**
	 * Specifies the retry schema attributes.
	 */
	interface RetryConfiguration {
		@JsonUnwrapped
		TypeAnnotations getTypeAnnotations();

		@Schema(
				title = "Enable Retry",
				description = "Select to enable retry for this Flow.",
				requiredMode = REQUIRED
		)
		@SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.enabled")
		default Boolean getEnabled() {
			// With the default false, the condition declared in OnConditionRetryEnabled is not
			// met.
			return false;
		}

		@SchemaCondition(
				ifAllOf = OnConditionRetryEnabled.class,
				thenAllOf = DefineRetryProperties.class
		)
		interface TypeAnnotations {}

		interface OnConditionRetryEnabled {
			@Schema(requiredMode = REQUIRED)
			@AssertTrue
			Boolean getEnabled();
		}

		interface DefineRetryProperties {

			@Schema(
					title = "Max Attempts",
					description = "The maximum number of retry attempts for this Flow.",
					minimum = "1",
					requiredMode = REQUIRED
			)
			@SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.max-attempts")
			default Integer getMaxAttempts() {
				// The schema minimum of 1 rejects 0 or negative attempts.
				return 3;
			}

			@Schema(
					title = "Initial Backoff Interval",
					description = "The initial backoff interval in milliseconds for this Flow.",
					minimum = "0",
					requiredMode = REQUIRED
			)
			@SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.backoff-initial-interval")
			default Integer getBackoffInitialInterval() {
				return 1000;
			}

			@Schema(
					title = "Backoff Multiplier",
					description = "The multiplier for exponential backoff for this Flow.",
					minimum = "1.0",
					requiredMode = REQUIRED
			)
			@SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.backoff-multiplier")
			default Double getBackoffMultiplier() {
				// With these defaults, a backoff that starts at 1000 ms and multiplies by 2.0
				// gives 1000, 2000 and 4000 ms; the next step, 8000 ms, is above the 5000 ms
				// maximum.
				return 2.0;
			}

			@Schema(
					title = "Max Backoff Interval",
					description = "The maximum backoff interval in milliseconds for this Flow.",
					minimum = "0",
					requiredMode = REQUIRED
			)
			@SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.retry.backoff-max-interval")
			default Integer getBackoffMaxInterval() {
				return 5000;
			}
		}
	}

	/**
	 * Specifies the dead message queue schema attributes.
	 */
	interface DeadMessageQueueConfiguration {
		@JsonUnwrapped
		TypeAnnotations getTypeAnnotations();

		@Schema(
				title = "Enable Flow DMQ",
				description = "Select to enable a dead message queue for this Flow.",
				requiredMode = REQUIRED
		)
		@SolacePropertySchema(configurationProperty = "solace.connector.workflows.{{core.workflowId}}.dead-message-queue.enabled")
		default Boolean getEnabled() {
			// Disabled by default, so the required DMQ destination is part of the condition's
			// then-branch and not of the base object.
			return false;
		}

		@SchemaCondition(
				ifAllOf = OnConditionDmqEnabled.class,
				thenAllOf = DefineDmqProperties.class
		)
		interface TypeAnnotations {}

		interface OnConditionDmqEnabled {
			/**
			 * Mirrors the retry condition: matches only when the DMQ enabled flag is true.
			 */
			@Schema(requiredMode = REQUIRED)
			@AssertTrue
			Boolean getEnabled();
		}
		interface DefineDmqProperties {
			@Schema(
					title = "Binder",
					description = "The binder type for the DMQ binding for the specified Flow.",
					accessMode = READ_ONLY,
					allowableValues = "solace",
					requiredMode = REQUIRED
			)
			@SolacePropertySchema(
					configurationProperty = "spring.cloud.stream.bindings.dmq-output-{{core.workflowId}}.binder",
                    visibility = HIDDEN
			)
			default String getBinder() {
				// This default is the single allowable value, and the schema marks it read-only;
				// HIDDEN visibility is set on its property mapping.
				return "solace";
			}

			/**
			 * The pattern forbids the characters / ' < > * ? & ; at the start and end and all of
			 * them except / in between. Inside, a slash is allowed only when the next character is
			 * not another slash. So "a/b" passes, while "/a", "a//b" and "a/" fail. The name may
			 * be at most 200 characters.
			 */
			@Schema(
					title = "DMQ Destination",
					description = "The name of this Flow's dead message queue.",
					maxLength = 200,
					pattern = "^[^/'<>*?&;](?:(?:[^/'<>*?&;]*(?:\\/(?!\\/))?)*[^/'<>*?&;])?$",
					requiredMode = REQUIRED
			)
			@SolacePropertySchema(
					configurationProperty = "spring.cloud.stream.bindings.dmq-output-{{core.workflowId}}.destination"
			)
			String getDestination();

			/**
			 * This key uses the spring.cloud.stream.solace bindings prefix, unlike the binder and
			 * destination keys. QUEUE is the only allowable value, and the schema marks it
			 * read-only.
			 */
			@Schema(
					title = "Destination Type",
					description = "Select TOPIC or QUEUE for the topic destination or the name of the queue, respectively.",
					requiredMode = REQUIRED,
					accessMode = READ_ONLY,
					allowableValues = "QUEUE"
			)
			@SolacePropertySchema(
					configurationProperty = "spring.cloud.stream.solace.bindings.dmq-output-{{core.workflowId}}.producer.destination-type",
                    visibility = HIDDEN
			)
			default DestinationType getDestinationType() {
				return DestinationType.QUEUE;
			}
		}
	}
}
