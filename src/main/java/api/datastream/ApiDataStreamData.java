/*
 * Holds a record of fifteen nullable elements decoded through kotlinx.serialization: eleven
 * Booleans and four nested objects (forum, group, comment and answer types), each with its own
 * serializer. Decoding runs from Companion.serializer() to Serializer.INSTANCE, whose deserialize
 * fills fifteen locals, sets one bit per element it sees, and passes the mask to the marker
 * constructor, which throws unless all fifteen bits are set. Only the four nested objects have
 * getters. Encoding throws UnsupportedOperationException.
 */
package api.datastream;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * Equality and hashing cover all fifteen fields, although only four of them can be read from
 * outside through getters.
 */
public final class ApiDataStreamData {

    /**
     * Nullable Boolean at descriptor index 0, presence bit 0x0001; null is a legal decoded value,
     * but the key must be present.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v1;
    /**
     * Nested object at index 1, bit 0x0002, decoded by ApiDataStreamDataForum.Serializer and
     * exposed through getV2.
     */
    @org.jetbrains.annotations.Nullable
    private api.datastream.ApiDataStreamDataForum v2;
    /**
     * Boolean elements v3 to v8 take indices 2–7 and bits 0x0004 to 0x0080, each following 1 <<
     * index.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v3;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v4;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v5;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v6;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v7;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v8;
    /**
     * Nested object at index 8, bit 0x0100, decoded by ApiDataStreamDataGroup.Serializer and
     * returned by getV9.
     */
    @org.jetbrains.annotations.Nullable
    private api.datastream.ApiDataStreamDataGroup v9;
    /**
     * Boolean elements v10 to v13 take indices 9–12 and bits 0x0200 to 0x1000.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v10;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v11;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v12;
    @org.jetbrains.annotations.Nullable
    private java.lang.Boolean v13;
    /**
     * Nested object at index 13, bit 0x2000, decoded by ApiDataStreamDataComment.Serializer and
     * returned by getV14.
     */
    @org.jetbrains.annotations.Nullable
    private api.datastream.ApiDataStreamDataComment v14;
    /**
     * Nested object at index 14, bit 0x4000, the highest bit of the mask, decoded by
     * ApiDataStreamDataAnswer.Serializer and returned by getV15.
     */
    @org.jetbrains.annotations.Nullable
    private api.datastream.ApiDataStreamDataAnswer v15;
    
    /**
     * Created with a null marker; its serializer() returns Serializer.INSTANCE, the entry point
     * for decoding this type.
     */
    @org.jetbrains.annotations.NotNull
    public static final api.datastream.ApiDataStreamData.Companion Companion = new api.datastream.ApiDataStreamData.Companion(null);
    
    // Used by the serializer; seen0 holds one bit per decoded field.
    public ApiDataStreamData(int seen0, java.lang.Boolean v1, api.datastream.ApiDataStreamDataForum v2,
    java.lang.Boolean v3, java.lang.Boolean v4, java.lang.Boolean v5, java.lang.Boolean v6,
    java.lang.Boolean v7, java.lang.Boolean v8, api.datastream.ApiDataStreamDataGroup v9,
    java.lang.Boolean v10, java.lang.Boolean v11, java.lang.Boolean v12, java.lang.Boolean v13,
    api.datastream.ApiDataStreamDataComment v14, api.datastream.ApiDataStreamDataAnswer v15,
    SerializationConstructorMarker serializationConstructorMarker) {
        // All fifteen fields are required, even though each may be null.
        if (32767 != (seen0 & 32767)) {
            // 32767 is 2^15 - 1, the low fifteen bits. Example: input that lacks only "v15" leaves
            // seen0 = 32767 - 0x4000 = 16383, and 16383 & 32767 ≠ 32767, so this throws and the
            // descriptor supplies the missing element's name.
            PluginExceptionsKt.throwMissingFieldException(seen0, 32767, Serializer.INSTANCE.getDescriptor());
        }
        // Fields are assigned only after the mask check, so an instance always reflects fifteen
        // elements that were present in the input, even if every one of them was null.
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
        this.v8 = v8;
        this.v9 = v9;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12;
        this.v13 = v13;
        this.v14 = v14;
        this.v15 = v15;
    }
    
    /**
     * Direct construction path with no presence check; any argument may be null, and equals,
     * hashCode and toString all handle null fields.
     */
    public ApiDataStreamData(@org.jetbrains.annotations.Nullable
    java.lang.Boolean v1, @org.jetbrains.annotations.Nullable
    api.datastream.ApiDataStreamDataForum v2, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v3, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v4, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v5, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v6, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v7, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v8, @org.jetbrains.annotations.Nullable
    api.datastream.ApiDataStreamDataGroup v9, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v10, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v11, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v12, @org.jetbrains.annotations.Nullable
    java.lang.Boolean v13, @org.jetbrains.annotations.Nullable
    api.datastream.ApiDataStreamDataComment v14, @org.jetbrains.annotations.Nullable
    api.datastream.ApiDataStreamDataAnswer v15) {
        super();
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
        this.v8 = v8;
        this.v9 = v9;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12;
        this.v13 = v13;
        this.v14 = v14;
        this.v15 = v15;
    }
    
    /**
     * May return null either because the input carried null or because a caller built the object
     * that way; the two cases are not told apart.
     */
    @org.jetbrains.annotations.Nullable
    public final api.datastream.ApiDataStreamDataForum getV2() {
        return v2;
    }
    
    /**
     * Returns the nested group object or null, with the same null rule as getV2.
     */
    @org.jetbrains.annotations.Nullable
    public final api.datastream.ApiDataStreamDataGroup getV9() {
        return v9;
    }
    
    /**
     * Returns the nested comment object or null.
     */
    @org.jetbrains.annotations.Nullable
    public final api.datastream.ApiDataStreamDataComment getV14() {
        return v14;
    }
    
    /**
     * Returns the nested answer object or null.
     */
    @org.jetbrains.annotations.Nullable
    public final api.datastream.ApiDataStreamDataAnswer getV15() {
        return v15;
    }
    
    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable
    java.lang.Object other) {
        // The identity shortcut avoids fifteen comparisons when an object is compared with itself.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataStreamData)) {
            return false;
        }
        // Every field goes through Objects.equals, so null matches only null, and the nested types
        // are compared by their own equals.
        ApiDataStreamData that = (ApiDataStreamData) other;
        if (!Objects.equals(v1, that.v1)) {
            return false;
        }
        if (!Objects.equals(v2, that.v2)) {
            return false;
        }
        if (!Objects.equals(v3, that.v3)) {
            return false;
        }
        if (!Objects.equals(v4, that.v4)) {
            return false;
        }
        if (!Objects.equals(v5, that.v5)) {
            return false;
        }
        if (!Objects.equals(v6, that.v6)) {
            return false;
        }
        if (!Objects.equals(v7, that.v7)) {
            return false;
        }
        if (!Objects.equals(v8, that.v8)) {
            return false;
        }
        if (!Objects.equals(v9, that.v9)) {
            return false;
        }
        if (!Objects.equals(v10, that.v10)) {
            return false;
        }
        if (!Objects.equals(v11, that.v11)) {
            return false;
        }
        if (!Objects.equals(v12, that.v12)) {
            return false;
        }
        if (!Objects.equals(v13, that.v13)) {
            return false;
        }
        if (!Objects.equals(v14, that.v14)) {
            return false;
        }
        if (!Objects.equals(v15, that.v15)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Each field adds its hash or 0 for null before the running total is multiplied by 31, and
        // int arithmetic wraps. Example: all fields null gives 0, while v15 = Boolean.TRUE with
        // the rest null gives 1231, since v15 is added last with no multiplication after it.
        int result = (v1 == null ? 0 : v1.hashCode()) * 31;
        result = (result + (v2 == null ? 0 : v2.hashCode())) * 31;
        result = (result + (v3 == null ? 0 : v3.hashCode())) * 31;
        result = (result + (v4 == null ? 0 : v4.hashCode())) * 31;
        result = (result + (v5 == null ? 0 : v5.hashCode())) * 31;
        result = (result + (v6 == null ? 0 : v6.hashCode())) * 31;
        result = (result + (v7 == null ? 0 : v7.hashCode())) * 31;
        result = (result + (v8 == null ? 0 : v8.hashCode())) * 31;
        result = (result + (v9 == null ? 0 : v9.hashCode())) * 31;
        result = (result + (v10 == null ? 0 : v10.hashCode())) * 31;
        result = (result + (v11 == null ? 0 : v11.hashCode())) * 31;
        result = (result + (v12 == null ? 0 : v12.hashCode())) * 31;
        result = (result + (v13 == null ? 0 : v13.hashCode())) * 31;
        result = (result + (v14 == null ? 0 : v14.hashCode())) * 31;
        // The last field is added without a trailing multiply, so v15 affects only the
        // lowest-order term of the fold.
        return result + (v15 != null ? v15.hashCode() : 0);
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String toString() {
        // Every field is printed in declaration order; a null field prints as "null".
        return "ApiDataStreamData(v1=" + v1 + ", v2=" + v2 + ", v3=" + v3 + ", v4=" + v4 + ", v5=" + v5 + ", v6=" + v6
                + ", v7=" + v7 + ", v8=" + v8 + ", v9=" + v9 + ", v10=" + v10 + ", v11=" + v11 + ", v12=" + v12
                + ", v13=" + v13 + ", v14=" + v14 + ", v15=" + v15 + ")";
    }
    
    /**
     * Stateless singleton that describes and decodes the fifteen-element structure; its
     * descriptor, childSerializers and deserialize must keep the same index order.
     */
    public static final class Serializer implements kotlinx.serialization.internal.GeneratedSerializer<api.datastream.ApiDataStreamData> {
        
        /**
         * Declared before the static block, so INSTANCE is assigned first and the descriptor is
         * built with a non-null reference to it.
         */
        @org.jetbrains.annotations.NotNull
        public static final api.datastream.ApiDataStreamData.Serializer INSTANCE = new api.datastream.ApiDataStreamData.Serializer();
        
        private static final PluginGeneratedSerialDescriptor descriptor;
        
        static {
            // The element count 15 must match the fifteen addElement calls and the 32767 mask
            // width.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamData", INSTANCE, 15);
            // Registration order fixes indices 0–14; false marks each element as required, which
            // matches the constructor demanding every bit even though every value is nullable.
            serialDescriptor.addElement("v1", false);
            serialDescriptor.addElement("v2", false);
            serialDescriptor.addElement("v3", false);
            serialDescriptor.addElement("v4", false);
            serialDescriptor.addElement("v5", false);
            serialDescriptor.addElement("v6", false);
            serialDescriptor.addElement("v7", false);
            serialDescriptor.addElement("v8", false);
            serialDescriptor.addElement("v9", false);
            serialDescriptor.addElement("v10", false);
            serialDescriptor.addElement("v11", false);
            serialDescriptor.addElement("v12", false);
            serialDescriptor.addElement("v13", false);
            serialDescriptor.addElement("v14", false);
            serialDescriptor.addElement("v15", false);
            descriptor = serialDescriptor;
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public kotlinx.serialization.KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public kotlinx.serialization.KSerializer<?>[] childSerializers() {
            // Every slot is wrapped with getNullable, so each element accepts a null value; slots
            // 1, 8, 13 and 14 hold the nested serializers, and the rest share BooleanSerializer.
            KSerializer<?>[] serializers = new KSerializer[15];
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            serializers[0] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[1] = BuiltinSerializersKt.getNullable(api.datastream.ApiDataStreamDataForum.Serializer.INSTANCE);
            serializers[2] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[3] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[4] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[5] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[6] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[7] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[8] = BuiltinSerializersKt.getNullable(api.datastream.ApiDataStreamDataGroup.Serializer.INSTANCE);
            serializers[9] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[10] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[11] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[12] = BuiltinSerializersKt.getNullable(booleanSerializer);
            serializers[13] = BuiltinSerializersKt.getNullable(api.datastream.ApiDataStreamDataComment.Serializer.INSTANCE);
            serializers[14] = BuiltinSerializersKt.getNullable(api.datastream.ApiDataStreamDataAnswer.Serializer.INSTANCE);
            return serializers;
        }
        
        /**
         * The element values cannot be written back through this serializer.
         */
        @java.lang.Override
        public void serialize(@org.jetbrains.annotations.NotNull
        kotlinx.serialization.encoding.Encoder encoder, @org.jetbrains.annotations.NotNull
        api.datastream.ApiDataStreamData value) {
            // Only decoding is provided for this type.
            throw new UnsupportedOperationException();
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public api.datastream.ApiDataStreamData deserialize(@org.jetbrains.annotations.NotNull
        kotlinx.serialization.encoding.Decoder decoder) {
            // The same descriptor instance is used for beginStructure, every element read and
            // endStructure, which keeps the indices consistent.
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            java.lang.Boolean v1 = null;
            api.datastream.ApiDataStreamDataForum v2 = null;
            java.lang.Boolean v3 = null;
            java.lang.Boolean v4 = null;
            java.lang.Boolean v5 = null;
            java.lang.Boolean v6 = null;
            java.lang.Boolean v7 = null;
            java.lang.Boolean v8 = null;
            api.datastream.ApiDataStreamDataGroup v9 = null;
            java.lang.Boolean v10 = null;
            java.lang.Boolean v11 = null;
            java.lang.Boolean v12 = null;
            java.lang.Boolean v13 = null;
            api.datastream.ApiDataStreamDataComment v14 = null;
            api.datastream.ApiDataStreamDataAnswer v15 = null;
            int seen = 0;
            // The in-order path reads indices 0 to 14 in a fixed order and assumes all are
            // present, so it sets the full mask without per-field bits.
            if (composite.decodeSequentially()) {
                // One BooleanSerializer reference is shared by the eleven Boolean reads on this
                // path.
                BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
                v1 = composite.decodeNullableSerializableElement(serialDescriptor, 0, booleanSerializer, null);
                v2 = composite.decodeNullableSerializableElement(serialDescriptor, 1, api.datastream.ApiDataStreamDataForum.Serializer.INSTANCE, null);
                v3 = composite.decodeNullableSerializableElement(serialDescriptor, 2, booleanSerializer, null);
                v4 = composite.decodeNullableSerializableElement(serialDescriptor, 3, booleanSerializer, null);
                v5 = composite.decodeNullableSerializableElement(serialDescriptor, 4, booleanSerializer, null);
                v6 = composite.decodeNullableSerializableElement(serialDescriptor, 5, booleanSerializer, null);
                v7 = composite.decodeNullableSerializableElement(serialDescriptor, 6, booleanSerializer, null);
                v8 = composite.decodeNullableSerializableElement(serialDescriptor, 7, booleanSerializer, null);
                v9 = composite.decodeNullableSerializableElement(serialDescriptor, 8, api.datastream.ApiDataStreamDataGroup.Serializer.INSTANCE, null);
                v10 = composite.decodeNullableSerializableElement(serialDescriptor, 9, booleanSerializer, null);
                v11 = composite.decodeNullableSerializableElement(serialDescriptor, 10, booleanSerializer, null);
                v12 = composite.decodeNullableSerializableElement(serialDescriptor, 11, booleanSerializer, null);
                v13 = composite.decodeNullableSerializableElement(serialDescriptor, 12, booleanSerializer, null);
                v14 = composite.decodeNullableSerializableElement(serialDescriptor, 13, api.datastream.ApiDataStreamDataComment.Serializer.INSTANCE, null);
                v15 = composite.decodeNullableSerializableElement(serialDescriptor, 14, api.datastream.ApiDataStreamDataAnswer.Serializer.INSTANCE, null);
                // 32767 equals the OR of all the bits the loop below would set one at a time.
                seen = 32767;
            } else {
                boolean reading = true;
                while (reading) {
                    // Keys may arrive in any order; each call returns the index of the next
                    // element, or -1 at the end of the structure.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // The current value of v1 is passed as the previous value, so a
                            // repeated key hands the decoder what was read before.
                            v1 = composite.decodeNullableSerializableElement(serialDescriptor, 0, BooleanSerializer.INSTANCE, v1);
                            seen |= 1;
                            break;
                        case 1:
                            // Nested objects are decoded by their own serializers; a null in the
                            // input yields null here without calling them.
                            v2 = composite.decodeNullableSerializableElement(serialDescriptor, 1, api.datastream.ApiDataStreamDataForum.Serializer.INSTANCE, v2);
                            seen |= 2;
                            break;
                        case 2:
                            v3 = composite.decodeNullableSerializableElement(serialDescriptor, 2, BooleanSerializer.INSTANCE, v3);
                            seen |= 4;
                            break;
                        case 3:
                            v4 = composite.decodeNullableSerializableElement(serialDescriptor, 3, BooleanSerializer.INSTANCE, v4);
                            seen |= 8;
                            break;
                        case 4:
                            v5 = composite.decodeNullableSerializableElement(serialDescriptor, 4, BooleanSerializer.INSTANCE, v5);
                            // Bits from here on are written in hex, but each is still 1 << index:
                            // index 4 gives 0x10 and index 8 gives 0x100.
                            seen |= 0x10;
                            break;
                        case 5:
                            v6 = composite.decodeNullableSerializableElement(serialDescriptor, 5, BooleanSerializer.INSTANCE, v6);
                            seen |= 0x20;
                            break;
                        case 6:
                            v7 = composite.decodeNullableSerializableElement(serialDescriptor, 6, BooleanSerializer.INSTANCE, v7);
                            seen |= 0x40;
                            break;
                        case 7:
                            v8 = composite.decodeNullableSerializableElement(serialDescriptor, 7, BooleanSerializer.INSTANCE, v8);
                            seen |= 0x80;
                            break;
                        case 8:
                            // Index 8 sets bit 0x100; a repeated key still leaves the bit set
                            // once, because OR is idempotent.
                            v9 = composite.decodeNullableSerializableElement(serialDescriptor, 8, api.datastream.ApiDataStreamDataGroup.Serializer.INSTANCE, v9);
                            seen |= 0x100;
                            break;
                        case 9:
                            v10 = composite.decodeNullableSerializableElement(serialDescriptor, 9, BooleanSerializer.INSTANCE, v10);
                            seen |= 0x200;
                            break;
                        case 10:
                            v11 = composite.decodeNullableSerializableElement(serialDescriptor, 10, BooleanSerializer.INSTANCE, v11);
                            seen |= 0x400;
                            break;
                        case 11:
                            v12 = composite.decodeNullableSerializableElement(serialDescriptor, 11, BooleanSerializer.INSTANCE, v12);
                            seen |= 0x800;
                            break;
                        case 12:
                            v13 = composite.decodeNullableSerializableElement(serialDescriptor, 12, BooleanSerializer.INSTANCE, v13);
                            seen |= 0x1000;
                            break;
                        case 13:
                            // Index 13 maps to bit 0x2000.
                            v14 = composite.decodeNullableSerializableElement(serialDescriptor, 13, api.datastream.ApiDataStreamDataComment.Serializer.INSTANCE, v14);
                            seen |= 0x2000;
                            break;
                        case 14:
                            v15 = composite.decodeNullableSerializableElement(serialDescriptor, 14, api.datastream.ApiDataStreamDataAnswer.Serializer.INSTANCE, v15);
                            // Index 14 is the last element; setting 0x4000 completes 0x7FFF =
                            // 32767 when every other bit is set.
                            seen |= 0x4000;
                            break;
                        default:
                            // Any index outside 0–14 aborts decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before construction, so a missing element is reported by the
            // constructor's mask check, not by the decoder.
            composite.endStructure(serialDescriptor);
            // Passes the collected mask; locals for elements never seen are still null, but the
            // mask check throws before they are stored.
            return new api.datastream.ApiDataStreamData(seen, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13,
                    v14, v15, null);
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
            // Returns the descriptor built once in the static block.
            return descriptor;
        }
        
        private Serializer() {
            super();
        }
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        /**
         * The marker parameter only sets this constructor apart from the private one; the static
         * Companion field passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        @org.jetbrains.annotations.NotNull
        public final kotlinx.serialization.KSerializer<api.datastream.ApiDataStreamData> serializer() {
            // Always returns the same singleton serializer.
            return api.datastream.ApiDataStreamData.Serializer.INSTANCE;
        }
    }
}
