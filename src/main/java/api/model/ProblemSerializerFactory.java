/*
 * Supplies ApiProblem's lazily created serializer: invoke builds a PolymorphicSerializer for the
 * ApiProblem class with no extra annotations. ApiProblem's lazy holder calls it and keeps the
 * first result.
 */
package api.model;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.PolymorphicSerializer;

final class ProblemSerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final ProblemSerializerFactory INSTANCE = new ProblemSerializerFactory();

    ProblemSerializerFactory() {
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        return new PolymorphicSerializer<>(Reflection.getOrCreateKotlinClass(ApiProblem.class), new Annotation[0]);
    }
}
