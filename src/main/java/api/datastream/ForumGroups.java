package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.UnknownFieldException;

import ka.DefaultConstructorMarker;
import ka.Intrinsics;
import ob.e0_2;
import ob.e1_2;
import ob.i1_2;
import ob.u0_2;
import ob.v0_2;

/**
 * A named group holding a list of ApiDataForumMains. On the wire the field active is keyed aktiv.
 */
public final class ForumGroups {
   public static final ForumGroupsCompanion Companion;
   private String name;
   private int id;
   private int active;
   private ArrayList<ApiDataForumMains> mains;

   // Deserialization constructor: seen0 holds one bit per decoded field, all four are required.
   public ForumGroups(int seen0, String name, int id, int active, ArrayList mains, e1_2 serializationConstructorMarker) {
      // 15 is bits 1|2|4|8, for name, id, aktiv and mains at indices 0..3.
      if (15 != (seen0 & 15)) {
         u0_2.a(seen0, 15, ForumGroups.ForumGroupsSerializer.INSTANCE.a());
      }

      this.name = name;
      this.id = id;
      this.active = active;
      this.mains = mains;
   }

   public ForumGroups(String name, int id, int active, ArrayList<ApiDataForumMains> mains) {
      Intrinsics.f(name, "name");
      Intrinsics.f(mains, "mains");
      this.name = name;
      this.id = id;
      this.active = active;
      this.mains = mains;
   }

   /**
    * Returns the stored list itself, so changes made by the caller alter this object's equals and
    * hashCode.
    */
   public final ArrayList<ApiDataForumMains> getMains() {
      return this.mains;
   }

   public final String getName() {
      return this.name;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ForumGroups)) {
         return false;
      } else {
         ForumGroups that = (ForumGroups)other;
         if (!Intrinsics.a(this.name, that.name)) {
            return false;
         } else if (this.id != that.id) {
            return false;
         } else if (this.active != that.active) {
            return false;
         } else {
            return Intrinsics.a(this.mains, that.mains);
         }
      }
   }

   public int hashCode() {
      // Includes the list's own hashCode. Example: a name hash of 5, id 1 and active 0 give
      // ((5*31+1)*31+0)*31 = 149916, plus the list's hash.
      return ((this.name.hashCode() * 31 + this.id) * 31 + this.active) * 31 + this.mains.hashCode();
   }

   public String toString() {
      // Prints aktiv, the serialized key, for the active field.
      return "ApiDataForumGroups(name=" + this.name + ", id=" + this.id + ", aktiv=" + this.active + ", mains=" + this.mains + ")";
   }

   static {
      Companion = new ForumGroupsCompanion((DefaultConstructorMarker)null);
   }

   public static final class ForumGroupsSerializer implements ob.z_2<ForumGroups> {
      public static final ForumGroups.ForumGroupsSerializer INSTANCE;
      private static final v0_2 descriptor;

      static {
         ForumGroupsSerializer serializer = new ForumGroupsSerializer();
         INSTANCE = serializer;
         v0_2 generatedDescriptor = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumGroups", serializer, 4);
         generatedDescriptor.m("name", false);
         generatedDescriptor.m("id", false);
         // The wire key is aktiv while the field is named active, so renaming the Java field
         // leaves the key unchanged.
         generatedDescriptor.m("aktiv", false);
         generatedDescriptor.m("mains", false);
         descriptor = generatedDescriptor;
      }

      private ForumGroupsSerializer() {
      }

      public kb.b_2<?>[] d() {
         // The fourth entry wraps ApiDataForumMainsSerializer.INSTANCE in a new ob.e_2. The
         // decoder builds its own wrapper for index 3, so the two must be kept matching.
         kb.b_2[] serializers = new kb.b_2[]{i1_2.a, e0_2.a, e0_2.a, new ob.e_2<>(ApiDataForumMains.ApiDataForumMainsSerializer.INSTANCE)};
         return serializers;
      }

      public mb.f_2 a() {
         return descriptor;
      }

      public ForumGroups b(nb.c_2 decoder) {
         Intrinsics.f(decoder, "decoder");
         mb.f_2 fDescriptor = this.a();
         nb.b_2 beginStructure = decoder.u(fDescriptor);
         boolean decoding = true;
         int seen0 = 0;
         String name = null;
         int id = 0;
         int active = 0;
         // Held as Object and cast to ArrayList at the end. If the decoded value is not an
         // ArrayList, that cast throws ClassCastException.
         Object mains = null;
         if (beginStructure.z()) {
            name = beginStructure.C(fDescriptor, 0);
            id = beginStructure.x(fDescriptor, 1);
            active = beginStructure.x(fDescriptor, 2);
            mains = beginStructure.q(fDescriptor, 3, new ob.e_2<>(ApiDataForumMains.ApiDataForumMainsSerializer.INSTANCE), null);
            seen0 = 15;
         } else {
            while (decoding) {
               int index = beginStructure.h(fDescriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              // An index outside 0..3 aborts decoding instead of being skipped.
                              throw new UnknownFieldException(index);
                           }

                           // The loop passes the mains decoded so far as the last argument, while
                           // the first branch passes null.
                           mains = beginStructure.q(fDescriptor, 3, new ob.e_2<>(ApiDataForumMains.ApiDataForumMainsSerializer.INSTANCE), mains);
                           seen0 |= 8;
                        } else {
                           active = beginStructure.x(fDescriptor, 2);
                           seen0 |= 4;
                        }
                     } else {
                        id = beginStructure.x(fDescriptor, 1);
                        seen0 |= 2;
                     }
                  } else {
                     name = beginStructure.C(fDescriptor, 0);
                     seen0 |= 1;
                  }
               } else {
                  decoding = false;
               }
            }
         }

         beginStructure.l(fDescriptor);
         return new ForumGroups(seen0, name, id, active, (ArrayList)mains, null);
      }

      public kb.b_2<?>[] c() {
         return ob.z_2.a_2.a(this);
      }
   }

   public static final class ForumGroupsCompanion {
      private ForumGroupsCompanion() {
      }

      public ForumGroupsCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final kb.b_2<ForumGroups> serializer() {
         return ForumGroups.ForumGroupsSerializer.INSTANCE;
      }
   }
}
