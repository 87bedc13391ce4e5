/*
 * Represents one forum activity entry that is only ever built by decoding through
 * kotlinx.serialization. Serializer.deserialize reads fifteen named elements, either in a fixed
 * order or one index at a time. It records each element it reads as one bit of a mask and hands
 * the values and the mask to the marker constructor. That constructor rejects the object unless
 * all fifteen bits are set. Companion.serializer() is the entry point and returns the single
 * Serializer instance, and equals and hashCode treat an entry as a value over all fifteen fields.
 */
package api.datastream;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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

public final class ApiDataForumStream {
    public static final ApiDataForumStream.Companion Companion = new ApiDataForumStream.Companion(null);
    private int deleted;
    private int id;
    private int userid;
    private int useridCreator;
    private String contentId;
    private String eventId;
    private int activityType;
    /**
     * Nullable: decoded with decodeNullableSerializableElement, and equals and hashCode both treat
     * null as a legal value.
     */
    private ApiDataStreamData data;
    /**
     * Nullable like data; neither constructor checks it, unlike contentId, eventId, login and
     * createtime.
     */
    private String pic;
    private String login;
    private String createtime;
    /**
     * Required and non-null; decoded by TimeAgo.Serializer at element index 11.
     */
    private TimeAgo timeago;
    private ApiDataStreamLike like;
    private ApiDataStreamComment comment;
    /**
     * Third nullable field (element 14), written as login_friend in the descriptor and in
     * toString.
     */
    private String loginFriend;

    /**
     * Only five fields have getters, so the rest are visible to callers only through toString,
     * equals and hashCode.
     */
    public final int getActivityType() {
        return this.activityType;
    }

    public final String getContentId() {
        return this.contentId;
    }

    public final String getCreatetime() {
        return this.createtime;
    }

    public final ApiDataStreamData getData() {
        return this.data;
    }

    public final int getId() {
        return this.id;
    }

    // Used by the serializer; each bit of seen1 marks one decoded field.
    public ApiDataForumStream(int seen1, int deleted, int id, int userid, int useridCreator, String contentId, String eventId, int activityType, ApiDataStreamData data, String pic, String login, String createtime, TimeAgo timeago, ApiDataStreamLike like, ApiDataStreamComment comment, String loginFriend, SerializationConstructorMarker marker) {
        // 0x7fff is 32767, the fifteen low bits, one per element index 0..14, and bits above those
        // are masked off. For example, if createtime (bit 0x400) never arrived, seen1 is 0x7bff
        // and throwMissingFieldException reports the missing names using the shared descriptor.
        if (32767 != (seen1 & 0x7fff)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 32767, ApiDataForumStream.Serializer.INSTANCE.getDescriptor());
        }
        // These assignments run only after the mask check, because the missing-field helper throws
        // rather than returns.
        this.deleted = deleted;
        this.id = id;
        this.userid = userid;
        this.useridCreator = useridCreator;
        this.contentId = contentId;
        this.eventId = eventId;
        this.activityType = activityType;
        this.data = data;
        this.pic = pic;
        this.login = login;
        this.createtime = createtime;
        this.timeago = timeago;
        this.like = like;
        this.comment = comment;
        this.loginFriend = loginFriend;
    }

    /**
     * Constructor for building an entry directly. It enforces non-null on seven reference fields
     * and leaves data, pic and loginFriend nullable. The checks report serial-style names such as
     * content_id, so a null argument is reported under the element name rather than the field
     * name.
     */
    public ApiDataForumStream(int deleted, int id, int userid, int useridCreator, String contentId, String eventId, int activityType, ApiDataStreamData data, String pic, String login, String createtime, TimeAgo timeago, ApiDataStreamLike like, ApiDataStreamComment comment, String loginFriend) {
        super();
        Intrinsics.checkNotNullParameter(contentId, "content_id");
        Intrinsics.checkNotNullParameter(eventId, "event_id");
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(createtime, "createtime");
        Intrinsics.checkNotNullParameter(timeago, "timeago");
        Intrinsics.checkNotNullParameter(like, "like");
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.deleted = deleted;
        this.id = id;
        this.userid = userid;
        this.useridCreator = useridCreator;
        this.contentId = contentId;
        this.eventId = eventId;
        this.activityType = activityType;
        this.data = data;
        this.pic = pic;
        this.login = login;
        this.createtime = createtime;
        this.timeago = timeago;
        this.like = like;
        this.comment = comment;
        this.loginFriend = loginFriend;
    }

    @Override
    public String toString() {
        // The labels use the serial element names (userid_creator, content_id, login_friend), not
        // the Java field names.
        int deleted = this.deleted;
        return "ApiDataForumStream(deleted=" + deleted + ", id=" + this.id + ", userid=" + this.userid + ", userid_creator=" + this.useridCreator + ", content_id=" + this.contentId + ", event_id=" + this.eventId + ", activity_type=" + this.activityType + ", data=" + this.data + ", pic=" + this.pic + ", login=" + this.login + ", createtime=" + this.createtime + ", timeago=" + this.timeago + ", like=" + this.like + ", comment=" + this.comment + ", login_friend=" + this.loginFriend + ")";
    }

    @Override
    public int hashCode() {
        // Folds every field into the hash with multiplier 31 in declaration order, the same order
        // equals compares them. Null nullable fields add 0, while the other references are
        // dereferenced directly and rely on the non-null invariant the constructors set up.
        int result = this.deleted;
        result = result * 31 + this.id;
        result = result * 31 + this.userid;
        result = result * 31 + this.useridCreator;
        result = result * 31 + this.contentId.hashCode();
        result = result * 31 + this.eventId.hashCode();
        result = result * 31 + this.activityType;
        result = result * 31 + (this.data == null ? 0 : this.data.hashCode());
        result = result * 31 + (this.pic == null ? 0 : this.pic.hashCode());
        result = result * 31 + this.login.hashCode();
        result = result * 31 + this.createtime.hashCode();
        result = result * 31 + this.timeago.hashCode();
        result = result * 31 + this.like.hashCode();
        result = result * 31 + this.comment.hashCode();
        result = result * 31 + (this.loginFriend == null ? 0 : this.loginFriend.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Checks for the same reference first, then the runtime type. It then compares field by
        // field, stopping at the first difference, and uses Intrinsics.areEqual so that two null
        // nullable fields count as equal.
        if (this == other) {
            return true;
        } else if (!(other instanceof ApiDataForumStream)) {
            return false;
        } else {
            ApiDataForumStream stream = (ApiDataForumStream)other;
            if (this.deleted != stream.deleted) {
                return false;
            } else if (this.id != stream.id) {
                return false;
            } else if (this.userid != stream.userid) {
                return false;
            } else if (this.useridCreator != stream.useridCreator) {
                return false;
            } else if (!Intrinsics.areEqual(this.contentId, stream.contentId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.eventId, stream.eventId)) {
                return false;
            } else if (this.activityType != stream.activityType) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, stream.data)) {
                return false;
            } else if (!Intrinsics.areEqual(this.pic, stream.pic)) {
                return false;
            } else if (!Intrinsics.areEqual(this.login, stream.login)) {
                return false;
            } else if (!Intrinsics.areEqual(this.createtime, stream.createtime)) {
                return false;
            } else if (!Intrinsics.areEqual(this.timeago, stream.timeago)) {
                return false;
            } else if (!Intrinsics.areEqual(this.like, stream.like)) {
                return false;
            } else if (!Intrinsics.areEqual(this.comment, stream.comment)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.loginFriend, stream.loginFriend);
            }
        }
    }

    /**
     * Static holder giving callers the serializer without naming the nested Serializer class.
     */
    public static final class Companion {
        /**
         * Returns the shared INSTANCE that is created once in Serializer's static block.
         */
        public final KSerializer<ApiDataForumStream> serializer() {
            return ApiDataForumStream.Serializer.INSTANCE;
        }

        private Companion() {
        }

        /**
         * Marker overload that the static Companion field uses with a null argument; it only
         * delegates to the private no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Decodes ApiDataForumStream. Its descriptor, the index switch in deserialize and the
     * childSerializers array all use the same element order, 0..14.
     */
    public static final class Serializer implements GeneratedSerializer<ApiDataForumStream> {
        public static final ApiDataForumStream.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor takes the serializer instance as its owner.
            ApiDataForumStream.Serializer instance = new ApiDataForumStream.Serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumStream", instance, 15);
            // The order of addElement calls fixes each element's index and therefore its bit in
            // the seen mask, so reordering them would shift bits in deserialize and the
            // constructor check. Passing false marks every element as required.
            serialDescriptor.addElement("deleted", false);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("userid", false);
            serialDescriptor.addElement("userid_creator", false);
            serialDescriptor.addElement("content_id", false);
            serialDescriptor.addElement("event_id", false);
            serialDescriptor.addElement("activity_type", false);
            serialDescriptor.addElement("data", false);
            serialDescriptor.addElement("pic", false);
            serialDescriptor.addElement("login", false);
            serialDescriptor.addElement("createtime", false);
            serialDescriptor.addElement("timeago", false);
            serialDescriptor.addElement("like", false);
            serialDescriptor.addElement("comment", false);
            serialDescriptor.addElement("login_friend", false);
            descriptor = serialDescriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public ApiDataForumStream deserialize(Decoder decoder) {
            // Opens the structure, decodes the elements into locals, closes the structure, and
            // then delegates the completeness check to the marker constructor.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // Every local starts at 0 or null, so an element the input never supplies keeps that
            // default until the mask check throws.
            int seen = 0;
            int deleted = 0;
            int id = 0;
            int userid = 0;
            int useridCreator = 0;
            String contentId = null;
            String eventId = null;
            int activityType = 0;
            ApiDataStreamData data = null;
            String pic = null;
            String login = null;
            String createtime = null;
            TimeAgo timeago = null;
            ApiDataStreamLike like = null;
            ApiDataStreamComment comment = null;
            String loginFriend = null;
            // When the decoder reports sequential mode, it promises every element in index order.
            // All fifteen are read back to back and seen is set to 32767 at once, without a
            // per-element bit.
            if (input.decodeSequentially()) {
                deleted = input.decodeIntElement(desc, 0);
                id = input.decodeIntElement(desc, 1);
                userid = input.decodeIntElement(desc, 2);
                useridCreator = input.decodeIntElement(desc, 3);
                contentId = input.decodeStringElement(desc, 4);
                eventId = input.decodeStringElement(desc, 5);
                activityType = input.decodeIntElement(desc, 6);
                // Index 7 may yield null; the final null argument means there is no earlier value
                // to merge with.
                data = input.decodeNullableSerializableElement(desc, 7, ApiDataStreamData.Serializer.INSTANCE, null);
                pic = input.decodeNullableSerializableElement(desc, 8, StringSerializer.INSTANCE, null);
                login = input.decodeStringElement(desc, 9);
                createtime = input.decodeStringElement(desc, 10);
                timeago = input.decodeSerializableElement(desc, 11, TimeAgo.Serializer.INSTANCE, null);
                like = input.decodeSerializableElement(desc, 12, ApiDataStreamLike.Serializer.INSTANCE, null);
                comment = input.decodeSerializableElement(desc, 13, ApiDataStreamComment.ApiDataStreamCommentSerializer.INSTANCE, null);
                loginFriend = input.decodeNullableSerializableElement(desc, 14, StringSerializer.INSTANCE, null);
                seen = 32767;
            } else {
                // Otherwise the loop asks the decoder for the next index until it returns -1 and
                // ORs in 1 << index for each element read. For example, input carrying only id and
                // login ends with seen = 0x2 | 0x200 = 0x202, so the constructor throws.
                boolean reading = true;
                while (reading) {
                    int index = input.decodeElementIndex(desc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            deleted = input.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            id = input.decodeIntElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            userid = input.decodeIntElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            useridCreator = input.decodeIntElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            contentId = input.decodeStringElement(desc, 4);
                            seen |= 0x10;
                            break;
                        case 5:
                            eventId = input.decodeStringElement(desc, 5);
                            seen |= 0x20;
                            break;
                        case 6:
                            activityType = input.decodeIntElement(desc, 6);
                            seen |= 0x40;
                            break;
                        case 7:
                            // The value decoded so far is passed as the previous value, so if
                            // index 7 appears more than once the decoder receives the earlier
                            // result.
                            data = input.decodeNullableSerializableElement(desc, 7, ApiDataStreamData.Serializer.INSTANCE, data);
                            seen |= 0x80;
                            break;
                        case 8:
                            pic = input.decodeNullableSerializableElement(desc, 8, StringSerializer.INSTANCE, pic);
                            seen |= 0x100;
                            break;
                        case 9:
                            login = input.decodeStringElement(desc, 9);
                            seen |= 0x200;
                            break;
                        case 10:
                            createtime = input.decodeStringElement(desc, 10);
                            seen |= 0x400;
                            break;
                        case 11:
                            // Like 12 and 13, this element uses decodeSerializableElement, so a
                            // null here is not accepted as it is for 7, 8 and 14.
                            timeago = input.decodeSerializableElement(desc, 11, TimeAgo.Serializer.INSTANCE, timeago);
                            seen |= 0x800;
                            break;
                        case 12:
                            like = input.decodeSerializableElement(desc, 12, ApiDataStreamLike.Serializer.INSTANCE, like);
                            seen |= 0x1000;
                            break;
                        case 13:
                            comment = input.decodeSerializableElement(desc, 13, ApiDataStreamComment.ApiDataStreamCommentSerializer.INSTANCE, comment);
                            seen |= 0x2000;
                            break;
                        case 14:
                            loginFriend = input.decodeNullableSerializableElement(desc, 14, StringSerializer.INSTANCE, loginFriend);
                            seen |= 0x4000;
                            break;
                        // Any index outside 0..14 ends decoding with UnknownFieldException instead
                        // of being skipped.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure is called before the object is built, so a decoder can still reject
            // trailing content before construction runs.
            input.endStructure(desc);
            // The marker argument is null; the constructor only uses the parameter's type to
            // select this overload.
            return new ApiDataForumStream(seen, deleted, id, userid, useridCreator, contentId, eventId, activityType, data, pic, login, createtime, timeago, like, comment, loginFriend, null);
        }

        // This type is only ever decoded.
        @Override
        public void serialize(Encoder encoder, ApiDataForumStream value) {
            throw new UnsupportedOperationException("ApiDataForumStream can only be decoded");
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One serializer per element in index order; positions 7, 8 and 14 are wrapped as
            // nullable to match the nullable decode calls for data, pic and loginFriend.
            KSerializer<?>[] serializers = new KSerializer<?>[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(ApiDataStreamData.Serializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE, TimeAgo.Serializer.INSTANCE, ApiDataStreamLike.Serializer.INSTANCE, ApiDataStreamComment.ApiDataStreamCommentSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            // Returns the single static descriptor, which is also the one the marker constructor
            // passes when it reports missing fields.
            return descriptor;
        }

        private Serializer() {
        }
    }
}
