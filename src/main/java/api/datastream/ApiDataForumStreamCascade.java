/*
 * Holds a list of ApiDataForumStream entries together with three int fields, decoded only, through
 * kotlinx.serialization. Serializer reads four required elements and decodes sub through an
 * ArrayListSerializer that hands each list entry to ApiDataForumStream's own serializer. As in
 * that class, a bitmask of the elements read is checked in the marker constructor, and only sub is
 * exposed through a getter.
 */
package api.datastream;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

public final class ApiDataForumStreamCascade {
    public static final ApiDataForumStreamCascade.Companion Companion = new ApiDataForumStreamCascade.Companion(null);
    private ArrayList<ApiDataForumStream> sub;
    private int startid;
    private int userid;
    private int count;

    /**
     * Returns the stored list itself, so callers that modify it also change this object's equals
     * and hashCode results.
     */
    public final ArrayList<ApiDataForumStream> getSub() {
        return this.sub;
    }

    // Used by the serializer; each bit of seen1 marks one decoded field.
    public ApiDataForumStreamCascade(int seen1, ArrayList<ApiDataForumStream> sub, int startid, int userid, int count, SerializationConstructorMarker marker) {
        // 0xf is the four low bits, one per element. For example, input missing count leaves seen1
        // = 7, 7 != 15, and the helper throws.
        if (15 != (seen1 & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, ApiDataForumStreamCascade.Serializer.INSTANCE.getDescriptor());
        }
        this.sub = sub;
        this.startid = startid;
        this.userid = userid;
        this.count = count;
    }

    /**
     * Direct constructor: only sub is checked for null, and the three ints are taken as given.
     */
    public ApiDataForumStreamCascade(ArrayList<ApiDataForumStream> sub, int startid, int userid, int count) {
        super();
        Intrinsics.checkNotNullParameter(sub, "sub");
        this.sub = sub;
        this.startid = startid;
        this.userid = userid;
        this.count = count;
    }

    @Override
    public String toString() {
        ArrayList<ApiDataForumStream> sub = this.sub;
        return "ApiDataForumStreamCascade(sub=" + sub + ", startid=" + this.startid + ", userid=" + this.userid + ", count=" + this.count + ")";
    }

    @Override
    public int hashCode() {
        ArrayList<ApiDataForumStream> sub = this.sub;
        // The hash starts from the list's hash, so it depends on every entry's
        // ApiDataForumStream.hashCode and on their order.
        int result = sub.hashCode();
        result = result * 31 + this.startid;
        result = result * 31 + this.userid;
        result = result * 31 + this.count;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiDataForumStreamCascade)) {
            return false;
        } else {
            ApiDataForumStreamCascade cascade = (ApiDataForumStreamCascade)other;
            // areEqual falls through to the list's equals, which compares entries pairwise in
            // order, so the same entries in a different order are not equal.
            if (!Intrinsics.areEqual(this.sub, cascade.sub)) {
                return false;
            } else if (this.startid != cascade.startid) {
                return false;
            } else if (this.userid != cascade.userid) {
                return false;
            } else {
                // Last of the four comparisons, which follow the same order hashCode uses.
                return this.count == cascade.count;
            }
        }
    }

    public static final class Companion {
        public final KSerializer<ApiDataForumStreamCascade> serializer() {
            return ApiDataForumStreamCascade.Serializer.INSTANCE;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Decodes ApiDataForumStreamCascade in four element indices: 0 is sub, and 1 to 3 are startid,
     * userid and count.
     */
    public static final class Serializer implements GeneratedSerializer<ApiDataForumStreamCascade> {
        public static final ApiDataForumStreamCascade.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiDataForumStreamCascade.Serializer instance = new ApiDataForumStreamCascade.Serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumStreamCascade", instance, 4);
            // The order of addElement calls sets the indices and mask bits below, and false makes
            // each element required.
            serialDescriptor.addElement("sub", false);
            serialDescriptor.addElement("startid", false);
            serialDescriptor.addElement("userid", false);
            serialDescriptor.addElement("count", false);
            descriptor = serialDescriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ApiDataForumStreamCascade deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            int seen = 0;
            // Typed as Object because it receives the generic decode result; it is cast to
            // ArrayList when the object is built.
            Object sub = null;
            int startid = 0;
            int userid = 0;
            int count = 0;
            if (input.decodeSequentially()) {
                // Every entry of the list goes through ApiDataForumStream's deserialize, so one
                // entry missing a field fails decoding of the whole cascade.
                sub = input.decodeSerializableElement(desc, 0, new ArrayListSerializer<>(ApiDataForumStream.Serializer.INSTANCE), null);
                startid = input.decodeIntElement(desc, 1);
                userid = input.decodeIntElement(desc, 2);
                count = input.decodeIntElement(desc, 3);
                // Sequential mode reads all four elements in order, so the full mask 15 is set
                // directly.
                seen = 15;
            } else {
                boolean reading = true;

                while (reading) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // Passes the list decoded so far as the previous value in case sub
                            // appears more than once.
                            sub = input.decodeSerializableElement(desc, 0, new ArrayListSerializer<>(ApiDataForumStream.Serializer.INSTANCE), sub);
                            seen |= 1;
                            break;
                        case 1:
                            startid = input.decodeIntElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            userid = input.decodeIntElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            count = input.decodeIntElement(desc, 3);
                            seen |= 8;
                            break;
                        // Indices other than 0..3 raise UnknownFieldException rather than being
                        // ignored.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            input.endStructure(desc);
            // Unchecked cast of the decoded list; if the sub bit is missing, the constructor
            // throws before the null value is ever used.
            return new ApiDataForumStreamCascade(seen, (ArrayList<ApiDataForumStream>) sub, startid, userid, count, null);
        }

        // This type is only ever decoded.
        @Override
        public void serialize(Encoder encoder, ApiDataForumStreamCascade value) {
            throw new UnsupportedOperationException("ApiDataForumStreamCascade can only be decoded");
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index order matches the descriptor, and a fresh ArrayListSerializer wraps the entry
            // serializer, as it does in deserialize.
            KSerializer<?>[] serializers = new KSerializer<?>[]{new ArrayListSerializer<>(ApiDataForumStream.Serializer.INSTANCE), IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private Serializer() {
        }
    }
}
