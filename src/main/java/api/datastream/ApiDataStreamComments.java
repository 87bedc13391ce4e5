/*
 * Holds one comment record decoded through kotlinx.serialization: two int ids, a login and comment
 * string, a TimeAgo value and two nullable extras. Decoding runs from Companion.serializer() to
 * Serializer.INSTANCE, whose deserialize reads the seven elements registered in the static
 * descriptor, records in a bitmask which ones appeared, and hands that mask to the marker
 * constructor, which throws unless all seven bits are set. Encoding throws
 * UnsupportedOperationException. equals, hashCode and toString each walk all seven fields in
 * declaration order.
 */
package api.datastream;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Value equality covers every field, so two records with the same commentId but a different
 * comment text or TimeAgo are unequal and normally hash apart.
 */
public final class ApiDataStreamComments {
    
    /**
     * Created with a null marker through the public Companion constructor; its serializer() hands
     * out the single Serializer.INSTANCE.
     */
    @org.jetbrains.annotations.NotNull
    public static final api.datastream.ApiDataStreamComments.Companion Companion = new api.datastream.ApiDataStreamComments.Companion(null);
    
    /**
     * Filled from wire element "id" at descriptor index 0, presence bit 0x01; the wire key differs
     * from the field name.
     */
    private int commentId;
    
    /**
     * Filled from wire element "userid" at index 1, presence bit 0x02.
     */
    private int userId;
    
    @org.jetbrains.annotations.NotNull
    private java.lang.String login;
    
    @org.jetbrains.annotations.NotNull
    private java.lang.String comment;
    
    /**
     * Decoded by TimeAgo.Serializer from element "timeago" at index 4, presence bit 0x10; hashCode
     * dereferences it, so it must be non-null.
     */
    @org.jetbrains.annotations.NotNull
    private api.datastream.TimeAgo timeAgo;
    
    /**
     * Nullable int at index 5, bit 0x20: the value may be null, but the key must still be present,
     * because its bit is required like every other.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.Integer self;
    
    /**
     * Nullable string at index 6, bit 0x40, under the same rule: null is accepted, an absent key
     * is not.
     */
    @org.jetbrains.annotations.Nullable
    private java.lang.String hashwert;
    
    // Used by the serializer; seen0 holds one bit per decoded field.
    public ApiDataStreamComments(int seen0, int commentId, int userId, java.lang.String login,
    java.lang.String comment, api.datastream.TimeAgo timeAgo, java.lang.Integer self,
    java.lang.String hashwert, SerializationConstructorMarker serializationConstructorMarker) {
        // All seven fields are required.
        if (127 != (seen0 & 127)) {
            // 127 is the low seven bits, one per element index 0–6. Example: a payload with no
            // "timeago" key gives seen0 = 127 - 0x10 = 111, and 111 & 127 = 111 ≠ 127, so this
            // throws, using the descriptor to name the missing element.
            PluginExceptionsKt.throwMissingFieldException(seen0, 127, Serializer.INSTANCE.getDescriptor());
        }
        // Assignments run only after the mask check passes, so no instance is built from partial
        // input whose absent elements would silently read as 0 or null.
        this.commentId = commentId;
        this.userId = userId;
        this.login = login;
        this.comment = comment;
        this.timeAgo = timeAgo;
        this.self = self;
        this.hashwert = hashwert;
    }
    
    /**
     * Direct construction path with no presence check; callers must pass non-null login, comment
     * and timeAgo, since hashCode calls hashCode on them without a null test.
     */
    public ApiDataStreamComments(int commentId, int userId, @org.jetbrains.annotations.NotNull
    java.lang.String login, @org.jetbrains.annotations.NotNull
    java.lang.String comment, @org.jetbrains.annotations.NotNull
    api.datastream.TimeAgo timeAgo, @org.jetbrains.annotations.Nullable
    java.lang.Integer self, @org.jetbrains.annotations.Nullable
    java.lang.String hashwert) {
        super();
        this.commentId = commentId;
        this.userId = userId;
        this.login = login;
        this.comment = comment;
        this.timeAgo = timeAgo;
        this.self = self;
        this.hashwert = hashwert;
    }
    
    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable
    java.lang.Object other) {
        // The identity shortcut skips the field walk when an object is compared with itself.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataStreamComments)) {
            return false;
        }
        // The ints are compared with != and the references with Objects.equals, which treats two
        // nulls as equal; that matters for self and hashwert.
        ApiDataStreamComments that = (ApiDataStreamComments) other;
        if (commentId != that.commentId) {
            return false;
        }
        if (userId != that.userId) {
            return false;
        }
        if (!Objects.equals(login, that.login)) {
            return false;
        }
        if (!Objects.equals(comment, that.comment)) {
            return false;
        }
        if (!Objects.equals(timeAgo, that.timeAgo)) {
            return false;
        }
        if (!Objects.equals(self, that.self)) {
            return false;
        }
        if (!Objects.equals(hashwert, that.hashwert)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31, and int arithmetic wraps on overflow.
        // Example: commentId = 1 and userId = 2 give 1 * 31 + 2 = 33 before login's hash is added.
        int result = ((((commentId * 31 + userId) * 31 + login.hashCode()) * 31 + comment.hashCode()) * 31
                + timeAgo.hashCode()) * 31;
        // A null self adds 0, the same as Integer 0, so the two hash alike while equals still
        // tells them apart.
        result = (result + (self == null ? 0 : self.hashCode())) * 31;
        return result + (hashwert != null ? hashwert.hashCode() : 0);
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String toString() {
        // The labels use the wire names id, userid and timeago rather than the Java field names.
        return "ApiDataStreamComments(id=" + commentId + ", userid=" + userId + ", login=" + login + ", comment="
                + comment + ", timeago=" + timeAgo + ", self=" + self + ", hashwert=" + hashwert + ")";
    }
    
    /**
     * Stateless singleton that describes and decodes the seven-element structure; deserialize and
     * childSerializers both depend on the index order fixed in the static block.
     */
    public static final class Serializer implements kotlinx.serialization.internal.GeneratedSerializer<api.datastream.ApiDataStreamComments> {
        
        /**
         * Declared before the static block, so INSTANCE is already assigned when the descriptor is
         * built and receives a non-null reference to it.
         */
        @org.jetbrains.annotations.NotNull
        public static final api.datastream.ApiDataStreamComments.Serializer INSTANCE = new api.datastream.ApiDataStreamComments.Serializer();
        
        private static final PluginGeneratedSerialDescriptor descriptor;
        
        static {
            // The element count 7 must match the number of addElement calls below and the width of
            // the 127 mask.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
                    "com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamComments", INSTANCE, 7);
            // The call order fixes index 0–6 and thus each bit position; false marks the element
            // as not optional, which matches the constructor's demand for all seven.
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("userid", false);
            serialDescriptor.addElement("login", false);
            serialDescriptor.addElement("comment", false);
            serialDescriptor.addElement("timeago", false);
            serialDescriptor.addElement("self", false);
            serialDescriptor.addElement("hashwert", false);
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
            // Array slots line up with descriptor indices; only slots 5 and 6 are wrapped as
            // nullable, so only self and hashwert accept a null value.
            KSerializer<?>[] serializers = new KSerializer[7];
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            serializers[0] = intSerializer;
            serializers[1] = intSerializer;
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[2] = stringSerializer;
            serializers[3] = stringSerializer;
            serializers[4] = api.datastream.TimeAgo.Serializer.INSTANCE;
            serializers[5] = BuiltinSerializersKt.getNullable(intSerializer);
            serializers[6] = BuiltinSerializersKt.getNullable(stringSerializer);
            return serializers;
        }
        
        @java.lang.Override
        public void serialize(@org.jetbrains.annotations.NotNull
        kotlinx.serialization.encoding.Encoder encoder, @org.jetbrains.annotations.NotNull
        api.datastream.ApiDataStreamComments value) {
            // Only decoding is provided for this type.
            throw new UnsupportedOperationException();
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public api.datastream.ApiDataStreamComments deserialize(@org.jetbrains.annotations.NotNull
        kotlinx.serialization.encoding.Decoder decoder) {
            // The descriptor passed to beginStructure and every element call must be the same one,
            // or the indices would not line up.
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
            api.datastream.TimeAgo timeAgo = null;
            java.lang.Integer self = null;
            java.lang.String hashwert = null;
            int commentId = 0;
            java.lang.String comment = null;
            java.lang.String login = null;
            int userId = 0;
            int seen = 0;
            // When the decoder promises elements in order with none missing, all seven are read
            // straight through and the mask is set to 127 without per-field bits.
            if (composite.decodeSequentially()) {
                commentId = composite.decodeIntElement(serialDescriptor, 0);
                userId = composite.decodeIntElement(serialDescriptor, 1);
                login = composite.decodeStringElement(serialDescriptor, 2);
                comment = composite.decodeStringElement(serialDescriptor, 3);
                // Passes null as the previous value because nothing has been read yet on this
                // path.
                timeAgo = composite.decodeSerializableElement(serialDescriptor, 4, api.datastream.TimeAgo.Serializer.INSTANCE, null);
                self = composite.decodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, null);
                hashwert = composite.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, null);
                seen = 127;
            } else {
                boolean reading = true;
                while (reading) {
                    // Returns the index of the next element present in the input, or -1 when the
                    // structure ends, which stops the loop.
                    int index = composite.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            commentId = composite.decodeIntElement(serialDescriptor, 0);
                            // Each case ORs in 1 << index; 1, 2, 4, 8, 0x10, 0x20 and 0x40
                            // together make 127.
                            seen |= 1;
                            break;
                        case 1:
                            userId = composite.decodeIntElement(serialDescriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            login = composite.decodeStringElement(serialDescriptor, 2);
                            seen |= 4;
                            break;
                        case 3:
                            comment = composite.decodeStringElement(serialDescriptor, 3);
                            seen |= 8;
                            break;
                        case 4:
                            // The value already held for timeAgo is handed back to the decoder if
                            // the same key appears again.
                            timeAgo = composite.decodeSerializableElement(serialDescriptor, 4, api.datastream.TimeAgo.Serializer.INSTANCE, timeAgo);
                            seen |= 0x10;
                            break;
                        case 5:
                            self = composite.decodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, self);
                            seen |= 0x20;
                            break;
                        case 6:
                            hashwert = composite.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, hashwert);
                            seen |= 0x40;
                            break;
                        default:
                            // Any index outside 0–6 aborts decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before construction, so the mask check in the constructor is
            // the last step and the place where missing elements are reported.
            composite.endStructure(serialDescriptor);
            return new api.datastream.ApiDataStreamComments(seen, commentId, userId, login, comment, timeAgo, self, hashwert, null);
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
            // Returns the shared descriptor built once in the static block.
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
        public final kotlinx.serialization.KSerializer<api.datastream.ApiDataStreamComments> serializer() {
            // Every call returns the same singleton.
            return api.datastream.ApiDataStreamComments.Serializer.INSTANCE;
        }
    }
}
