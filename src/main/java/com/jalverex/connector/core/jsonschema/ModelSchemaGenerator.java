package com.jalverex.connector.core.jsonschema;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.victools.jsonschema.generator.Option;
import com.github.victools.jsonschema.generator.OptionPreset;
import com.github.victools.jsonschema.generator.SchemaGenerator;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;
import com.github.victools.jsonschema.generator.SchemaVersion;
import com.github.victools.jsonschema.module.jackson.JacksonModule;
import com.github.victools.jsonschema.module.jackson.JacksonOption;
import com.github.victools.jsonschema.module.jakarta.validation.JakartaValidationModule;
import com.github.victools.jsonschema.module.swagger2.Swagger2Module;

/**
 * Turns a model interface into its JSON Schema (draft 2020-12).
 */
public final class ModelSchemaGenerator {

    private static final SchemaGenerator GENERATOR = new SchemaGenerator(
            new SchemaGeneratorConfigBuilder(SchemaVersion.DRAFT_2020_12, OptionPreset.PLAIN_JSON)
                    // the models are interfaces: their getters are the properties
                    .with(Option.NONSTATIC_NONVOID_NONGETTER_METHODS, Option.FIELDS_DERIVED_FROM_ARGUMENTFREE_METHODS)
                    .with(new JacksonModule(JacksonOption.RESPECT_JSONPROPERTY_ORDER))
                    .with(new Swagger2Module())
                    .with(new JakartaValidationModule())
                    .with(new ModelAnnotationsModule())
                    .build());

    private ModelSchemaGenerator() {}

    /**
     * @param modelClass a model interface
     * @return its JSON Schema
     */
    public static ObjectNode generateSchema(Class<?> modelClass) {
        return GENERATOR.generateSchema(modelClass);
    }

    /**
     * Prints the schema of the model class named by the one argument.
     */
    public static void main(String[] args) throws ClassNotFoundException {
        System.out.println(generateSchema(Class.forName(args[0])).toPrettyString());
    }
}
