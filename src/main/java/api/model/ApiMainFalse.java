package api.model;

import java.util.List;

import ka.DefaultConstructorMarker;
import ka.Intrinsics;

import kb.KSerializer;

import kotlinx.serialization.UnknownFieldException;

import mb.SerialDescriptor;

import nb.CompositeDecoder;
import nb.Decoder;

import ob.ArrayListSerializer;
import ob.GeneratedSerializer;
import ob.IntSerializer;
import ob.PluginExceptionsKt;
import ob.PluginGeneratedSerialDescriptor;
import ob.SerializationConstructorMarker;
import ob.StringSerializer;

import y9.CollectionsKt;

/**
 * Problem payload holding type, title, status and a list of invalid params. Only type has a
 * decoding default.
 */
public final class ApiMainFalse extends ApiProblem {
    public static final ApiMainFalseCompanion Companion = new ApiMainFalseCompanion(null);
    private String type;
    private String title;
    private int status;
    private List<ApiInvalidParams> invalidParams;

    public ApiMainFalse(String type, String title, int status, List<ApiInvalidParams> invalidParams) {
        super();
        this.type = type;
        this.title = title;
        this.status = status;
        this.invalidParams = invalidParams;
    }

    public ApiMainFalse() {
        // Passes null for variable3 together with mask 16, so that entry holds "" there instead of
        // null.
        this("about:blank", "error", 0, CollectionsKt.e(new ApiInvalidParams("", "", "", "", (String)null, 16, (DefaultConstructorMarker)null)));
    }

    public final List<ApiInvalidParams> getInvalidParams() {
        return this.invalidParams;
    }

    public final void setInvalidParams(List<ApiInvalidParams> invalidParams) {
        Intrinsics.f(invalidParams, "<set-?>");
        this.invalidParams = invalidParams;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        Intrinsics.f(title, "<set-?>");
        this.title = title;
    }

    public boolean equals(Object other) {
        boolean equal;
        if (this == other) {
            equal = true;
        } else if (!(other instanceof ApiMainFalse)) {
            equal = false;
        } else if (!Intrinsics.a(this.type, ((ApiMainFalse)other).type)) {
            equal = false;
        } else if (!Intrinsics.a(this.title, ((ApiMainFalse)other).title)) {
            equal = false;
        } else if (this.status != ((ApiMainFalse)other).status) {
            equal = false;
        } else if (!Intrinsics.a(this.invalidParams, ((ApiMainFalse)other).invalidParams)) {
            equal = false;
        } else {
            equal = true;
        }

        return equal;
    }

    /**
     * status is added as its raw int value; the other fields use their own hashCode and must be
     * non-null.
     */
    public int hashCode() {
        int result = this.type.hashCode();
        result = 31 * result + this.title.hashCode();
        result = 31 * result + this.status;
        result = 31 * result + this.invalidParams.hashCode();
        return result;
    }

    public String toString() {
        return "ApiMainFalse(type=" + this.type + ", title=" + this.title + ", status=" + this.status + ", invalidParams=" + this.invalidParams + ')';
    }

    // seen is the bit mask of the fields present in the decoded input; title, status and invalid-params are required
    public ApiMainFalse(int seen, String type, String title, int status, List invalidParams, SerializationConstructorMarker marker) {
        super(seen, marker);
        // 14 covers bits 2, 4 and 8 (title, status, invalid-params); type may be absent. For
        // example, seen = 7 gives 7 & 14 = 6, because invalid-params is missing.
        if (14 != (seen & 14)) {
            PluginExceptionsKt.a(seen, 14, ApiMainFalseSerializer.INSTANCE.a());
        }

        // A missing type becomes "about:blank", the same value the no-argument constructor uses.
        if ((seen & 1) == 0) {
            this.type = "about:blank";
        } else {
            this.type = type;
        }

        // These three are required by the check above, so they are stored as decoded with no
        // fallback.
        this.title = title;
        this.status = status;
        this.invalidParams = invalidParams;
    }

    public static final class ApiMainFalseSerializer implements GeneratedSerializer<ApiMainFalse> {
        public static final ApiMainFalseSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiMainFalseSerializer instance = new ApiMainFalseSerializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.ApiMainFalse", instance, 4);
            serialDescriptor.m("type", true);
            serialDescriptor.m("title", false);
            serialDescriptor.m("status", false);
            // The wire key is "invalid-params" with a hyphen, not the field name. Indexes 0 to 3
            // map to bits 1, 2, 4 and 8.
            serialDescriptor.m("invalid-params", false);
            descriptor = serialDescriptor;
        }

        private ApiMainFalseSerializer() {
        }

        public SerialDescriptor a() {
            return descriptor;
        }

        public KSerializer<?>[] d() {
            // Must match descriptor order: string, string, int, then the list of ApiInvalidParams.
            return new KSerializer[]{StringSerializer.a, StringSerializer.a, IntSerializer.a, new ArrayListSerializer<>(ApiInvalidParams.ApiInvalidParamsSerializer.INSTANCE)};
        }

        public ApiMainFalse b(Decoder decoder) {
            Intrinsics.f(decoder, "decoder");
            SerialDescriptor desc = a();
            CompositeDecoder input = decoder.u(desc);
            boolean readMore = true;
            String type = null;
            String title = null;
            List invalidParams = null;
            int status = 0;
            int seen = 0;
            if (!input.z()) {
                while(readMore) {
                    int index = input.h(desc);
                    switch(index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            type = input.C(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = input.C(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            status = input.x(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            // The list read so far is handed back to q, so a repeated
                            // invalid-params key does not just start from null.
                            invalidParams = (List)input.q(desc, 3, new ArrayListSerializer<>(ApiInvalidParams.ApiInvalidParamsSerializer.INSTANCE), invalidParams);
                            seen |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // sequential decoding: every field is read in declaration order
                type = input.C(desc, 0);
                title = input.C(desc, 1);
                status = input.x(desc, 2);
                invalidParams = (List)input.q(desc, 3, new ArrayListSerializer<>(ApiInvalidParams.ApiInvalidParamsSerializer.INSTANCE), (Object)null);
                // 15 marks all four fields as present, so the decoded type is kept instead of
                // "about:blank".
                seen = 15;
            }

            input.l(desc);
            return new ApiMainFalse(seen, type, title, status, invalidParams, (SerializationConstructorMarker)null);
        }

        @Override
        public KSerializer<?>[] c() {
            return GeneratedSerializer.DefaultImpls.a(this);
        }
    }

    public static final class ApiMainFalseCompanion {
        private ApiMainFalseCompanion() {
        }

        public final KSerializer<ApiMainFalse> serializer() {
            return ApiMainFalseSerializer.INSTANCE;
        }

        public ApiMainFalseCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
