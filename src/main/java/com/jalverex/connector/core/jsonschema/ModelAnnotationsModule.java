/*
 * Adds to the generated JSON Schema what the model interfaces declare through their default
 * methods and their own annotations. For each method-backed property, it takes the default from
 * the interface's default method body and writes contentMediaType and an x-solace-property object.
 * For each type, it turns every SchemaCondition into an if/then/else entry of allOf that
 * references the schemas of the named classes. The hooks are registered once in
 * applyToConfigBuilder and then run during generation, sharing no state between calls.
 */
package com.jalverex.connector.core.jsonschema;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.github.victools.jsonschema.generator.MethodScope;
import com.github.victools.jsonschema.generator.Module;
import com.github.victools.jsonschema.generator.SchemaGenerationContext;
import com.github.victools.jsonschema.generator.SchemaGeneratorConfigBuilder;
import com.github.victools.jsonschema.generator.SchemaKeyword;
import com.github.victools.jsonschema.generator.TypeScope;
import com.jalverex.connector.core.jsonschema.annotation.condition.SchemaCondition;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolacePropertySchema;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaSensitivity;
import com.jalverex.connector.core.jsonschema.annotation.keyword.custom.SolaceSchemaVisibility;
import com.jalverex.connector.core.jsonschema.annotation.keyword.standard.AdditionalSchemaAttributes;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * What the model annotations and default methods add to the schema, beyond the jackson, swagger
 * and jakarta validation modules.
 */
final class ModelAnnotationsModule implements Module {

    /** The custom keyword that carries a property's {@link SolacePropertySchema}. */
    static final String SOLACE_PROPERTY_KEYWORD = "x-solace-property";

    @Override
    public void applyToConfigBuilder(SchemaGeneratorConfigBuilder builder) {
        // Methods are the properties here, since ModelSchemaGenerator turns argument-free
        // interface methods into fields.
        builder.forMethods()
                .withDefaultResolver(ModelAnnotationsModule::defaultValue)
                .withInstanceAttributeOverride((node, method, context) -> addKeywords(node, method));
        builder.forTypesInGeneral()
                .withTypeAttributeOverride(ModelAnnotationsModule::addConditions);
    }

    /** A default method's value is the property's default. */
    private static Object defaultValue(MethodScope method) {
        Method rawMethod = method.getRawMember();
        // Abstract getters have no body to run; returning null tells the generator to write no
        // default.
        if (!rawMethod.isDefault()) {
            return null;
        }
        Class<?> type = rawMethod.getDeclaringClass();
        // A default method needs a receiver, so a proxy of the interface stands in; its handler
        // throws on every call, so a default body that calls another abstract method of the
        // interface fails and is reported at the catch below.
        Object instance = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, called, args) -> {
                    throw new UnsupportedOperationException(called.toString());
                });
        // unreflectSpecial with the interface as special caller runs the interface's own body
        // instead of dispatching through the proxy, which would throw.
        try {
            // a private lookup, since several model interfaces are package-private
            return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                    .unreflectSpecial(rawMethod, type)
                    .invoke(instance);
        } catch (Throwable e) {
            // MethodHandle.invoke declares Throwable, so everything is caught and wrapped, which
            // aborts generation of the whole schema.
            throw new IllegalStateException("Cannot read the default of " + rawMethod, e);
        }
    }

    private static void addKeywords(ObjectNode node, MethodScope method) {
        AdditionalSchemaAttributes attributes = method.getAnnotationConsideringFieldAndGetter(AdditionalSchemaAttributes.class);
        if (attributes != null) {
            // For example, sslTrustStore gets application/octet-stream, as the test expects.
            node.put("contentMediaType", attributes.contentMediaType());
        }
        SolacePropertySchema property = method.getAnnotationConsideringFieldAndGetter(SolacePropertySchema.class);
        if (property != null) {
            // configurationProperty is written first, and the other two only when they differ from
            // the annotation defaults. For example, clientPassword yields
            // {"configurationProperty":"solace.java.client-password","sensitivity":"SECRET"} with
            // no visibility entry.
            ObjectNode keyword = node.putObject(SOLACE_PROPERTY_KEYWORD);
            keyword.put("configurationProperty", property.configurationProperty());
            if (property.sensitivity() != SolaceSchemaSensitivity.NONE) {
                keyword.put("sensitivity", property.sensitivity().name());
            }
            if (property.visibility() != SolaceSchemaVisibility.VISIBLE) {
                keyword.put("visibility", property.visibility().name());
            }
        }
    }

    /**
     * Each {@link SchemaCondition} on the type becomes an if/then/else part of its allOf; an if at
     * the top of the type's schema would keep the generator from merging allOf parts.
     */
    private static void addConditions(ObjectNode node, TypeScope scope, SchemaGenerationContext context) {
        // getAnnotationsByType unwraps the SchemaConditions container, so one condition and
        // several repeated ones both arrive as this array.
        SchemaCondition[] conditions = scope.getType().getErasedType().getAnnotationsByType(SchemaCondition.class);
        for (SchemaCondition condition : conditions) {
            ObjectNode branch = context.getGeneratorConfig().createObjectNode();
            // When ifAnyOf is non-empty it decides the if, and any ifAllOf classes on the same
            // condition are ignored.
            if (condition.ifAnyOf().length > 0) {
                branch.set(context.getKeyword(SchemaKeyword.TAG_IF), combine(SchemaKeyword.TAG_ANYOF, condition.ifAnyOf(), context));
            } else {
                branch.set(context.getKeyword(SchemaKeyword.TAG_IF), combine(SchemaKeyword.TAG_ALLOF, condition.ifAllOf(), context));
            }
            branch.set(context.getKeyword(SchemaKeyword.TAG_THEN), combine(SchemaKeyword.TAG_ALLOF, condition.thenAllOf(), context));
            // The else is written only when classes are given; the then is always written.
            if (condition.elseAllOf().length > 0) {
                branch.set(context.getKeyword(SchemaKeyword.TAG_ELSE), combine(SchemaKeyword.TAG_ALLOF, condition.elseAllOf(), context));
            }
            // withArray reuses an allOf already on the node or creates one, so each condition is
            // appended as its own part.
            node.withArray(context.getKeyword(SchemaKeyword.TAG_ALLOF)).add(branch);
        }
    }

    /** The one class's schema, or a schema that combines the classes' schemas by the keyword. */
    private static ObjectNode combine(SchemaKeyword keyword, Class<?>[] classes, SchemaGenerationContext context) {
        // A single class becomes a bare reference without a wrapper. For example, two classes A
        // and B under ALLOF give {"allOf":[ref A, ref B]}.
        if (classes.length == 1) {
            return context.createDefinitionReference(context.getTypeContext().resolve(classes[0]));
        }
        ObjectNode combined = context.getGeneratorConfig().createObjectNode();
        ArrayNode parts = combined.putArray(context.getKeyword(keyword));
        for (Class<?> type : classes) {
            parts.add(context.createDefinitionReference(context.getTypeContext().resolve(type)));
        }
        return combined;
    }
}
