package api.model;

import java.lang.annotation.Annotation;

import ja.Function0;

import ka.Lambda;
import ka.Reflection;

import kb.KSerializer;
import kb.PolymorphicSerializer;

final class ProblemSerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final ProblemSerializerFactory INSTANCE = new ProblemSerializerFactory();

    ProblemSerializerFactory() {
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // Builds a new polymorphic serializer for ApiProblem with no annotations. ApiProblem keeps
        // the first one built.
        return new PolymorphicSerializer<>(Reflection.b(ApiProblem.class), new Annotation[0]);
    }
}
