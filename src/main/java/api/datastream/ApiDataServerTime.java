package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import ob.e1_2;
import ob.i1_2;
import ob.u0_2;
import ob.v0_2;

/**
 * Holds the server time as the String received. Nothing here parses it, so callers decide how to
 * read its format.
 */
public final class ApiDataServerTime {
    public static final Companion Companion = new Companion(null);
    private String time;

    public ApiDataServerTime(String time) {
        ka.q_2.f(time, "time");
        this.time = time;
    }

    public ApiDataServerTime(int seen0, String time, e1_2 serializationConstructorMarker) {
        // the single field is required
        if (1 != (seen0 & 1)) {
            // One element gives a mask of 1. A seen0 with bit 0 clear means "time" was absent.
            u0_2.a(seen0, 1, ApiDataServerTimeSerializer.INSTANCE.a());
        }
        this.time = time;
    }

    public final String getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataServerTime)) {
            return false;
        }
        return ka.q_2.a(this.time, ((ApiDataServerTime) other).time);
    }

    @Override
    public int hashCode() {
        // Dereferences time directly, so the hash equals the string's own hash and needs time to
        // be non-null.
        return this.time.hashCode();
    }

    @Override
    public String toString() {
        return "ApiDataServerTime(time=" + this.time + ')';
    }

    public static final class ApiDataServerTimeSerializer implements ob.z_2<ApiDataServerTime> {
        public static final ApiDataServerTimeSerializer INSTANCE;
        private static final v0_2 descriptor;

        static {
            ApiDataServerTimeSerializer apiDataServerTimeSerializer = new ApiDataServerTimeSerializer();
            INSTANCE = apiDataServerTimeSerializer;
            v0_2 serialClassDescImpl = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataServerTime", apiDataServerTimeSerializer, 1);
            serialClassDescImpl.m("time", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataServerTimeSerializer() {
        }

        @Override
        public kb.b_2<?>[] c() {
            return ob.z_2.a_2.a(this);
        }

        @Override
        public kb.b_2<?>[] d() {
            return new kb.b_2[]{i1_2.a};
        }

        @Override
        public mb.f_2 a() {
            return descriptor;
        }

        @Override
        public ApiDataServerTime b(nb.c_2 decoder) {
            int idx;
            String time;
            ka.q_2.f(decoder, "decoder");
            mb.f_2 desc = a();
            nb.b_2 input = decoder.u(desc);
            boolean isWithinLoop = true;
            if (input.z()) {
                time = input.C(desc, 0);
                idx = 1;
            } else {
                time = null;
                int index = 0;
                while (isWithinLoop) {
                    // Only index 0 is known. -1 ends the loop, a repeated "time" overwrites the
                    // earlier value, and any other index throws.
                    int minor = input.h(desc);
                    switch (minor) {
                        case -1:
                            isWithinLoop = false;
                            break;
                        case 0:
                            time = input.C(desc, 0);
                            index |= 1;
                            break;
                        default:
                            throw new UnknownFieldException(minor);
                    }
                }
                // Bits gathered in the loop become the mask passed to the constructor.
                idx = index;
            }
            input.l(desc);
            return new ApiDataServerTime(idx, time, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ka.j_2 defaultConstructorMarker) {
            this();
        }

        public final kb.b_2<ApiDataServerTime> serializer() {
            return ApiDataServerTimeSerializer.INSTANCE;
        }
    }
}
