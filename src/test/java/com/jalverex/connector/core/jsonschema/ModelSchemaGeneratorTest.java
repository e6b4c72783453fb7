/*
 * Generates the schemas of model interfaces and checks sample JSON documents against them with the
 * networknt validator for draft 2020-12, asserting both accepted and refused documents. The last
 * test reads the schema nodes directly for what validation does not check: property order,
 * defaults, the custom x-solace-property keyword, contentMediaType and readOnly. Every document
 * goes through the same helpers, which regenerate the schema on each call.
 */
package com.jalverex.connector.core.jsonschema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBinderBaseSchema;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBindingConsumerBaseSchema;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBindingProducerBaseSchema;
import com.jalverex.connector.core.jsonschema.model.binder.solace.SolaceBindingProducerBatchExtensionSchema;
import com.jalverex.connector.core.jsonschema.model.transform.TransformBaseSchema;
import com.jalverex.connector.core.jsonschema.model.workflow.WorkflowBaseSchema;
import com.jalverex.connector.core.jsonschema.model.workflow.WorkflowErrorsBaseSchema;
import com.jalverex.connector.core.jsonschema.model.workflow.WorkflowErrorsExtensionSchema;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.SpecVersion;
import com.networknt.schema.ValidationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Validates documents against the generated schemas. Documents are written with single quotes.
 */
class ModelSchemaGeneratorTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * The factory's version must match the generator's SchemaVersion.DRAFT_2020_12, so that
     * keywords such as if/then/else and $defs are read as written.
     */
    private static final JsonSchemaFactory FACTORY = JsonSchemaFactory.getInstance(SpecVersion.VersionFlag.V202012);

    /**
     * Every single quote is turned into a double quote, so a document value cannot contain an
     * apostrophe.
     */
    private static Set<ValidationMessage> errors(Class<?> model, String document) throws JsonProcessingException {
        return FACTORY.getSchema(ModelSchemaGenerator.generateSchema(model))
                .validate(MAPPER.readTree(document.replace('\'', '"')));
    }

    private static void assertValid(Class<?> model, String document) throws JsonProcessingException {
        // The comparison is against an empty set, so a failure prints every validation message
        // together with the document.
        assertEquals(Set.of(), errors(model, document), document);
    }

    private static void assertRefused(Class<?> model, String document) throws JsonProcessingException {
        // Only checks that some rule failed, not which one, so a refusal for an unrelated reason
        // would also pass.
        assertFalse(errors(model, document).isEmpty(), document);
    }

    /**
     * A fragment without braces, spliced into each authentication object.
     */
    private static final String CONNECTION = "'host': 'tcps://broker:55443', 'messageVpn': 'default'";

    @Test
    void binderRequiresBasicCredentialsWhenNoSchemeIsGiven() throws JsonProcessingException {
        // With no authenticationScheme, both clientUsername and clientPassword are needed, in line
        // with the AUTHENTICATION_SCHEME_BASIC default asserted further down.
        assertValid(SolaceBinderBaseSchema.class,
                "{'authentication': {" + CONNECTION + ", 'clientUsername': 'user', 'clientPassword': 'secret'}}");
        assertRefused(SolaceBinderBaseSchema.class,
                "{'authentication': {" + CONNECTION + ", 'clientUsername': 'user'}}");
    }

    @Test
    void binderRequiresTheCredentialsOfTheGivenScheme() throws JsonProcessingException {
        String basic = "{'authentication': {" + CONNECTION + ", 'authenticationScheme': 'AUTHENTICATION_SCHEME_BASIC'";
        assertValid(SolaceBinderBaseSchema.class, basic + ", 'clientUsername': 'user', 'clientPassword': 'secret'}}");
        assertRefused(SolaceBinderBaseSchema.class, basic + ", 'clientUsername': 'user'}}");

        String certificate = "{'authentication': {" + CONNECTION
                + ", 'authenticationScheme': 'AUTHENTICATION_SCHEME_CLIENT_CERTIFICATE'";
        assertValid(SolaceBinderBaseSchema.class, certificate + ", 'sslKeyStore': 'a2V5'}}");
        // Under the client-certificate scheme, username and password do not replace sslKeyStore:
        // the document without it is refused.
        assertRefused(SolaceBinderBaseSchema.class, certificate + ", 'clientUsername': 'user', 'clientPassword': 'secret'}}");

        String oauth = "{'authentication': {" + CONNECTION + ", 'authenticationScheme': 'AUTHENTICATION_SCHEME_OAUTH2',"
                + " 'authorizationGrantType': 'client_credentials', 'oauth2Provider': 'solace-oauth2-provider',"
                + " 'oauth2ClientRegistrationId': 'solace-oauth2-client', 'tokenUri': 'https://idp/token', 'clientId': 'id'";
        assertValid(SolaceBinderBaseSchema.class, oauth + ", 'clientSecret': 'secret'}}");
        // The OAuth2 document is refused when only clientSecret is missing.
        assertRefused(SolaceBinderBaseSchema.class, oauth + "}}");
    }

    @Test
    void consumerDestinationFollowsTheQueuePattern() throws JsonProcessingException {
        assertValid(SolaceBindingConsumerBaseSchema.class, "{'binder': 'solace', 'destination': 'orders/new'}");
        // An empty level between two slashes is refused.
        assertRefused(SolaceBindingConsumerBaseSchema.class, "{'binder': 'solace', 'destination': 'orders//new'}");
    }

    @Test
    void consumerDestinationLengthDependsOnTheEndpointType() throws JsonProcessingException {
        // A 230-character name is accepted for TOPIC_ENDPOINT and refused for QUEUE. So the queue
        // limit is below 230, and the topic endpoint limit is at least 230.
        String destination = "'binder': 'solace', 'destination': '" + "q".repeat(230) + "'";
        assertValid(SolaceBindingConsumerBaseSchema.class, "{" + destination + ", 'endpointType': 'TOPIC_ENDPOINT'}");
        assertRefused(SolaceBindingConsumerBaseSchema.class, "{" + destination + ", 'endpointType': 'QUEUE'}");
    }

    @Test
    void producerDestinationFollowsTheDestinationType() throws JsonProcessingException {
        // The same wildcard destination is accepted as a TOPIC and refused as a QUEUE.
        assertValid(SolaceBindingProducerBaseSchema.class,
                "{'binder': 'solace', 'destination': 'orders/*', 'destinationType': 'TOPIC'}");
        assertRefused(SolaceBindingProducerBaseSchema.class,
                "{'binder': 'solace', 'destination': 'orders/*', 'destinationType': 'QUEUE'}");
    }

    @Test
    void batchTransactedIsABoolean() throws JsonProcessingException {
        assertValid(SolaceBindingProducerBatchExtensionSchema.class, "{'transacted': true}");
        // The string 'yes' is not coerced to a boolean.
        assertRefused(SolaceBindingProducerBatchExtensionSchema.class, "{'transacted': 'yes'}");
    }

    @Test
    void transformPayloadsAreBothUnspecifiedOrBothGiven() throws JsonProcessingException {
        assertValid(TransformBaseSchema.class,
                "{'sourcePayload': {'contentType': 'application/json'}, 'targetPayload': {'contentType': 'application/json'}}");
        // An unspecified source payload paired with a specified target is refused. Leaving out
        // both payloads is valid, while giving only targetPayload is refused.
        assertRefused(TransformBaseSchema.class,
                "{'sourcePayload': {'contentType': 'application/vnd.solace.micro-integration.unspecified'},"
                        + " 'targetPayload': {'contentType': 'application/json'}}");
        assertValid(TransformBaseSchema.class, "{}");
        assertRefused(TransformBaseSchema.class, "{'targetPayload': {'contentType': 'application/json'}}");
    }

    @Test
    void workflowNameIsAString() throws JsonProcessingException {
        assertValid(WorkflowBaseSchema.class, "{'name': 'orders'}");
        assertRefused(WorkflowBaseSchema.class, "{'name': 1}");
    }

    @Test
    void workflowErrorsRequireTheirPropertiesOnlyWhenEnabled() throws JsonProcessingException {
        // Disabled sections need no other properties. Enabled retry without them is refused, as is
        // an enabled dead message queue without a destination.
        assertValid(WorkflowErrorsBaseSchema.class, "{'retry': {'enabled': false}, 'deadMessageQueue': {'enabled': false}}");
        assertRefused(WorkflowErrorsBaseSchema.class, "{'retry': {'enabled': true}}");
        assertValid(WorkflowErrorsBaseSchema.class, "{'deadMessageQueue': {'enabled': true, 'binder': 'solace',"
                + " 'destination': 'dmq/orders', 'destinationType': 'QUEUE'}}");
        assertRefused(WorkflowErrorsBaseSchema.class,
                "{'deadMessageQueue': {'enabled': true, 'binder': 'solace', 'destinationType': 'QUEUE'}}");
    }

    @Test
    void workflowErrorsExtensionRequiresAMaxIntervalForDynamicBackOff() throws JsonProcessingException {
        // The prefix is left open so that each case appends its multiplier. A multiplier of 1 is
        // valid without backOffMaxInterval, while 2 needs one: 2 alone is refused, and 2 with
        // 30000 is valid.
        String retry = "{'retry': {'enabled': true, 'maxAttempts': 2, 'backOffInitialInterval': 1000, 'backOffMultiplier': ";
        assertValid(WorkflowErrorsExtensionSchema.class, retry + "1}}");
        assertRefused(WorkflowErrorsExtensionSchema.class, retry + "2}}");
        assertValid(WorkflowErrorsExtensionSchema.class, retry + "2, 'backOffMaxInterval': 30000}}");
    }

    @Test
    void schemaCarriesTheAnnotationsThatValidationDoesNotCheck() {
        JsonNode binder = ModelSchemaGenerator.generateSchema(SolaceBinderBaseSchema.class);
        JsonNode authentication = binder.at("/properties/authentication");
        // fieldNames keeps the object's insertion order, which follows the
        // JacksonOption.RESPECT_JSONPROPERTY_ORDER set in ModelSchemaGenerator. The authentication
        // properties are exactly these four, so the credentials come only from the condition
        // branches.
        List<String> order = new ArrayList<>();
        authentication.get("properties").fieldNames().forEachRemaining(order::add);
        assertEquals(List.of("host", "messageVpn", "solaceClientName", "authenticationScheme"), order);
        assertEquals("AUTHENTICATION_SCHEME_BASIC", authentication.at("/properties/authenticationScheme/default").asText());
        // findValue searches the whole tree and returns the first match, so it finds
        // clientPassword wherever its schema sits, inside properties or a definition.
        assertEquals("{\"configurationProperty\":\"solace.java.client-password\",\"sensitivity\":\"SECRET\"}",
                binder.findValue("clientPassword").get(ModelAnnotationsModule.SOLACE_PROPERTY_KEYWORD).toString());
        JsonNode trustStore = binder.findValue("sslTrustStore");
        assertEquals("application/octet-stream", trustStore.get("contentMediaType").asText());
        assertEquals("JKS", binder.findValue("sslTrustStoreFormat").get("default").asText());
        // Only checks that generateSenderId has an object node as its schema.
        assertTrue(binder.at("/properties/generateSenderId").isObject());

        JsonNode name = ModelSchemaGenerator.generateSchema(WorkflowBaseSchema.class).at("/properties/name");
        assertEquals("{\"configurationProperty\":\"solace.connector.workflows.{{core.workflowId}}.name\",\"visibility\":\"HIDDEN\"}",
                name.get(ModelAnnotationsModule.SOLACE_PROPERTY_KEYWORD).toString());

        JsonNode consumer = ModelSchemaGenerator.generateSchema(SolaceBindingConsumerBaseSchema.class);
        assertTrue(consumer.at("/properties/binder/readOnly").asBoolean());
        assertEquals("QUEUE", consumer.at("/properties/endpointType/default").asText());
        // The two models yield different maxAttempts defaults, 3 and 4, each read through the
        // default method resolver.
        assertEquals(3, ModelSchemaGenerator.generateSchema(WorkflowErrorsBaseSchema.class)
                .findValue("maxAttempts").get("default").asInt());
        assertEquals(4, ModelSchemaGenerator.generateSchema(WorkflowErrorsExtensionSchema.class)
                .findValue("maxAttempts").get("default").asInt());
    }
}
