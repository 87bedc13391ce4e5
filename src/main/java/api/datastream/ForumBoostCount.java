package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import ka.DefaultConstructorMarker;
import ka.Intrinsics;
import ob.e0_2;
import ob.e1_2;
import ob.u0_2;
import ob.v0_2;

/**
 * Holder for three ints. There are no setters, so the values come only from the two constructors.
 */
public final class ForumBoostCount {
   public static final BoostCountCompanion Companion;
   private int count;
   private int resetLimit;
   private int hours;

   public ForumBoostCount(int count, int resetLimit, int hours) {
      this.count = count;
      this.resetLimit = resetLimit;
      this.hours = hours;
   }

   // Deserialization constructor: seen holds one bit per decoded field, all three are required.
   public ForumBoostCount(int seen, int count, int resetLimit, int hours, e1_2 serializationConstructorMarker) {
      // Mask 7 is bits 1|2|4, one per element index 0..2. A missing field leaves its bit clear and
      // sends control to u0_2.a. Bits above the mask are ignored.
      if (7 != (seen & 7)) {
         u0_2.a(seen, 7, ForumBoostCount.BoostCountSerializer.INSTANCE.a());
      }

      this.count = count;
      this.resetLimit = resetLimit;
      this.hours = hours;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getHours() {
      return this.hours;
   }

   public final int getResetLimit() {
      return this.resetLimit;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ForumBoostCount)) {
         return false;
      } else {
         ForumBoostCount that = (ForumBoostCount)other;
         if (this.count != that.count) {
            return false;
         } else if (this.resetLimit != that.resetLimit) {
            return false;
         } else {
            return this.hours == that.hours;
         }
      }
   }

   public int hashCode() {
      // A fold with multiplier 31 over the same three fields that equals compares, so the two stay
      // consistent. Int overflow wraps silently. Example: count=1, resetLimit=2, hours=3 gives
      // (1*31+2)*31+3 = 1026.
      return (this.count * 31 + this.resetLimit) * 31 + this.hours;
   }

   public String toString() {
      // The label and the reset_limit key follow the serialized names, not the Java ones.
      return "ApiDataForumBoostCount(count=" + this.count + ", reset_limit=" + this.resetLimit + ", hours=" + this.hours + ")";
   }

   static {
      Companion = new BoostCountCompanion((DefaultConstructorMarker)null);
   }

   public static final class BoostCountSerializer implements ob.z_2<ForumBoostCount> {
      public static final ForumBoostCount.BoostCountSerializer INSTANCE;
      private static final v0_2 descriptor;

      static {
         BoostCountSerializer serializer = new BoostCountSerializer();
         INSTANCE = serializer;
         // The order of the m calls fixes the element indices: count is 0, reset_limit is 1, hours
         // is 2. The decode branches, the seen bits and d() all rely on this order.
         v0_2 generatedDescriptor = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumBoostCount", serializer, 3);
         generatedDescriptor.m("count", false);
         generatedDescriptor.m("reset_limit", false);
         generatedDescriptor.m("hours", false);
         descriptor = generatedDescriptor;
      }

      private BoostCountSerializer() {
      }

      public kb.b_2<?>[] d() {
         // Positional: entry i serves element i, so the length must stay 3 and line up with the
         // descriptor.
         kb.b_2[] serializers = new kb.b_2[]{e0_2.a, e0_2.a, e0_2.a};
         return serializers;
      }

      public mb.f_2 a() {
         return descriptor;
      }

      public ForumBoostCount b(nb.c_2 decoder) {
         Intrinsics.f(decoder, "decoder");
         mb.f_2 fDescriptor = this.a();
         nb.b_2 beginStructure = decoder.u(fDescriptor);
         boolean endStructure = true;
         int seen0 = 0;
         int value1 = 0;
         // Names do not follow the fields. iDecodeElementIndex holds count, value holds
         // reset_limit and value1 holds hours.
         int iDecodeElementIndex = 0;
         int value = 0;
         // This branch reads all three elements by index in order and sets seen0 to 7 directly, so
         // the constructor's mask check always passes.
         if (beginStructure.z()) {
            iDecodeElementIndex = beginStructure.x(fDescriptor, 0);
            value = beginStructure.x(fDescriptor, 1);
            value1 = beginStructure.x(fDescriptor, 2);
            seen0 = 7;
         } else {
            while (endStructure) {
               int index = beginStructure.h(fDescriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           // An index beyond the three declared elements aborts decoding instead
                           // of being skipped.
                           throw new UnknownFieldException(index);
                        }

                        value1 = beginStructure.x(fDescriptor, 2);
                        seen0 |= 4;
                     } else {
                        value = beginStructure.x(fDescriptor, 1);
                        seen0 |= 2;
                     }
                  } else {
                     iDecodeElementIndex = beginStructure.x(fDescriptor, 0);
                     seen0 |= 1;
                  }
               } else {
                  endStructure = false;
               }
            }
         }

         beginStructure.l(fDescriptor);
         return new ForumBoostCount(seen0, iDecodeElementIndex, value, value1, null);
      }

      public kb.b_2<?>[] c() {
         return ob.z_2.a_2.a(this);
      }
   }

   public static final class BoostCountCompanion {
      private BoostCountCompanion() {
      }

      public BoostCountCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final kb.b_2<ForumBoostCount> serializer() {
         return ForumBoostCount.BoostCountSerializer.INSTANCE;
      }
   }
}
