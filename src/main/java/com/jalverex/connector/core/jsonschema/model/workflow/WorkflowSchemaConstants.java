/*
 * Holds the DMQ binding-id template shared by workflow DMQ property paths.
 */
package com.jalverex.connector.core.jsonschema.model.workflow;

final class WorkflowSchemaConstants {

    static final String DMQ_BINDING_ID_TEMPLATE = "dmq-output-{{core.workflowId}}";

    private WorkflowSchemaConstants() {}
}
