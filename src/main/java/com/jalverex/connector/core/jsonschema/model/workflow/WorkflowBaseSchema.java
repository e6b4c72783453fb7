/*
 * Declares the workflow's name as a schema getter mapped to a per-workflow configuration property
 * and marked hidden.
 */
package com.jalverex.connector.core.jsonschema.model.workflow;

import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;

import io.swagger.v3.oas.annotations.media.Schema;

public interface WorkflowBaseSchema {

    /**
     * No default is given, so the name has a value only if one is configured.
     */
    @Schema(
            title = "Name",
            description = "A human-readable name for this workflow.")
    @SolacePropertySchema(
            configurationProperty = "solace.connector.workflows.{{core.workflowId}}.name",
            visibility = SolaceSchemaVisibility.HIDDEN)
    String getName();
}
