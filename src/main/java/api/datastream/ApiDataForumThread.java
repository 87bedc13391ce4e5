/*
 * Describes a forum thread with ten required elements, eight ints and two strings, and is only
 * ever decoded through kotlinx.serialization. Serializer.deserialize fills locals either
 * sequentially or by element index and sets one mask bit per element. The marker constructor
 * refuses the object unless all ten bits are present. Five values are exposed through getters,
 * while equals, hashCode and toString cover all ten fields.
 */
package api.datastream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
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

public final class ApiDataForumThread {
    /**
     * Field order matches element indices 0..9 in the descriptor, the deserialize switch and
     * childSerializers.
     */
    private int id;
    private int forum;
    private int statsCount;
    private int status;
    private String thema;
    private String themaUrl;
    private int geschlossen;
    private int boost;
    private int groupid;
    private int groupAccess;
    public static final Companion Companion = new Companion(null);

    /**
     * Only boost, groupAccess, groupid, thema and statsCount have getters, so the rest reach
     * callers only through equals, hashCode and toString.
     */
    public final int getBoost() {
        return this.boost;
    }

    public final int getGroupAccess() {
        return this.groupAccess;
    }

    public final int getGroupid() {
        return this.groupid;
    }

    public final String getThema() {
        return this.thema;
    }

    public final int getStatsCount() {
        return this.statsCount;
    }

    // Used by the serializer; each bit of seen1 marks one decoded field.
    public ApiDataForumThread(int seen1, int id, int forum, int statsCount, int status, String thema, String themaUrl, int geschlossen, int boost, int groupid, int groupAccess, SerializationConstructorMarker marker) {
        // 0x3ff is 1023, the ten low bits. For example, if status (bit 8) is absent, seen1 is
        // 1015, the check fails and the descriptor names the missing element.
        if (1023 != (seen1 & 0x3ff)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 1023, ApiDataForumThread.Serializer.INSTANCE.getDescriptor());
        }
        this.id = id;
        this.forum = forum;
        this.statsCount = statsCount;
        this.status = status;
        this.thema = thema;
        this.themaUrl = themaUrl;
        this.geschlossen = geschlossen;
        this.boost = boost;
        this.groupid = groupid;
        this.groupAccess = groupAccess;
    }

    /**
     * Direct constructor: thema and themaUrl must be non-null and are reported under thema and
     * thema_url, while the eight ints are unchecked.
     */
    public ApiDataForumThread(int id, int forum, int statsCount, int status, String thema, String themaUrl, int geschlossen, int boost, int groupid, int groupAccess) {
        Intrinsics.checkNotNullParameter(thema, "thema");
        Intrinsics.checkNotNullParameter(themaUrl, "thema_url");
        this.id = id;
        this.forum = forum;
        this.statsCount = statsCount;
        this.status = status;
        this.thema = thema;
        this.themaUrl = themaUrl;
        this.geschlossen = geschlossen;
        this.boost = boost;
        this.groupid = groupid;
        this.groupAccess = groupAccess;
    }

    @Override
    public String toString() {
        int id = this.id;
        // Labels follow the serial names, such as stats_count, thema_url and group_access.
        return "ApiDataForumThread(id=" + id + ", forum=" + this.forum + ", stats_count=" + this.statsCount + ", status=" + this.status + ", thema=" + this.thema + ", thema_url=" + this.themaUrl + ", geschlossen=" + this.geschlossen + ", boost=" + this.boost + ", groupid=" + this.groupid + ", group_access=" + this.groupAccess + ")";
    }

    @Override
    public int hashCode() {
        // Combines all ten fields with multiplier 31 in the order equals uses; thema and themaUrl
        // are dereferenced directly on the basis of the constructors' non-null rule.
        int result = this.id;
        result = result * 31 + this.forum;
        result = result * 31 + this.statsCount;
        result = result * 31 + this.status;
        result = result * 31 + this.thema.hashCode();
        result = result * 31 + this.themaUrl.hashCode();
        result = result * 31 + this.geschlossen;
        result = result * 31 + this.boost;
        result = result * 31 + this.groupid;
        result = result * 31 + this.groupAccess;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Checks for the same reference, then the type, then compares the ten fields in order and
        // returns false at the first mismatch.
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiDataForumThread)) {
            return false;
        } else {
            ApiDataForumThread thread = (ApiDataForumThread)other;
            if (this.id != thread.id) {
                return false;
            } else if (this.forum != thread.forum) {
                return false;
            } else if (this.statsCount != thread.statsCount) {
                return false;
            } else if (this.status != thread.status) {
                return false;
            } else if (!Intrinsics.areEqual(this.thema, thread.thema)) {
                return false;
            } else if (!Intrinsics.areEqual(this.themaUrl, thread.themaUrl)) {
                return false;
            } else if (this.geschlossen != thread.geschlossen) {
                return false;
            } else if (this.boost != thread.boost) {
                return false;
            } else if (this.groupid != thread.groupid) {
                return false;
            } else {
                return this.groupAccess == thread.groupAccess;
            }
        }
    }

    public static final class Companion {
        /**
         * Returns the shared Serializer.INSTANCE created in its static block.
         */
        public final KSerializer<ApiDataForumThread> serializer() {
            return ApiDataForumThread.Serializer.INSTANCE;
        }

        private Companion() {
        }

        /**
         * Marker overload used by the static Companion field with a null argument; it delegates to
         * the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Decodes ApiDataForumThread with ten required elements; its descriptor is built once in the
     * static block and reused for every call.
     */
    public static final class Serializer implements GeneratedSerializer<ApiDataForumThread> {
        public static final ApiDataForumThread.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            ApiDataForumThread.Serializer instance = new ApiDataForumThread.Serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumThread", instance, 10);
            // The addElement order fixes the indices 0..9 and thus the mask bits; false marks
            // every element as required.
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("forum", false);
            serialDescriptor.addElement("stats_count", false);
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("thema", false);
            serialDescriptor.addElement("thema_url", false);
            serialDescriptor.addElement("geschlossen", false);
            serialDescriptor.addElement("boost", false);
            serialDescriptor.addElement("groupid", false);
            serialDescriptor.addElement("group_access", false);
            descriptor = serialDescriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ApiDataForumThread deserialize(Decoder decoder) {
            // The same pattern as the other serializers: open the structure, fill the locals,
            // close the structure, and let the marker constructor check completeness.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            int seen = 0;
            int id = 0;
            int forum = 0;
            int statsCount = 0;
            int status = 0;
            String thema = null;
            String themaUrl = null;
            int geschlossen = 0;
            int boost = 0;
            int groupid = 0;
            int groupAccess = 0;
            // In sequential mode the decoder supplies the elements in index order, so all ten are
            // read and the mask is set straight to 1023.
            if (input.decodeSequentially()) {
                id = input.decodeIntElement(desc, 0);
                forum = input.decodeIntElement(desc, 1);
                statsCount = input.decodeIntElement(desc, 2);
                status = input.decodeIntElement(desc, 3);
                thema = input.decodeStringElement(desc, 4);
                themaUrl = input.decodeStringElement(desc, 5);
                geschlossen = input.decodeIntElement(desc, 6);
                boost = input.decodeIntElement(desc, 7);
                groupid = input.decodeIntElement(desc, 8);
                groupAccess = input.decodeIntElement(desc, 9);
                seen = 1023;
            } else {
                boolean reading = true;

                // The loop runs until decodeElementIndex returns -1 and ORs 1 << index for each
                // element. For example, index 6 (geschlossen) adds 64, and index 9 adds 512.
                while (reading) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            forum = input.decodeIntElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            statsCount = input.decodeIntElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            status = input.decodeIntElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            // Strings at indices 4 and 5 use decodeStringElement, which yields a
                            // string, so thema and themaUrl stay non-null once their bits are set.
                            thema = input.decodeStringElement(desc, 4);
                            seen |= 16;
                            break;
                        case 5:
                            themaUrl = input.decodeStringElement(desc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            geschlossen = input.decodeIntElement(desc, 6);
                            seen |= 64;
                            break;
                        case 7:
                            boost = input.decodeIntElement(desc, 7);
                            seen |= 128;
                            break;
                        case 8:
                            groupid = input.decodeIntElement(desc, 8);
                            seen |= 256;
                            break;
                        case 9:
                            groupAccess = input.decodeIntElement(desc, 9);
                            seen |= 512;
                            break;
                        default:
                            // Any index other than 0..9 aborts decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed before construction, so format-level errors surface before
            // the missing-field check.
            input.endStructure(desc);
            // Passes the accumulated mask; if any bit is unset, the constructor throws instead of
            // leaving thema or themaUrl null.
            return new ApiDataForumThread(seen, id, forum, statsCount, status, thema, themaUrl, geschlossen, boost, groupid, groupAccess, null);
        }

        // This type is only ever decoded.
        @Override
        public void serialize(Encoder encoder, ApiDataForumThread value) {
            throw new UnsupportedOperationException("ApiDataForumThread can only be decoded");
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Four int serializers, then two string serializers, then four int serializers, which
            // matches the descriptor's element types in index order.
            KSerializer<?>[] serializers = new KSerializer<?>[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            // Returns the static descriptor that the marker constructor also uses when it reports
            // missing fields.
            return descriptor;
        }

        private Serializer() {
        }
    }
}
