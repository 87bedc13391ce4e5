/*
 * Models one group-membership record read through kotlinx.serialization from ten required
 * elements: three int ids, four strings and three int settings. Companion.serializer() returns the
 * shared ApiDataGroupUserSerializer. Its deserialize method reads elements sequentially or by
 * index, builds a ten-bit seen mask, and hands it to the synthetic constructor. That constructor
 * throws unless all ten bits are present. Encoding always throws. equals, hashCode and toString
 * cover every field, with toString using the settings_* wire names. Among the fields, only status
 * has a public getter.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ApiDataGroupUser {
    /**
     * Built once with a null marker. Its serializer() method is how callers obtain the decoder for
     * this type.
     */
    public static final Companion Companion = new Companion(null);
    private int id;
    private int userid;
    private int groupid;
    /**
     * Kept as the raw decoded string. Nothing here parses it as a time.
     */
    private String createtime;
    private String text;
    private String status;
    private String securecode;
    /**
     * These three settings fields come from "settings_emailextern", "settings_messageaccess" and
     * "settings_chatjoin" at indices 7 to 9.
     */
    private int settingsEmailextern;
    private int settingsMessageaccess;
    private int settingsChatjoin;

    /**
     * Only the four String arguments go through checkNotNullParameter. The settings_* parameters
     * are stored in the camel-case settings fields.
     */
    public ApiDataGroupUser(int id, int userid, int groupid, String createtime, String text, String status, String securecode, int settings_emailextern, int settings_messageaccess, int settings_chatjoin) {
        Intrinsics.checkNotNullParameter(createtime, "createtime");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(securecode, "securecode");
        this.id = id;
        this.userid = userid;
        this.groupid = groupid;
        this.createtime = createtime;
        this.text = text;
        this.status = status;
        this.securecode = securecode;
        this.settingsEmailextern = settings_emailextern;
        this.settingsMessageaccess = settings_messageaccess;
        this.settingsChatjoin = settings_chatjoin;
    }

    /**
     * Used only by deserialize with a null marker. seen0 bit i means element i was decoded. The
     * full mask is 2^10 - 1 = 1023. For example, a payload lacking "securecode" (index 6, bit 64)
     * gives 959, so the test fails and throwMissingFieldException throws. The strings are not
     * null-checked here, because only a full mask lets construction proceed.
     */
    public ApiDataGroupUser(int seen0, int id, int userid, int groupid, String createtime, String text, String status, String securecode, int settingsEmailextern, int settingsMessageaccess, int settingsChatjoin, SerializationConstructorMarker serializationConstructorMarker) {
        // all 10 fields are required
        if (1023 != (seen0 & 1023)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1023, ApiDataGroupUserSerializer.INSTANCE.getDescriptor());
        }
        // Reached only after the mask test, since throwMissingFieldException does not return
        // normally.
        this.id = id;
        this.userid = userid;
        this.groupid = groupid;
        this.createtime = createtime;
        this.text = text;
        this.status = status;
        this.securecode = securecode;
        this.settingsEmailextern = settingsEmailextern;
        this.settingsMessageaccess = settingsMessageaccess;
        this.settingsChatjoin = settingsChatjoin;
    }

    /**
     * Returns the decoded status string unchanged. No other field has a getter shown.
     */
    public final String getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataGroupUser)) {
            return false;
        }
        ApiDataGroupUser apiDataGroupUser = (ApiDataGroupUser) other;
        if (this.id != apiDataGroupUser.id) {
            return false;
        }
        if (this.userid != apiDataGroupUser.userid) {
            return false;
        }
        if (this.groupid != apiDataGroupUser.groupid) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createtime, apiDataGroupUser.createtime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, apiDataGroupUser.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, apiDataGroupUser.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.securecode, apiDataGroupUser.securecode)) {
            return false;
        }
        if (this.settingsEmailextern != apiDataGroupUser.settingsEmailextern) {
            return false;
        }
        if (this.settingsMessageaccess != apiDataGroupUser.settingsMessageaccess) {
            return false;
        }
        return this.settingsChatjoin == apiDataGroupUser.settingsChatjoin;
    }

    @Override
    public int hashCode() {
        // Multiplier-31 fold over all ten fields in declaration order. Starting from id, each step
        // multiplies by 31 and adds the next int or String hashCode. For example, id = 2 and
        // userid = 3 give 2 * 31 + 3 = 65 before groupid is mixed in. Int overflow wraps. The four
        // strings are dereferenced directly and must be non-null.
        return (((((((((((((((((this.id * 31) + this.userid) * 31) + this.groupid) * 31) + this.createtime.hashCode()) * 31) + this.text.hashCode()) * 31) + this.status.hashCode()) * 31) + this.securecode.hashCode()) * 31) + this.settingsEmailextern) * 31) + this.settingsMessageaccess) * 31) + this.settingsChatjoin;
    }

    @Override
    public String toString() {
        // Labels the settings fields with their wire names, such as settings_emailextern, matching
        // the descriptor rather than the Java fields.
        return "ApiDataGroupUser(id=" + this.id + ", userid=" + this.userid + ", groupid=" + this.groupid + ", createtime=" + this.createtime + ", text=" + this.text + ", status=" + this.status + ", securecode=" + this.securecode + ", settings_emailextern=" + this.settingsEmailextern + ", settings_messageaccess=" + this.settingsMessageaccess + ", settings_chatjoin=" + this.settingsChatjoin + ')';
    }

    /**
     * Singleton whose descriptor order (id, userid, groupid, createtime, text, status, securecode,
     * then the three settings) defines the indices, switch cases and mask bits used in
     * deserialize.
     */
    public static final class ApiDataGroupUserSerializer implements GeneratedSerializer<ApiDataGroupUser> {
        public static final ApiDataGroupUserSerializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiDataGroupUserSerializer apiDataGroupUserSerializer = new ApiDataGroupUserSerializer();
            // INSTANCE is set first because the descriptor is constructed with a reference to this
            // serializer.
            INSTANCE = apiDataGroupUserSerializer;
            // The element count of 10 must match the number of addElement calls below.
            PluginGeneratedSerialDescriptor serialClassDescImpl = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataGroupUser", apiDataGroupUserSerializer, 10);
            // Every element is added as non-optional, and the call order fixes its index.
            serialClassDescImpl.addElement("id", false);
            serialClassDescImpl.addElement("userid", false);
            serialClassDescImpl.addElement("groupid", false);
            serialClassDescImpl.addElement("createtime", false);
            serialClassDescImpl.addElement("text", false);
            serialClassDescImpl.addElement("status", false);
            serialClassDescImpl.addElement("securecode", false);
            serialClassDescImpl.addElement("settings_emailextern", false);
            serialClassDescImpl.addElement("settings_messageaccess", false);
            serialClassDescImpl.addElement("settings_chatjoin", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataGroupUserSerializer() {
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // No type parameters, so the interface default is returned.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index-ordered entries: IntSerializer.INSTANCE at the int positions 0, 1, 2, 7, 8 and 9, and StringSerializer.INSTANCE
            // at the String positions 3 to 6.
            IntSerializer e0_2Var = IntSerializer.INSTANCE;
            StringSerializer i1_2Var = StringSerializer.INSTANCE;
            return new KSerializer[]{e0_2Var, e0_2Var, e0_2Var, i1_2Var, i1_2Var, i1_2Var, i1_2Var, e0_2Var, e0_2Var, e0_2Var};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ApiDataGroupUser value) {
            // Always throws, so this serializer supports decoding only.
            throw new UnsupportedOperationException("ApiDataGroupUser can only be decoded");
        }

        @Override
        public ApiDataGroupUser deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // Only the index-driven branch reads this flag. The sequential branch never enters the
            // loop.
            boolean isWithinLoop = true;
            int idx;
            int id;
            int userid;
            int groupid;
            String createtime;
            String text;
            String status;
            String securecode;
            int settingsEmailextern;
            int settingsMessageaccess;
            int settingsChatjoin;
            // sequential decoding delivers every field in declaration order
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(desc, 0);
                userid = input.decodeIntElement(desc, 1);
                groupid = input.decodeIntElement(desc, 2);
                createtime = input.decodeStringElement(desc, 3);
                text = input.decodeStringElement(desc, 4);
                status = input.decodeStringElement(desc, 5);
                securecode = input.decodeStringElement(desc, 6);
                settingsEmailextern = input.decodeIntElement(desc, 7);
                settingsMessageaccess = input.decodeIntElement(desc, 8);
                settingsChatjoin = input.decodeIntElement(desc, 9);
                // The sequential pass read all ten elements, so every bit is set: 1023.
                idx = 1023;
            } else {
                // Default placeholders: 0 for ints and null for strings. A missing element leaves
                // its placeholder, and the mask test then throws before the object is returned.
                id = 0;
                idx = 0;
                settingsEmailextern = 0;
                securecode = null;
                userid = 0;
                settingsMessageaccess = 0;
                groupid = 0;
                settingsChatjoin = 0;
                status = null;
                createtime = null;
                text = null;
                while (isWithinLoop) {
                    // Yields the next present element's index, or -1
                    // (CompositeDecoder.DECODE_DONE) when the structure is exhausted.
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            isWithinLoop = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(desc, 0);
                            // Each case records bit 1 << index. For example, case 7 sets 128. A
                            // repeated element overwrites the earlier value without error.
                            idx |= 1;
                            break;
                        case 1:
                            userid = input.decodeIntElement(desc, 1);
                            idx |= 2;
                            break;
                        case 2:
                            groupid = input.decodeIntElement(desc, 2);
                            idx |= 4;
                            break;
                        case 3:
                            createtime = input.decodeStringElement(desc, 3);
                            idx |= 8;
                            break;
                        case 4:
                            text = input.decodeStringElement(desc, 4);
                            idx |= 16;
                            break;
                        case 5:
                            status = input.decodeStringElement(desc, 5);
                            idx |= 32;
                            break;
                        case 6:
                            securecode = input.decodeStringElement(desc, 6);
                            idx |= 64;
                            break;
                        case 7:
                            settingsEmailextern = input.decodeIntElement(desc, 7);
                            idx |= 128;
                            break;
                        case 8:
                            settingsMessageaccess = input.decodeIntElement(desc, 8);
                            idx |= 256;
                            break;
                        case 9:
                            settingsChatjoin = input.decodeIntElement(desc, 9);
                            idx |= 512;
                            break;
                        default:
                            // Indices beyond 0 to 9 stop decoding with the offending index.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the structure with the same descriptor that opened it, before the result is
            // built.
            input.endStructure(desc);
            // The mask is checked inside the constructor, so a partial payload fails at this
            // point.
            return new ApiDataGroupUser(idx, id, userid, groupid, createtime, text, status, securecode, settingsEmailextern, settingsMessageaccess, settingsChatjoin, null);
        }
    }

    /**
     * The public constructor takes a DefaultConstructorMarker only to reach the private one. The
     * static field passes null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<ApiDataGroupUser> serializer() {
            // Returns the one shared instance on every call.
            return ApiDataGroupUserSerializer.INSTANCE;
        }
    }
}
