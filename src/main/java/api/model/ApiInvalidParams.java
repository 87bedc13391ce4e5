/*
 * Holds one entry of an error response's list of rejected parameters: a required name and reason,
 * plus three optional strings that default to empty. Only decoding is supported. The nested
 * serializer reads elements into locals and records each one present as a bit in a mask. It hands
 * both to the marker constructor, which enforces the required bits and fills absent optional
 * fields with "". The companion exposes that serializer, and ApiMainFalse uses it as the element
 * serializer of its invalid-params list.
 */
package api.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ApiInvalidParams {
    /**
     * serializer() on this companion returns the single ApiInvalidParamsSerializer.INSTANCE.
     */
    public static final ApiInvalidParamsCompanion Companion;

    private String name;

    private String reason;

    /**
     * variable1 to variable3 have no fixed meaning here; decoding and the mask constructor store
     * "" for any that are absent.
     */
    private String variable1;

    private String variable2;

    private String variable3;

    static {
        Companion = new ApiInvalidParamsCompanion(null);
    }

    // seen is the bit mask of the fields present in the decoded input; name and reason are required
    public ApiInvalidParams(int seen, String name, String reason, String variable1, String variable2, String variable3, SerializationConstructorMarker marker) {
        // Bits 1 and 2 stand for name and reason. Example: input with name, reason and variable2
        // gives seen = 1|2|8 = 11, and 11 & 3 = 3 passes. Input without reason gives seen & 3 = 1,
        // so the call throws, with the descriptor supplying the element names for the report.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, ApiInvalidParamsSerializer.INSTANCE.getDescriptor());
        }

        this.name = name;
        this.reason = reason;
        // Absent optional fields get "" rather than null, so hashCode, which calls hashCode() on
        // every field, gets a string for them. In the example above, variable1 and variable3
        // become "" while variable2 keeps its decoded value.
        if ((seen & 4) == 0) {
            this.variable1 = "";
        } else {
            this.variable1 = variable1;
        }

        if ((seen & 8) == 0) {
            this.variable2 = "";
        } else {
            this.variable2 = variable2;
        }

        if ((seen & 0x10) == 0) {
            this.variable3 = "";
        } else {
            this.variable3 = variable3;
        }
    }

    /**
     * Stores all five values as given, with no null checks; because hashCode dereferences every
     * field, callers need to pass non-null strings.
     */
    public ApiInvalidParams(String name, String reason, String variable1, String variable2, String variable3) {
        super();
        this.name = name;
        this.reason = reason;
        this.variable1 = variable1;
        this.variable2 = variable2;
        this.variable3 = variable3;
    }

    // bits 4, 8 and 0x10 of mask replace variable1, variable2 and variable3 with ""
    public ApiInvalidParams(String name, String reason, String variable1, String variable2, String variable3, int mask, DefaultConstructorMarker ctor) {
        // Each mask bit is the same bit the decoder uses for that field. ApiMainFalse passes mask
        // 16 with variable3 null, which yields an entry whose five fields are all "".
        this(name, reason, (mask & 4) != 0 ? "" : variable1, (mask & 8) != 0 ? "" : variable2, (mask & 0x10) != 0 ? "" : variable3);
    }

    public final String getName() {
        return this.name;
    }

    public final String getReason() {
        return this.reason;
    }

    public final String getVariable1() {
        return this.variable1;
    }

    /**
     * Compares the five fields in declaration order and stops at the first difference;
     * Intrinsics.areEqual also counts two nulls as equal.
     */
    public boolean equals(Object other) {
        boolean equal;
        if (this == other) {
            equal = true;
        } else if (!(other instanceof ApiInvalidParams)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.name, ((ApiInvalidParams)other).name)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.reason, ((ApiInvalidParams)other).reason)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.variable1, ((ApiInvalidParams)other).variable1)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.variable2, ((ApiInvalidParams)other).variable2)) {
            equal = false;
        } else if (!Intrinsics.areEqual(this.variable3, ((ApiInvalidParams)other).variable3)) {
            equal = false;
        } else {
            equal = true;
        }

        return equal;
    }

    /**
     * Combines the five field hashes with multiplier 31 over the same fields equals compares, so
     * equal objects get equal hashes.
     */
    public int hashCode() {
        int result = this.name.hashCode();
        result = 31 * result + this.reason.hashCode();
        result = 31 * result + this.variable1.hashCode();
        result = 31 * result + this.variable2.hashCode();
        result = 31 * result + this.variable3.hashCode();
        return result;
    }

    public String toString() {
        return "ApiInvalidParams(name=" + this.name + ", reason=" + this.reason + ", variable1=" + this.variable1 + ", variable2=" + this.variable2 + ", variable3=" + this.variable3 + ')';
    }

    /**
     * Decoding-only serializer. The descriptor built in the static block fixes element indices 0
     * to 4, which deserialize switches on; reading index i sets bit 1 << i.
     */
    public static final class ApiInvalidParamsSerializer implements GeneratedSerializer<ApiInvalidParams> {
        public static final ApiInvalidParamsSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiInvalidParamsSerializer instance = new ApiInvalidParamsSerializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.ApiInvalidParams", instance, 5);
            // The boolean is the optional flag. Name and reason are required, matching the mask 3
            // check in the marker constructor, and the three variable elements may be missing.
            serialDescriptor.addElement("name", false);
            serialDescriptor.addElement("reason", false);
            serialDescriptor.addElement("variable1", true);
            serialDescriptor.addElement("variable2", true);
            serialDescriptor.addElement("variable3", true);
            descriptor = serialDescriptor;
        }

        private ApiInvalidParamsSerializer() {
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * One StringSerializer per element, in descriptor order.
         */
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public void serialize(Encoder encoder, ApiInvalidParams value) {
            // Encoding is not offered and any call throws, so instances only arrive through
            // decoding or the constructors.
            throw new UnsupportedOperationException("ApiInvalidParams can only be decoded");
        }

        public ApiInvalidParams deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            boolean readMore = true;
            String name = null;
            String reason = null;
            String variable1 = null;
            String variable2 = null;
            String variable3 = null;
            int seen = 0;
            // When the format cannot promise every element in order, elements are read by index
            // until the decoder returns -1, its done marker. Indices outside 0 to 4 throw
            // UnknownFieldException, and a repeated key overwrites the earlier value.
            if (!input.decodeSequentially()) {
                while(readMore) {
                    int index = input.decodeElementIndex(desc);
                    switch(index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            name = input.decodeStringElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            reason = input.decodeStringElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            variable1 = input.decodeStringElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            variable2 = input.decodeStringElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            variable3 = input.decodeStringElement(desc, 4);
                            seen |= 16;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // sequential decoding: every field is read in declaration order
                name = input.decodeStringElement(desc, 0);
                reason = input.decodeStringElement(desc, 1);
                variable1 = input.decodeStringElement(desc, 2);
                variable2 = input.decodeStringElement(desc, 3);
                variable3 = input.decodeStringElement(desc, 4);
                // 31 sets all five bits, since every element was read.
                seen = 31;
            }

            // The structure is closed before the marker constructor runs, so a missing required
            // element is reported only after the whole object has been consumed.
            input.endStructure(desc);
            // Locals for absent elements are still null here; the marker constructor replaces the
            // optional ones with "" or throws for required ones.
            return new ApiInvalidParams(seen, name, reason, variable1, variable2, variable3, (SerializationConstructorMarker)null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class ApiInvalidParamsCompanion {
        private ApiInvalidParamsCompanion() {
        }

        public ApiInvalidParamsCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Hands out the shared serializer; no new one is built per call.
         */
        public final KSerializer<ApiInvalidParams> serializer() {
            return ApiInvalidParamsSerializer.INSTANCE;
        }
    }
}
