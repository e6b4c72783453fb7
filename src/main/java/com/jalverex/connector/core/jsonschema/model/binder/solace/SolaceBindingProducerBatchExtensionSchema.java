/*
 * Declares the Solace producer's transacted option as a schema getter, mapped to a per-binding
 * configuration property whose path embeds a {{core.bindingId}} placeholder. It carries no state;
 * the default method supplies the value used when nothing is configured.
 */
package com.jalverex.connector.core.jsonschema.model.binder.solace;

import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;

import io.swagger.v3.oas.annotations.media.Schema;

public interface SolaceBindingProducerBatchExtensionSchema {

    @Schema(
            title = "Transacted",
            description =
                    "Specifies whether messages are published within a local transaction. When set to true, the Solace producer" +
                    " publishes each batch within a local transaction that provides protection against duplicates in case of" +
                    " failures. Using a local transaction guarantees that either all messages in a batch are successfully published" +
                    " or none of the messages in the batch are published. However, this approach increases resource usage and" +
                    " overhead on the event broker. When set to false, the Solace producer sequentially publishes messages" +
                    " within a batch. If a publishing error occurs, the entire batch is returned to the source for reprocessing." +
                    " Since the entire batch is reprocessed, messages in the batch that were already published are re-published," +
                    " resulting in duplicate messages.")
    @SolacePropertySchema(configurationProperty =
                                  "spring.cloud.stream.solace.bindings.{{core.bindingId}}.producer.transacted")
    default boolean getTransacted() {
        // False means batches are published one message at a time, outside a local transaction,
        // unless a configuration turns transactions on.
        return false;
    }

}
