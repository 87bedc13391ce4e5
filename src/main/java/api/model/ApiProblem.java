/*
 * Abstract base for decoded problem responses such as ApiMainFalse. Its companion hands out one
 * polymorphic serializer for the whole hierarchy. ProblemSerializerFactory creates that serializer
 * on first request, and a lazy holder keeps it.
 */
package api.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class ApiProblem {
    private static final Lazy<KSerializer<Object>> serializerLazy$delegate;
    public static final ApiProblemCompanion Companion;

    public ApiProblem() {
    }

    /**
     * Subclass marker constructors such as ApiMainFalse's call this one; the base keeps no state,
     * so both arguments are ignored.
     */
    public ApiProblem(int seen, SerializationConstructorMarker marker) {
    }

    public static final Lazy getSerializerLazy() {
        return serializerLazy$delegate;
    }

    static {
        // PUBLICATION mode lets concurrent first callers each run the factory, but all of them
        // then see the single value stored first.
        Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ProblemSerializerFactory.INSTANCE);
        serializerLazy$delegate = serializerLazy;
        Companion = new ApiProblemCompanion((DefaultConstructorMarker)null);
    }

    public static final class ApiProblemCompanion {
        private ApiProblemCompanion() {
        }

        private final Lazy getSerializerLazy() {
            return ApiProblem.getSerializerLazy();
        }

        public final KSerializer<ApiProblem> serializer() {
            Lazy lazy = getSerializerLazy();
            Object value = lazy.getValue();
            return (KSerializer)value;
        }

        public ApiProblemCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
