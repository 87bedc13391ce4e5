package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import ka.DefaultConstructorMarker;
import ka.Intrinsics;
import ob.e0_2;
import ob.e1_2;
import ob.i1_2;
import ob.u0_2;
import ob.v0_2;

/**
 * Sixteen-field record. comment is the only field with a setter, so it is the only value that
 * changes after construction.
 */
public final class ForumComments {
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
   public ForumComments(int seen0, int id, String comment, int userid, String startdate_maria, String startdatum, String startuhrzeit, String editdate_maria, String editzeit, String picid, String login, int sys_pay_premiumstatus, int votes, int votes_show, int vote, int status, String infotext, e1_2 serializationConstructorMarker) {
      if (65535 != (seen0 & '\uffff')) {
    	  u0_2.a(seen0, '\uffff', ForumCommentsSerializer.INSTANCE.a());
      }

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
    * Changing comment changes equals and hashCode, so an instance held in a hash-based collection
    * should not be changed this way.
    */
   public final void setComment(String comment) {
      Intrinsics.f(comment, "<set-?>");
      this.comment = comment;
   }

   public ForumComments(int id, String comment, int userid, String startdate_maria, String startdatum, String startuhrzeit, String editdate_maria, String editzeit, String picid, String login, int sys_pay_premiumstatus, int votes, int votes_show, int vote, int status, String infotext) {
      Intrinsics.f(comment, "comment");
      Intrinsics.f(startdate_maria, "startdate_maria");
      Intrinsics.f(startdatum, "startdatum");
      Intrinsics.f(startuhrzeit, "startuhrzeit");
      Intrinsics.f(editdate_maria, "editdate_maria");
      Intrinsics.f(editzeit, "editzeit");
      Intrinsics.f(picid, "picid");
      Intrinsics.f(login, "login");
      Intrinsics.f(infotext, "infotext");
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
    * Compares all sixteen fields in declaration order and stops at the first difference. The set
    * of fields must stay identical to the one hashCode folds.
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
         } else if(!Intrinsics.a(this.comment, that.comment)) {
            return false;
         } else if(this.userid != that.userid) {
            return false;
         } else if(!Intrinsics.a(this.startdate_maria, that.startdate_maria)) {
            return false;
         } else if(!Intrinsics.a(this.startdatum, that.startdatum)) {
            return false;
         } else if(!Intrinsics.a(this.startuhrzeit, that.startuhrzeit)) {
            return false;
         } else if(!Intrinsics.a(this.editdate_maria, that.editdate_maria)) {
            return false;
         } else if(!Intrinsics.a(this.editzeit, that.editzeit)) {
            return false;
         } else if(!Intrinsics.a(this.picid, that.picid)) {
            return false;
         } else if(!Intrinsics.a(this.login, that.login)) {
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
         } else if(!Intrinsics.a(this.infotext, that.infotext)) {
            return false;
         } else {
            return true;
         }
      }
   }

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
        // Calls hashCode on every String field, so any null String throws NullPointerException
        // here. The fold runs in declaration order with multiplier 31, and int overflow wraps. For
        // id=1 and comment "a" the first step is 1*31+97 = 128.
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
        // Writes every field in full, including comment and login, under the serialized class
        // name.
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

   public static final class ForumCommentsSerializer implements ob.z_2<ForumComments> {
      public static final ForumComments.ForumCommentsSerializer INSTANCE;
      private static final v0_2 descriptor;

      static {
         ForumCommentsSerializer serializer = new ForumCommentsSerializer();
         INSTANCE = serializer;
         // The order of these sixteen m calls fixes element indices 0..15. The switch cases, the
         // seen0 bits and the d() array all depend on it.
         v0_2 generatedDescriptor = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumComments", serializer, 16);
         generatedDescriptor.m("id", false);
         generatedDescriptor.m("comment", false);
         generatedDescriptor.m("userid", false);
         generatedDescriptor.m("startdate_maria", false);
         generatedDescriptor.m("startdatum", false);
         generatedDescriptor.m("startuhrzeit", false);
         generatedDescriptor.m("editdate_maria", false);
         generatedDescriptor.m("editzeit", false);
         generatedDescriptor.m("picid", false);
         generatedDescriptor.m("login", false);
         generatedDescriptor.m("sys_pay_premiumstatus", false);
         generatedDescriptor.m("votes", false);
         generatedDescriptor.m("votes_show", false);
         generatedDescriptor.m("vote", false);
         generatedDescriptor.m("status", false);
         generatedDescriptor.m("infotext", false);
         descriptor = generatedDescriptor;
      }

      private ForumCommentsSerializer() {
      }

      public kb.b_2<?>[] d() {
         // Positional per element index. e0_2.a sits at each int field and i1_2.a at each String
         // field. Reordering either this array or the descriptor without the other breaks
         // decoding.
         kb.b_2[] serializers = new kb.b_2[]{e0_2.a, i1_2.a, e0_2.a, i1_2.a, i1_2.a, i1_2.a, i1_2.a, i1_2.a, i1_2.a, i1_2.a, e0_2.a, e0_2.a, e0_2.a, e0_2.a, e0_2.a, i1_2.a};
         return serializers;
      }

      public mb.f_2 a() {
         return descriptor;
      }

      public ForumComments b(nb.c_2 decoder) {
         Intrinsics.f(decoder, "decoder");
         mb.f_2 fDescriptor = this.a();
         nb.b_2 beginStructure = decoder.u(fDescriptor);
         boolean decoding = true;
         int seen0 = 0;
         // Names do not follow the fields. iDecodeElementIndex holds id and value6 holds comment.
         // value1 holds userid, value holds startdate_maria, and value2 to value5 hold startdatum
         // through editzeit. value7 holds picid, value8 holds login, value10 to value14 hold
         // sys_pay_premiumstatus through status, and value9 holds infotext.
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
         // This branch reads all sixteen elements by index in descriptor order and passes the full
         // mask 65535, so the required-field check always passes. It returns early, so it makes
         // its own l call.
         if (beginStructure.z()) {
            int id = beginStructure.x(fDescriptor, 0);
            value6 = beginStructure.C(fDescriptor, 1);
            int userid = beginStructure.x(fDescriptor, 2);
            String startdateMaria = beginStructure.C(fDescriptor, 3);
            String startdatum = beginStructure.C(fDescriptor, 4);
            String startuhrzeit = beginStructure.C(fDescriptor, 5);
            String editdateMaria = beginStructure.C(fDescriptor, 6);
            String editzeit = beginStructure.C(fDescriptor, 7);
            String picid = beginStructure.C(fDescriptor, 8);
            String login = beginStructure.C(fDescriptor, 9);
            int premiumstatus = beginStructure.x(fDescriptor, 10);
            int votes = beginStructure.x(fDescriptor, 11);
            int votesShow = beginStructure.x(fDescriptor, 12);
            int vote = beginStructure.x(fDescriptor, 13);
            int status = beginStructure.x(fDescriptor, 14);
            String infotext = beginStructure.C(fDescriptor, 15);
            beginStructure.l(fDescriptor);
            return new ForumComments(65535, id, value6, userid, startdateMaria, startdatum, startuhrzeit, editdateMaria, editzeit, picid, login, premiumstatus, votes, votesShow,vote, status, infotext,(e1_2) null);
         } else {
            while(decoding) {
               int i = beginStructure.h(fDescriptor);
               switch(i) {
               // -1 ends the loop. Elements may arrive in any order, and each case sets only its
               // own bit.
               case -1:
                  decoding = false;
                  break;
               case 0:
                  iDecodeElementIndex = beginStructure.x(fDescriptor, 0);
                  seen0 |= 1;
                  break;
               case 1:
                  value6 = beginStructure.C(fDescriptor, 1);
                  seen0 |= 2;
                  break;
               case 2:
                  value1 = beginStructure.x(fDescriptor, 2);
                  seen0 |= 4;
                  break;
               case 3:
                  value = beginStructure.C(fDescriptor, 3);
                  seen0 |= 8;
                  break;
               case 4:
                  value2 = beginStructure.C(fDescriptor, 4);
                  seen0 |= 16;
                  break;
               case 5:
                  value3 = beginStructure.C(fDescriptor, 5);
                  seen0 |= 32;
                  break;
               case 6:
                  value4 = beginStructure.C(fDescriptor, 6);
                  seen0 |= 64;
                  break;
               case 7:
                  value5 = beginStructure.C(fDescriptor, 7);
                  seen0 |= 128;
                  break;
               case 8:
                  value7 = beginStructure.C(fDescriptor, 8);
                  seen0 |= 256;
                  break;
               case 9:
                  value8 = beginStructure.C(fDescriptor, 9);
                  seen0 |= 512;
                  break;
               case 10:
                  value10 = beginStructure.x(fDescriptor, 10);
                  seen0 |= 1024;
                  break;
               case 11:
                  value11 = beginStructure.x(fDescriptor, 11);
                  seen0 |= 2048;
                  break;
               case 12:
                  value12 = beginStructure.x(fDescriptor, 12);
                  seen0 |= 4096;
                  break;
               case 13:
                  value13 = beginStructure.x(fDescriptor, 13);
                  seen0 |= 8192;
                  break;
               case 14:
                  value14 = beginStructure.x(fDescriptor, 14);
                  seen0 |= 16384;
                  break;
               case 15:
                  value9 = beginStructure.C(fDescriptor, 15);
                  seen0 |= 32768;
                  break;
               // An index outside 0..15 aborts decoding instead of being skipped.
               default:
                  throw new UnknownFieldException(i);
               }
            }

            
            beginStructure.l(fDescriptor);
            // Argument order follows the constructor's parameter order, not the variable
            // numbering. Fields never seen stay null or 0 and leave their bit clear for the
            // constructor's mask check.
            return new ForumComments(seen0, iDecodeElementIndex, value6, value1, value, value2, value3, value4, value5, value7, value8, value10,value11, value12, value13, value14, value9, (e1_2) null);
         }
      }

      public kb.b_2<?>[] c() {
         return ob.z_2.a_2.a(this);
      }
   }

   public static final class ForumCommentsCompanion {
      private ForumCommentsCompanion() {
      }

      public ForumCommentsCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final kb.b_2<ForumComments> serializer() {
         return ForumComments.ForumCommentsSerializer.INSTANCE;
      }
   }
}
