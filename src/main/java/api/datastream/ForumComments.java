/*
 * Holds one record of sixteen required fields, a mix of ints and Strings, decoded through
 * kotlinx.serialization. ForumCommentsSerializer.deserialize either reads all sixteen elements in
 * index order or loops over whatever indices the decoder reports, setting one bit in seen0 for
 * each element read. It then calls the marker constructor, which throws unless all sixteen bits
 * are set. The public constructor instead null-checks every String argument. After construction
 * only comment can change, through setComment. The serializer's serialize always throws, so the
 * type can be decoded but not encoded through it.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ForumComments {
   /**
    * Initialised at declaration; serializer() on it returns the nested serializer singleton.
    */
   public static final ForumCommentsCompanion Companion = new ForumCommentsCompanion((DefaultConstructorMarker)null);
   private int id;
   private String comment;
   private int userid;
   private String startdate_maria;
   private String startdatum;
   private String startuhrzeit;
   private String editdate_maria;
   private String editzeit;
   private String picid;
   private String login;
   private int sys_pay_premiumstatus;
   private int votes;
   private int votes_show;
   private int vote;
   private int status;
   private String infotext;

   // Deserialization constructor: seen0 holds one bit per decoded field, all sixteen are required.
   public ForumComments(int seen0, int id, String comment, int userid, String startdate_maria, String startdatum, String startuhrzeit, String editdate_maria, String editzeit, String picid, String login, int sys_pay_premiumstatus, int votes, int votes_show, int vote, int status, String infotext, SerializationConstructorMarker serializationConstructorMarker) {
      if (65535 != (seen0 & '\uffff')) {
    	  PluginExceptionsKt.throwMissingFieldException(seen0, '\uffff', ForumCommentsSerializer.INSTANCE.getDescriptor());
      }

      // These assignments run only after the mask check passed, so each value here came from a
      // decoded element.
      this.id = id;
      this.comment = comment;
      this.userid = userid;
      this.startdate_maria = startdate_maria;
      this.startdatum = startdatum;
      this.startuhrzeit = startuhrzeit;
      this.editdate_maria = editdate_maria;
      this.editzeit = editzeit;
      this.picid = picid;
      this.login = login;
      this.sys_pay_premiumstatus = sys_pay_premiumstatus;
      this.votes = votes;
      this.votes_show = votes_show;
      this.vote = vote;
      this.status = status;
      this.infotext = infotext;
   }

   /**
    * comment is the only field with a setter, so it is the one field that can change after
    * construction, and null is rejected. Changing it changes equals and hashCode, so an instance
    * should not be mutated while it is a key in a hash-based collection.
    */
   public final void setComment(String comment) {
      Intrinsics.checkNotNullParameter(comment, "<set-?>");
      this.comment = comment;
   }

   /**
    * Each String parameter is null-checked before any field is set, and a failure names that
    * parameter; the int parameters are stored unchecked.
    */
   public ForumComments(int id, String comment, int userid, String startdate_maria, String startdatum, String startuhrzeit, String editdate_maria, String editzeit, String picid, String login, int sys_pay_premiumstatus, int votes, int votes_show, int vote, int status, String infotext) {
      Intrinsics.checkNotNullParameter(comment, "comment");
      Intrinsics.checkNotNullParameter(startdate_maria, "startdate_maria");
      Intrinsics.checkNotNullParameter(startdatum, "startdatum");
      Intrinsics.checkNotNullParameter(startuhrzeit, "startuhrzeit");
      Intrinsics.checkNotNullParameter(editdate_maria, "editdate_maria");
      Intrinsics.checkNotNullParameter(editzeit, "editzeit");
      Intrinsics.checkNotNullParameter(picid, "picid");
      Intrinsics.checkNotNullParameter(login, "login");
      Intrinsics.checkNotNullParameter(infotext, "infotext");
      this.id = id;
      this.comment = comment;
      this.userid = userid;
      this.startdate_maria = startdate_maria;
      this.startdatum = startdatum;
      this.startuhrzeit = startuhrzeit;
      this.editdate_maria = editdate_maria;
      this.editzeit = editzeit;
      this.picid = picid;
      this.login = login;
      this.sys_pay_premiumstatus = sys_pay_premiumstatus;
      this.votes = votes;
      this.votes_show = votes_show;
      this.vote = vote;
      this.status = status;
      this.infotext = infotext;
   }

   public final String getComment() {
      return this.comment;
   }

   public final int getId() {
      return this.id;
   }

   public final String getInfotext() {
      return this.infotext;
   }

   public final String getLogin() {
      return this.login;
   }

   public final String getPicid() {
      return this.picid;
   }
   
   
   /**
    * Compares fields in declaration order, ints with != and Strings by value through
    * Intrinsics.areEqual, and returns false at the first difference.
    */
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ForumComments)) {
         return false;
      } else {
         ForumComments that = (ForumComments)other;
         if(this.id != that.id) {
            return false;
         } else if(!Intrinsics.areEqual(this.comment, that.comment)) {
            return false;
         } else if(this.userid != that.userid) {
            return false;
         } else if(!Intrinsics.areEqual(this.startdate_maria, that.startdate_maria)) {
            return false;
         } else if(!Intrinsics.areEqual(this.startdatum, that.startdatum)) {
            return false;
         } else if(!Intrinsics.areEqual(this.startuhrzeit, that.startuhrzeit)) {
            return false;
         } else if(!Intrinsics.areEqual(this.editdate_maria, that.editdate_maria)) {
            return false;
         } else if(!Intrinsics.areEqual(this.editzeit, that.editzeit)) {
            return false;
         } else if(!Intrinsics.areEqual(this.picid, that.picid)) {
            return false;
         } else if(!Intrinsics.areEqual(this.login, that.login)) {
            return false;
         } else if(this.sys_pay_premiumstatus != that.sys_pay_premiumstatus) {
            return false;
         } else if(this.votes != that.votes) {
            return false;
         } else if(this.votes_show != that.votes_show) {
            return false;
         } else if(this.vote != that.vote) {
            return false;
         } else if(this.status != that.status) {
            return false;
         } else if(!Intrinsics.areEqual(this.infotext, that.infotext)) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * The getter is camel case, while the field and the serial element keep the name
    * startdate_maria.
    */
   public final String getStartdateMaria() {
      return this.startdate_maria;
   }

   public final int getStatus() {
      return this.status;
   }

   public final int getUserid() {
      return this.userid;
   }

    public int hashCode() {
        // Folds all sixteen fields with multiplier 31 in the order equals uses, so equal objects
        // share a hash; ints enter directly and Strings through String.hashCode, and int overflow
        // wraps, which only changes the value.
        return ((((((((((((((id * 31 + comment.hashCode()) * 31 + userid) * 31 + startdate_maria.hashCode()) * 31 + startdatum.hashCode()) * 31 + startuhrzeit.hashCode()) * 31 + editdate_maria.hashCode()) * 31 + editzeit.hashCode()) * 31 + picid.hashCode()) * 31 + login.hashCode()) * 31 + sys_pay_premiumstatus) * 31 + votes) * 31 + votes_show) * 31 + vote) * 31 + status) * 31 + infotext.hashCode();
    }

   public final int getVote() {
      return this.vote;
   }

   public final int getVotes() {
      return this.votes;
   }

   public final int getVotes_show() {
      return this.votes_show;
   }

    public String toString() {
        // Builds the text with one StringBuilder; the labels use the serial element names under an
        // ApiDataForumComments prefix rather than this class's name.
        StringBuilder sb = new StringBuilder();
        sb.append("ApiDataForumComments(id=");
        sb.append(this.id);
        sb.append(", comment=");
        sb.append(this.comment);
        sb.append(", userid=");
        sb.append(this.userid);
        sb.append(", startdate_maria=");
        sb.append(this.startdate_maria);
        sb.append(", startdatum=");
        sb.append(this.startdatum);
        sb.append(", startuhrzeit=");
        sb.append(this.startuhrzeit);
        sb.append(", editdate_maria=");
        sb.append(this.editdate_maria);
        sb.append(", editzeit=");
        sb.append(this.editzeit);
        sb.append(", picid=");
        sb.append(this.picid);
        sb.append(", login=");
        sb.append(this.login);
        sb.append(", sys_pay_premiumstatus=");
        sb.append(this.sys_pay_premiumstatus);
        sb.append(", votes=");
        sb.append(this.votes);
        sb.append(", votes_show=");
        sb.append(this.votes_show);
        sb.append(", vote=");
        sb.append(this.vote);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", infotext=");
        sb.append(this.infotext);
        sb.append(")");
        return sb.toString();
    }

   public static final class ForumCommentsSerializer implements GeneratedSerializer<ForumComments> {
      public static final ForumComments.ForumCommentsSerializer INSTANCE;
      private static final PluginGeneratedSerialDescriptor descriptor;

      static {
         ForumCommentsSerializer serializer = new ForumCommentsSerializer();
         INSTANCE = serializer;
         // The count 16 must equal the number of addElement calls below, whose order fixes indices
         // 0..15; the false flag makes every element required, which matches mask 65535.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumComments", serializer, 16);
         generatedDescriptor.addElement("id", false);
         generatedDescriptor.addElement("comment", false);
         generatedDescriptor.addElement("userid", false);
         generatedDescriptor.addElement("startdate_maria", false);
         generatedDescriptor.addElement("startdatum", false);
         generatedDescriptor.addElement("startuhrzeit", false);
         generatedDescriptor.addElement("editdate_maria", false);
         generatedDescriptor.addElement("editzeit", false);
         generatedDescriptor.addElement("picid", false);
         generatedDescriptor.addElement("login", false);
         generatedDescriptor.addElement("sys_pay_premiumstatus", false);
         generatedDescriptor.addElement("votes", false);
         generatedDescriptor.addElement("votes_show", false);
         generatedDescriptor.addElement("vote", false);
         generatedDescriptor.addElement("status", false);
         generatedDescriptor.addElement("infotext", false);
         descriptor = generatedDescriptor;
      }

      private ForumCommentsSerializer() {
      }

      public KSerializer<?>[] childSerializers() {
         // Positional per element index. IntSerializer.INSTANCE sits at each int field and StringSerializer.INSTANCE at each String
         // field. Reordering either this array or the descriptor without the other breaks
         // decoding.
         KSerializer[] serializers = new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE};
         return serializers;
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ForumComments value) {
        // Encoding always fails here; only deserialize is usable.
        throw new UnsupportedOperationException("ForumComments can only be decoded");
      }

      public ForumComments deserialize(Decoder decoder) {
         // Rejects a null decoder before anything is read.
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor fDescriptor = this.getDescriptor();
         // Opens the object against this descriptor; every element below is read through the
         // returned CompositeDecoder.
         CompositeDecoder beginStructure = decoder.beginStructure(fDescriptor);
         boolean decoding = true;
         // The locals are not named after their fields: iDecodeElementIndex=id (0), value6=comment
         // (1), value1=userid (2), value=startdate_maria (3), value2=startdatum (4),
         // value3=startuhrzeit (5), value4=editdate_maria (6), value5=editzeit (7), value7=picid
         // (8), value8=login (9), value10 to value14=sys_pay_premiumstatus to status (10 to 14),
         // value9=infotext (15). The constructor call after the loop depends on this mapping.
         int seen0 = 0;
         int iDecodeElementIndex = 0;
         String value = null;
         int value1 = 0;
         String value2 = null;
         String value3 = null;
         String value4 = null;
         String value5 = null;
         String value6 = null;
         String value7 = null;
         String value8 = null;
         String value9 = null;
         int value10 = 0;
         int value11 = 0;
         int value12 = 0;
         int value13 = 0;
         int value14 = 0;
         // In sequential mode the format delivers elements in declaration order, so each is read
         // once by its index and the object is built directly with the full mask 65535.
         if (beginStructure.decodeSequentially()) {
            int id = beginStructure.decodeIntElement(fDescriptor, 0);
            value6 = beginStructure.decodeStringElement(fDescriptor, 1);
            int userid = beginStructure.decodeIntElement(fDescriptor, 2);
            String startdateMaria = beginStructure.decodeStringElement(fDescriptor, 3);
            String startdatum = beginStructure.decodeStringElement(fDescriptor, 4);
            String startuhrzeit = beginStructure.decodeStringElement(fDescriptor, 5);
            String editdateMaria = beginStructure.decodeStringElement(fDescriptor, 6);
            String editzeit = beginStructure.decodeStringElement(fDescriptor, 7);
            String picid = beginStructure.decodeStringElement(fDescriptor, 8);
            String login = beginStructure.decodeStringElement(fDescriptor, 9);
            int premiumstatus = beginStructure.decodeIntElement(fDescriptor, 10);
            int votes = beginStructure.decodeIntElement(fDescriptor, 11);
            int votesShow = beginStructure.decodeIntElement(fDescriptor, 12);
            int vote = beginStructure.decodeIntElement(fDescriptor, 13);
            int status = beginStructure.decodeIntElement(fDescriptor, 14);
            String infotext = beginStructure.decodeStringElement(fDescriptor, 15);
            // Each branch closes the structure itself before it constructs and returns the object.
            beginStructure.endStructure(fDescriptor);
            return new ForumComments(65535, id, value6, userid, startdateMaria, startdatum, startuhrzeit, editdateMaria, editzeit, picid, login, premiumstatus, votes, votesShow,vote, status, infotext,(SerializationConstructorMarker) null);
         } else {
            while(decoding) {
               // Returns -1 when no elements remain, otherwise the next index in whatever order
               // the input holds them; a repeated index overwrites the earlier local and sets the
               // same bit again.
               int i = beginStructure.decodeElementIndex(fDescriptor);
               switch(i) {
               case -1:
                  decoding = false;
                  break;
               case 0:
                  iDecodeElementIndex = beginStructure.decodeIntElement(fDescriptor, 0);
                  // The bit for index n is 1 << n, running 1, 2, 4 and so on up to 32768 for index
                  // 15.
                  seen0 |= 1;
                  break;
               case 1:
                  value6 = beginStructure.decodeStringElement(fDescriptor, 1);
                  seen0 |= 2;
                  break;
               case 2:
                  value1 = beginStructure.decodeIntElement(fDescriptor, 2);
                  seen0 |= 4;
                  break;
               case 3:
                  value = beginStructure.decodeStringElement(fDescriptor, 3);
                  seen0 |= 8;
                  break;
               case 4:
                  value2 = beginStructure.decodeStringElement(fDescriptor, 4);
                  seen0 |= 16;
                  break;
               case 5:
                  value3 = beginStructure.decodeStringElement(fDescriptor, 5);
                  seen0 |= 32;
                  break;
               case 6:
                  value4 = beginStructure.decodeStringElement(fDescriptor, 6);
                  seen0 |= 64;
                  break;
               case 7:
                  value5 = beginStructure.decodeStringElement(fDescriptor, 7);
                  seen0 |= 128;
                  break;
               case 8:
                  value7 = beginStructure.decodeStringElement(fDescriptor, 8);
                  seen0 |= 256;
                  break;
               case 9:
                  value8 = beginStructure.decodeStringElement(fDescriptor, 9);
                  seen0 |= 512;
                  break;
               case 10:
                  value10 = beginStructure.decodeIntElement(fDescriptor, 10);
                  seen0 |= 1024;
                  break;
               case 11:
                  value11 = beginStructure.decodeIntElement(fDescriptor, 11);
                  seen0 |= 2048;
                  break;
               case 12:
                  value12 = beginStructure.decodeIntElement(fDescriptor, 12);
                  seen0 |= 4096;
                  break;
               case 13:
                  value13 = beginStructure.decodeIntElement(fDescriptor, 13);
                  seen0 |= 8192;
                  break;
               case 14:
                  value14 = beginStructure.decodeIntElement(fDescriptor, 14);
                  seen0 |= 16384;
                  break;
               case 15:
                  value9 = beginStructure.decodeStringElement(fDescriptor, 15);
                  seen0 |= 32768;
                  break;
               default:
                  // Any index above 15 aborts decoding with UnknownFieldException.
                  throw new UnknownFieldException(i);
               }
            }

            
            beginStructure.endStructure(fDescriptor);
            // Puts the locals back into index order for the constructor. A missing element leaves
            // its local at null or 0 and its bit clear, so the mask check throws before such a
            // default reaches a field.
            return new ForumComments(seen0, iDecodeElementIndex, value6, value1, value, value2, value3, value4, value5, value7, value8, value10,value11, value12, value13, value14, value9, (SerializationConstructorMarker) null);
         }
      }

      public KSerializer<?>[] typeParametersSerializers() {
         // Delegates to the interface default; ForumComments has no type parameters to supply
         // serializers for.
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }

   public static final class ForumCommentsCompanion {
      private ForumCommentsCompanion() {
      }

      public ForumCommentsCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final KSerializer<ForumComments> serializer() {
         return ForumComments.ForumCommentsSerializer.INSTANCE;
      }
   }
}
