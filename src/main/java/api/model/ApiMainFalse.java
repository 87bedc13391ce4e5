/*
 * Models an error response as a concrete ApiProblem: a problem type, a title, a numeric status and
 * a list of ApiInvalidParams entries. Decoding uses the same bit-mask scheme as ApiInvalidParams.
 * The nested serializer reads elements into locals and marks each one present. The marker
 * constructor then rejects input lacking title, status or invalid-params and uses "about:blank"
 * for a missing type. List entries are decoded with ApiInvalidParams' own serializer, and the
 * setters let code change title, status and the list after construction.
 */
package api.model;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.encoding.Encoder;

public final class ApiMainFalse extends ApiProblem {
    /**
     * Gives access to the decoding serializer through serializer().
     */
    public static final ApiMainFalseCompanion Companion = new ApiMainFalseCompanion(null);
    private String type;
    private String title;
    private int status;
    private List<ApiInvalidParams> invalidParams;

    /**
     * Takes all four values as given; only the title and invalidParams setters check for null.
     */
    public ApiMainFalse(String type, String title, int status, List<ApiInvalidParams> invalidParams) {
        super();
        this.type = type;
        this.title = title;
        this.status = status;
        this.invalidParams = invalidParams;
    }

    public ApiMainFalse() {
        // Default instance: type "about:blank", title "error", status 0 and a one-entry list. Mask
        // 16 replaces the null variable3 with "", so that entry holds five empty strings.
        this("about:blank", "error", 0, CollectionsKt.listOf(new ApiInvalidParams("", "", "", "", (String)null, 16, (DefaultConstructorMarker)null)));
    }

    public final List<ApiInvalidParams> getInvalidParams() {
        return this.invalidParams;
    }

    public final void setInvalidParams(List<ApiInvalidParams> invalidParams) {
        Intrinsics.checkNotNullParameter(invalidParams, "<set-?>");
        this.invalidParams = invalidParams;
    }

    /**
     * Plain assignment with no range check; any int is kept.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    /**
     * Compares type, title, status and the list in that order. The lists compare element by
     * element through List.equals, which relies on ApiInvalidParams.equals.
     */
    public boolean equals(Object other) {
        boolean equal;
        if (this == other) {
            equal = true;
        } else if (!(other instanceof ApiMainFalse)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.type, ((ApiMainFalse)other).type)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.title, ((ApiMainFalse)other).title)) {
            equal = false;
        } else if (this.status != ((ApiMainFalse)other).status) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.invalidParams, ((ApiMainFalse)other).invalidParams)) {
            equal = false;
        } else {
            equal = true;
        }

        return equal;
    }

    /**
     * Uses status itself as its hash term and the list's hashCode for the entries, combined with
     * multiplier 31 over the fields equals compares.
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
        // 14 = 2|4|8, the bits for title, status and invalid-params. Example: input with only
        // title and status gives seen = 6, and 6 & 14 = 6, so the call throws for invalid-params.
        // Input without type gives seen = 14 and passes.
        if (14 != (seen & 14)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 14, ApiMainFalseSerializer.INSTANCE.getDescriptor());
        }

        // Bit 1 is type, the one optional element; when it is absent, type becomes "about:blank",
        // the same value the no-argument constructor uses.
        if ((seen & 1) == 0) {
            this.type = "about:blank";
        } else {
            this.type = type;
        }

        this.title = title;
        this.status = status;
        this.invalidParams = invalidParams;
    }

    /**
     * Decoding-only serializer whose descriptor fixes indices 0 to 3; deserialize sets bit 1 <<
     * index for each element it reads.
     */
    public static final class ApiMainFalseSerializer implements GeneratedSerializer<ApiMainFalse> {
        public static final ApiMainFalseSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiMainFalseSerializer instance = new ApiMainFalseSerializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.ApiMainFalse", instance, 4);
            // The true flag marks type as optional, consistent with the mask 14 check leaving out
            // bit 1. The list's wire key is "invalid-params", not the field name.
            serialDescriptor.addElement("type", true);
            serialDescriptor.addElement("title", false);
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("invalid-params", false);
            descriptor = serialDescriptor;
        }

        private ApiMainFalseSerializer() {
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] childSerializers() {
            // One serializer per element in descriptor order; the list element uses an
            // ArrayListSerializer over ApiInvalidParams' serializer.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, new ArrayListSerializer<>(ApiInvalidParams.ApiInvalidParamsSerializer.INSTANCE)};
        }

        @Override
        public void serialize(Encoder encoder, ApiMainFalse value) {
            // Encoding is not offered; any call throws.
            throw new UnsupportedOperationException("ApiMainFalse can only be decoded");
        }

        public ApiMainFalse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean readMore = true;
            String type = null;
            String title = null;
            List invalidParams = null;
            // status starts at 0, but the constructor check means the value is kept only when bit
            // 4 shows it was read.
            int status = 0;
            int seen = 0;
            if (!input.decodeSequentially()) {
                while(readMore) {
                    int index = input.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            type = input.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            title = input.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            status = input.decodeIntElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            // Passes the list decoded so far for this key as the previous value,
                            // and the result replaces it.
                            invalidParams = (List)input.decodeSerializableElement(desc, 3, new ArrayListSerializer<>(ApiInvalidParams.ApiInvalidParamsSerializer.INSTANCE), invalidParams);
                            seen |= 8;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // sequential decoding: every field is read in declaration order
                type = input.decodeStringElement(desc, 0);
                title = input.decodeStringElement(desc, 1);
                status = input.decodeIntElement(desc, 2);
                invalidParams = (List)input.decodeSerializableElement(desc, 3, new ArrayListSerializer<>(ApiInvalidParams.ApiInvalidParamsSerializer.INSTANCE), (Object)null);
                // 15 sets all four bits, since every element was read in order.
                seen = 15;
            }

            input.endStructure(desc);
            // The required-field check and the type default happen in the marker constructor,
            // after endStructure.
            return new ApiMainFalse(seen, type, title, status, invalidParams, (SerializationConstructorMarker)null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class ApiMainFalseCompanion {
        private ApiMainFalseCompanion() {
        }

        /**
         * Returns the shared serializer instance.
         */
        public final KSerializer<ApiMainFalse> serializer() {
            return ApiMainFalseSerializer.INSTANCE;
        }

        public ApiMainFalseCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
