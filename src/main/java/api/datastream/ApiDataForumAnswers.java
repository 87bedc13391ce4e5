/*
 * Holds a record of 22 values (ints, strings and a list of ForumComments) that is built by
 * decoding with kotlinx.serialization and cannot be encoded. The nested Serializer builds a fixed
 * descriptor of 22 required elements in its static block. Its deserialize reads the elements,
 * either in index order or by asking the decoder for each next index, and records a bitmask of
 * which ones arrived. It then passes that mask to the marker constructor, which throws unless all
 * 22 bits are set. Companion.serializer() returns the singleton serializer, while equals, hashCode
 * and toString each walk all 22 fields in declaration order.
 */
package api.datastream;

import java.util.ArrayList;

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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.Encoder;

/**
 * Two constructors exist: the public one stores values with no checks, while the one taking a
 * bitmask and a SerializationConstructorMarker is what the serializer calls, and it rejects
 * incomplete input.
 */
public final class ApiDataForumAnswers {
    /**
     * Fields id through votes_show are descriptor elements 0 to 20 in declaration order and
     * comment is element 21. childSerializers, deserialize, the descriptor, toString, equals and
     * hashCode all follow this order, so adding or moving a field means changing every one of them
     * together.
     */
    private int id;
    private int userid;
    private int status;
    private String sys_admin;
    private String status_online;
    private String infotext;
    private int forum;
    private String picid;
    private String sys_pay_premiumstatus;
    private String startdate_maria;
    private String startdatum;
    private String startuhrzeit;
    private String editdate_maria;
    private String editzeit;
    private String login;
    private String antwort;
    private int likes;
    private int liked;
    private int vote;
    private int votes;
    private int votes_show;

    /**
     * Singleton companion made through the marker overload, which only runs the private
     * constructor; Companion.serializer() is where callers get this type's serializer.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Element 21, read with an ArrayListSerializer over ForumComments elements.
     */
    private ArrayList<ForumComments> comment;


    public final String getInfotext() {
        return infotext;
    }


    public final String getAntwort() {
        return antwort;
    }

    public final int getVote() {
        return vote;
    }


    /**
     * setAntwort is the only setter. Because equals and hashCode read antwort, calling it on an
     * object already stored in a hash-based collection changes that object's hash.
     */
    public final void setAntwort(String antwort) {
        this.antwort = antwort;
    }

    /**
     * Getter name differs from the field it returns, startdate_maria.
     */
    public final String getStartdateMaria() {
        return startdate_maria;
    }
    public final int getId() {
        return id;
    }

    public final String getLogin() {
        return login;
    }

    public final int getStatus() {
        return status;
    }
    public final int getUserid() {
        return userid;
    }

    public final int getVotes() {
        return votes;
    }

    public final int getVotes_show() {
        return votes_show;
    }

    public final String getPicid() {
        return picid;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object's equals,
     * hashCode and toString.
     */
    public final ArrayList<ForumComments> getComment(){
        return comment;
    }

    /**
     * Stores every argument exactly as given, with none of the completeness checking done by the
     * bitmask constructor; the list reference is kept, not copied.
     */
    public ApiDataForumAnswers(int id, int userid, int status, String sys_admin, String status_online,
     String infotext, int forum, String picid, String sys_pay_premiumstatus, String startdate_maria,
     String startdatum, String startuhrzeit, String editdate_maria, String editzeit, String login,
     String antwort, int likes, int liked, int vote, int votes, int votes_show,
     ArrayList<ForumComments> comment) {

        this.id = id;
        this.userid = userid;
        this.status = status;
        this.sys_admin = sys_admin;
        this.status_online = status_online;
        this.infotext = infotext;
        this.forum = forum;
        this.picid = picid;
        this.sys_pay_premiumstatus = sys_pay_premiumstatus;
        this.startdate_maria = startdate_maria;
        this.startdatum = startdatum;
        this.startuhrzeit = startuhrzeit;
        this.editdate_maria = editdate_maria;
        this.editzeit = editzeit;
        this.login = login;
        this.antwort = antwort;
        this.likes = likes;
        this.liked = liked;
        this.vote = vote;
        this.votes = votes;
        this.votes_show = votes_show;

        this.comment = comment;
    }
    /**
     * Singleton decoding-only serializer; INSTANCE and descriptor are both assigned in the static
     * block below.
     */
    public static final class Serializer implements GeneratedSerializer<ApiDataForumAnswers> {
        public static final ApiDataForumAnswers.Serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        /**
         * Per-element serializers in index order 0 to 21: three ints, thirteen strings in two runs
         * split by an int, five ints, then the comment list. Each entry must match the decode call
         * that deserialize uses for the same index.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return
                    new KSerializer[]{
                            IntSerializer.INSTANCE,
                            IntSerializer.INSTANCE,
                            IntSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            IntSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                            StringSerializer.INSTANCE,
                             IntSerializer.INSTANCE,
                             IntSerializer.INSTANCE,
                             IntSerializer.INSTANCE,
                             IntSerializer.INSTANCE,
                             IntSerializer.INSTANCE,
                             new ArrayListSerializer<>(ForumComments.ForumCommentsSerializer.INSTANCE)
                    };
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return ApiDataForumAnswers.Serializer.descriptor;
        }

        /**
         * Any attempt to encode throws UnsupportedOperationException, so this serializer can read
         * the type from input but never write it out.
         */
        @Override
        public void serialize(Encoder encoder, ApiDataForumAnswers value) {
            throw new UnsupportedOperationException("ApiDataForumAnswers can only be decoded");
        }

        /**
         * Reads all 22 elements into locals and records in bits which ones arrived. It then hands
         * both to the bitmask constructor, which throws if anything is missing.
         */
        @Override
        public ApiDataForumAnswers deserialize(Decoder decoder) {
            Object comment;
            int votes_show;
            int votes;
            int vote;
            int liked;
            int likes;
            String antwort;
            // Bit i set means element i was read; for example, id sets 1 (bit 0) and comment sets
            // 2097152 (bit 21).
            int bits;
            String editzeit;
            String editdate_maria;
            String startuhrzeit;
            String startdatum;
            String startdate_maria;
            String sys_pay_premiumstatus;
            String picid;
            int forum;
            String infotext;
            int status;
            String status_online;
            String sys_admin;
            String login;
            int userid;
            int id;
            // This is the same static descriptor that the element reads below refer to as
            // descriptor.
            SerialDescriptor serialDesc = ApiDataForumAnswers.Serializer.descriptor;
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);

            // In sequential mode the format supplies every element in index order, so each one is
            // read by its fixed index without asking for the next index.
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeIntElement(descriptor, 0);
                userid = compositeDecoder.decodeIntElement(descriptor, 1);
                status = compositeDecoder.decodeIntElement(descriptor, 2);
                sys_admin = compositeDecoder.decodeStringElement(descriptor, 3);
                status_online = compositeDecoder.decodeStringElement(descriptor, 4);
                infotext = compositeDecoder.decodeStringElement(this.descriptor, 5);
                forum = compositeDecoder.decodeIntElement(this.descriptor, 6);
                picid = compositeDecoder.decodeStringElement(this.descriptor, 7);
                sys_pay_premiumstatus = compositeDecoder.decodeStringElement(this.descriptor, 8);
                startdate_maria = compositeDecoder.decodeStringElement(this.descriptor, 9);
                startdatum = compositeDecoder.decodeStringElement(this.descriptor, 10);
                startuhrzeit = compositeDecoder.decodeStringElement(this.descriptor, 11);
                editdate_maria = compositeDecoder.decodeStringElement(this.descriptor, 12);
                editzeit = compositeDecoder.decodeStringElement(this.descriptor, 13);
                login = compositeDecoder.decodeStringElement(this.descriptor, 14);
                antwort = compositeDecoder.decodeStringElement(this.descriptor, 15);
                likes = compositeDecoder.decodeIntElement(this.descriptor, 16);
                liked = compositeDecoder.decodeIntElement(this.descriptor, 17);
                vote = compositeDecoder.decodeIntElement(this.descriptor, 18);
                votes = compositeDecoder.decodeIntElement(this.descriptor, 19);
                votes_show = compositeDecoder.decodeIntElement(this.descriptor, 20);
                // Null is passed as the previous value because nothing has been read for this
                // element yet.
                comment = compositeDecoder.decodeSerializableElement(this.descriptor, 21, new ArrayListSerializer(ForumComments.ForumCommentsSerializer.INSTANCE), (Object) null);
                // 4194303 is 2 to the 22nd minus 1, which sets bits 0 to 21, because sequential
                // mode has read every element.
                bits = 4194303;
            } else {
                // Indexed mode lets elements arrive in any order and some may be absent. Every
                // local therefore starts at null or 0, and only the bits of elements actually read
                // get set.
                boolean reading = true;
                sys_admin = null;
                status_online = null;
                login = null;
                infotext = null;
                sys_pay_premiumstatus = null;
                startdate_maria = null;
                startdatum = null;
                startuhrzeit = null;
                editdate_maria = null;
                editzeit = null;
                picid = null;
                antwort = null;
                comment = null;
                id = 0;
                liked = 0;
                vote = 0;
                votes = 0;
                likes = 0;
                votes_show = 0;
                status = 0;
                userid = 0;
                forum = 0;
                bits = 0;

                while (reading) {
                    // A return of -1 ends the structure, and indexes 0 to 21 select an element.
                    // Any other index throws UnknownFieldException, so input carrying an extra
                    // element fails instead of being skipped.
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        // If an index repeats, the later value overwrites the earlier one and its
                        // bit is simply set again.
                        case 0:
                            id = compositeDecoder.decodeIntElement(descriptor, 0);
                            bits |= 1;
                            break;
                        case 1:
                            userid = compositeDecoder.decodeIntElement(descriptor, 1);
                            bits |= 2;
                            break;
                        case 2:
                            status = compositeDecoder.decodeIntElement(descriptor, 2);
                            bits |= 4;
                            break;
                        case 3:
                            sys_admin = compositeDecoder.decodeStringElement(descriptor, 3);
                            bits |= 8;
                            break;
                        case 4:
                            status_online = compositeDecoder.decodeStringElement(descriptor, 4);
                            bits |= 16;
                            break;
                        case 5:
                            infotext = compositeDecoder.decodeStringElement(this.descriptor, 5);
                            bits |= 32;
                            break;
                        case 6:
                            forum = compositeDecoder.decodeIntElement(this.descriptor, 6);
                            bits |= 64;
                            break;
                        case 7:
                            picid = compositeDecoder.decodeStringElement(this.descriptor, 7);
                            bits |= 128;
                            break;
                        case 8:
                            sys_pay_premiumstatus = compositeDecoder.decodeStringElement(this.descriptor, 8);
                            bits |= 256;
                            break;
                        case 9:
                            startdate_maria = compositeDecoder.decodeStringElement(this.descriptor, 9);
                            bits |= 512;
                            break;
                        case 10:
                            startdatum = compositeDecoder.decodeStringElement(this.descriptor, 10);
                            bits |= 1024;
                            break;
                        case 11:
                            startuhrzeit = compositeDecoder.decodeStringElement(this.descriptor, 11);
                            bits |= 2048;
                            break;
                        case 12:
                            editdate_maria = compositeDecoder.decodeStringElement(this.descriptor, 12);
                            bits |= 4096;
                            break;
                        case 13:
                            editzeit = compositeDecoder.decodeStringElement(this.descriptor, 13);
                            bits |= 8192;
                            break;
                        case 14:
                            login = compositeDecoder.decodeStringElement(this.descriptor, 14);
                            bits |= 16384;
                            break;
                        case 15:
                            antwort = compositeDecoder.decodeStringElement(this.descriptor, 15);
                            bits |= 32768;
                            break;
                        case 16:
                            likes = compositeDecoder.decodeIntElement(this.descriptor, 16);
                            bits |= 65536;
                            break;
                        case 17:
                            liked = compositeDecoder.decodeIntElement(this.descriptor, 17);
                            bits |= 131072;
                            break;
                        case 18:
                            vote = compositeDecoder.decodeIntElement(this.descriptor, 18);
                            bits |= 262144;
                            break;
                        case 19:
                            votes = compositeDecoder.decodeIntElement(this.descriptor, 19);
                            bits |= 524288;
                            break;
                        case 20:
                            votes_show = compositeDecoder.decodeIntElement(this.descriptor, 20);
                            bits |= 1048576;
                            break;
                        case 21:
                            // For a repeated comment element, the list read so far is passed in as
                            // the previous value.
                            comment = compositeDecoder.decodeSerializableElement(this.descriptor, 21, new ArrayListSerializer(ForumComments.ForumCommentsSerializer.INSTANCE), comment);
                            bits |= 2097152;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // endStructure is called before the object is built, so the decoder finishes the
            // structure even when the constructor then throws for a missing element.
            compositeDecoder.endStructure(serialDesc);
            // Example: if the input lacks votes_show, bit 20 (1048576) stays clear, so bits is
            // 3145727 instead of 4194303. The constructor then throws through
            // throwMissingFieldException. The unchecked cast is needed because comment is held as
            // Object.
            return new ApiDataForumAnswers(bits, id, userid, status, sys_admin, status_online, infotext, forum, picid, sys_pay_premiumstatus, startdate_maria, startdatum, startuhrzeit, editdate_maria, editzeit, login, antwort, likes, liked, vote, votes, votes_show, (ArrayList) comment, (SerializationConstructorMarker) null);
        }

        /**
         * Private, so INSTANCE from the static block is the only instance.
         */
        private Serializer() {
        }

        /**
         * The type has no type parameters, so this defers to the interface's default.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // INSTANCE is assigned first because the descriptor below is built with the serializer
            // instance it belongs to.
            ApiDataForumAnswers.Serializer instance = new ApiDataForumAnswers.Serializer();
            INSTANCE = instance;
            // Declares 22 elements. The names added below, in index order, are the keys matched in
            // input; the serial name passed here is the descriptor's own identifier.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared" +
                    ".api.serializable.dataClasses.ApiDataForumAnswers", instance, 22);
            // The false flag marks each element as not optional, which matches the constructor's
            // demand that all 22 bits be set.
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("userid", false);
            serialDescriptor.addElement("status", false);
            serialDescriptor.addElement("sys_admin", false);
            serialDescriptor.addElement("status_online", false);
            serialDescriptor.addElement("infotext", false);
            serialDescriptor.addElement("forum", false);
            serialDescriptor.addElement("picid", false);
            serialDescriptor.addElement("sys_pay_premiumstatus", false);
            serialDescriptor.addElement("startdate_maria", false);
            serialDescriptor.addElement("startdatum", false);
            serialDescriptor.addElement("startuhrzeit", false);
            serialDescriptor.addElement("editdate_maria", false);
            serialDescriptor.addElement("editzeit", false);
            serialDescriptor.addElement("login", false);
            serialDescriptor.addElement("antwort", false);
            serialDescriptor.addElement("likes", false);
            serialDescriptor.addElement("liked", false);
            serialDescriptor.addElement("vote", false);
            serialDescriptor.addElement("votes", false);
            serialDescriptor.addElement("votes_show", false);
            serialDescriptor.addElement("comment", false);

            descriptor = serialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Marker overload used only to create the static Companion field; it runs the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the serializer singleton, so every caller shares one descriptor.
         */
        public final KSerializer<ApiDataForumAnswers> serializer() {
            return ApiDataForumAnswers.Serializer.INSTANCE;
        }
    }

    /**
     * Used by {@link Serializer}. {@code deprecated} holds the bitmask of decoded fields; every
     * field is required, so a missing bit throws.
     */
    public ApiDataForumAnswers(int deprecated, int id, int userid, int status,
                               String sys_admin,
                               String status_online, String infotext, int forum,
                               String picid,
                               String sys_pay_premiumstatus, String startdate_maria,
                               String startdatum,
                               String startuhrzeit, String editdate_maria, String editzeit,
                               String login,
                               String antwort, int likes, int liked, int vote, int votes,
                               int votes_show,
                               ArrayList<ForumComments> comment,
                               SerializationConstructorMarker serializationConstructorMarker) {
        // Masking with 4194303 keeps bits 0 to 21. If any of them is clear, the call throws before
        // any field is assigned, using the descriptor to report which elements are missing.
        if (4194303 != (deprecated & 4194303)) {
            PluginExceptionsKt.throwMissingFieldException(deprecated, 4194303, ApiDataForumAnswers.Serializer.INSTANCE.getDescriptor());
        }

        // Populate parameters
        this.id = id;
        this.userid = userid;
        this.status = status;
        this.sys_admin = sys_admin;
        this.status_online = status_online;
        this.infotext = infotext;
        this.forum = forum;
        this.picid = picid;
        this.sys_pay_premiumstatus = sys_pay_premiumstatus;
        this.startdate_maria = startdate_maria;
        this.startdatum = startdatum;
        this.startuhrzeit = startuhrzeit;
        this.editdate_maria = editdate_maria;
        this.editzeit = editzeit;
        this.login = login;
        this.antwort = antwort;
        this.likes = likes;
        this.liked = liked;
        this.vote = vote;
        this.votes = votes;
        this.votes_show = votes_show;
        this.comment = comment;
    }


    /**
     * Lists all 22 fields in declaration order; comment is printed through the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "ApiDataForumAnswers(id=" + this.id + ", userid=" + this.userid + ", status=" + this.status + ", sys_admin=" + this.sys_admin + ", status_online=" + this.status_online + ", infotext=" + this.infotext + ", forum=" + this.forum + ", picid=" + this.picid + ", sys_pay_premiumstatus=" + this.sys_pay_premiumstatus + ", startdate_maria=" + this.startdate_maria + ", startdatum=" + this.startdatum + ", startuhrzeit=" + this.startuhrzeit + ", editdate_maria=" + this.editdate_maria + ", editzeit=" + this.editzeit + ", login=" + this.login + ", antwort=" + this.antwort + ", likes=" + this.likes + ", liked=" + this.liked + ", vote=" + this.vote + ", votes=" + this.votes + ", votes_show=" + this.votes_show + ", comment=" + this.comment + ")";
    }

    /**
     * Folds the fields in the same order equals compares them: starting from id, each step
     * multiplies the running value by 31 and adds the next int or the next reference's hashCode,
     * with int overflow wrapping. Example with only id=1 and userid=2 seen so far: 1*31+2 = 33.
     */
    @Override
    public int hashCode() {
        return ((((((((((((((((((((this.id * 31 + this.userid) * 31 + this.status) * 31 + this.sys_admin.hashCode()) * 31 + this.status_online.hashCode()) * 31 + this.infotext.hashCode()) * 31 + this.forum) * 31 + this.picid.hashCode()) * 31 + this.sys_pay_premiumstatus.hashCode()) * 31 + this.startdate_maria.hashCode()) * 31 + this.startdatum.hashCode()) * 31 + this.startuhrzeit.hashCode()) * 31 + this.editdate_maria.hashCode()) * 31 + this.editzeit.hashCode()) * 31 + this.login.hashCode()) * 31 + this.antwort.hashCode()) * 31 + this.likes) * 31 + this.liked) * 31 + this.vote) * 31 + this.votes) * 31 + this.votes_show) * 31 + this.comment.hashCode();
    }

    /**
     * Returns true at once for the same reference, and false for anything that is not an
     * ApiDataForumAnswers. Otherwise it compares fields in declaration order, ints with != and
     * references with Intrinsics.areEqual, which treats two nulls as equal; the first difference
     * returns false.
     */
    @Override
    public boolean equals(Object other) {
        if ( this == other) {
            return true;
        } else if (!(other instanceof ApiDataForumAnswers)) {
            return false;
        } else {
            ApiDataForumAnswers that = (ApiDataForumAnswers) other;
            if (this.id != that.id) {
                return false;
            } else if (this.userid != that.userid) {
                return false;
            } else if (this.status != that.status) {
                return false;
            } else if (!Intrinsics.areEqual(this.sys_admin, that.sys_admin)) {
                return false;
            } else if (!Intrinsics.areEqual(this.status_online, that.status_online)) {
                return false;
            } else if (!Intrinsics.areEqual(this.infotext, that.infotext)) {
                return false;
            } else if (this.forum != that.forum) {
                return false;
            } else if (!Intrinsics.areEqual(this.picid, that.picid)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sys_pay_premiumstatus, that.sys_pay_premiumstatus)) {
                return false;
            } else if (!Intrinsics.areEqual(this.startdate_maria, that.startdate_maria)) {
                return false;
            } else if (!Intrinsics.areEqual(this.startdatum, that.startdatum)) {
                return false;
            } else if (!Intrinsics.areEqual(this.startuhrzeit, that.startuhrzeit)) {
                return false;
            } else if (!Intrinsics.areEqual(this.editdate_maria, that.editdate_maria)) {
                return false;
            } else if (!Intrinsics.areEqual(this.editzeit, that.editzeit)) {
                return false;
            } else if (!Intrinsics.areEqual(this.login, that.login)) {
                return false;
            } else if (!Intrinsics.areEqual(this.antwort, that.antwort)) {
                return false;
            } else if (this.likes != that.likes) {
                return false;
            } else if (this.liked != that.liked) {
                return false;
            } else if (this.vote != that.vote) {
                return false;
            } else if (this.votes != that.votes) {
                return false;
            } else if (this.votes_show != that.votes_show) {
                return false;
            } else {
                // The comment lists are compared last, through the list's own equality.
                return Intrinsics.areEqual(this.comment, that.comment);
            }
        }
    }

}
