/*
 * Holds three integers, count, reset_limit and hours, decoded through kotlinx.serialization.
 * BoostCountSerializer.deserialize reads each element into a local and sets one bit per element
 * read. It then passes the bit mask and the values to the marker constructor, which rejects the
 * object unless all three bits are set. The companion hands out the single serializer instance.
 * That serializer's serialize always throws, so it can decode this type but never encode it.
 */
package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ForumBoostCount {
   /**
    * Set in the static block near the end of the class; serializer() on it is the lookup point for
    * the serializer singleton.
    */
   public static final BoostCountCompanion Companion;
   private int count;
   private int resetLimit;
   private int hours;

   /**
    * Stores the three ints with no range checks, so zero and negative values are kept as given.
    */
   public ForumBoostCount(int count, int resetLimit, int hours) {
      this.count = count;
      this.resetLimit = resetLimit;
      this.hours = hours;
   }

   // Deserialization constructor: seen holds one bit per decoded field, all three are required.
   public ForumBoostCount(int seen, int count, int resetLimit, int hours, SerializationConstructorMarker serializationConstructorMarker) {
      // Mask 7 is bits 1|2|4, one per element index 0..2. A missing field leaves its bit clear and
      // sends control to throwMissingFieldException. Bits above the mask are ignored.
      if (7 != (seen & 7)) {
         // Example: input with count and hours but no reset_limit gives seen = 1|4 = 5, and 5 & 7
         // = 5, so this call runs and names the missing element from the descriptor; the
         // assignments below are not reached.
         PluginExceptionsKt.throwMissingFieldException(seen, 7, ForumBoostCount.BoostCountSerializer.INSTANCE.getDescriptor());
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
      // Folds the same three fields that equals compares, so equal objects hash alike; count 2,
      // reset_limit 3, hours 4 gives (2*31+3)*31+4 = 2019. Large values wrap on int overflow,
      // which only changes the hash.
      return (this.count * 31 + this.resetLimit) * 31 + this.hours;
   }

   public String toString() {
      // Prints the serial name reset_limit rather than the field name, under an
      // ApiDataForumBoostCount prefix that differs from this class's name.
      return "ApiDataForumBoostCount(count=" + this.count + ", reset_limit=" + this.resetLimit + ", hours=" + this.hours + ")";
   }

   static {
      Companion = new BoostCountCompanion((DefaultConstructorMarker)null);
   }

   public static final class BoostCountSerializer implements GeneratedSerializer<ForumBoostCount> {
      public static final ForumBoostCount.BoostCountSerializer INSTANCE;
      private static final PluginGeneratedSerialDescriptor descriptor;

      static {
         BoostCountSerializer serializer = new BoostCountSerializer();
         INSTANCE = serializer;
         // The element count 3 must equal the number of addElement calls below, whose order fixes
         // indices 0, 1 and 2 used by deserialize; the false flag makes every element required.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumBoostCount", serializer, 3);
         generatedDescriptor.addElement("count", false);
         generatedDescriptor.addElement("reset_limit", false);
         generatedDescriptor.addElement("hours", false);
         descriptor = generatedDescriptor;
      }

      private BoostCountSerializer() {
      }

      public KSerializer<?>[] childSerializers() {
         KSerializer[] serializers = new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
         return serializers;
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ForumBoostCount value) {
        // Any attempt to encode a ForumBoostCount through this serializer fails here.
        throw new UnsupportedOperationException("ForumBoostCount can only be decoded");
      }

      public ForumBoostCount deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor fDescriptor = this.getDescriptor();
         CompositeDecoder beginStructure = decoder.beginStructure(fDescriptor);
         boolean endStructure = true;
         // The locals are not named after their fields: iDecodeElementIndex holds count (index 0),
         // value holds reset_limit (index 1) and value1 holds hours (index 2).
         int seen0 = 0;
         int value1 = 0;
         int iDecodeElementIndex = 0;
         int value = 0;
         // When the format promises elements in declaration order, all three are read straight
         // through and the mask is set to 7 directly.
         if (beginStructure.decodeSequentially()) {
            iDecodeElementIndex = beginStructure.decodeIntElement(fDescriptor, 0);
            value = beginStructure.decodeIntElement(fDescriptor, 1);
            value1 = beginStructure.decodeIntElement(fDescriptor, 2);
            seen0 = 7;
         } else {
            while (endStructure) {
               // Returns the next element's index in input order, or -1 once the structure ends; a
               // repeated index overwrites the earlier local and sets the same bit again.
               int index = beginStructure.decodeElementIndex(fDescriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           throw new UnknownFieldException(index);
                        }

                        value1 = beginStructure.decodeIntElement(fDescriptor, 2);
                        seen0 |= 4;
                     } else {
                        value = beginStructure.decodeIntElement(fDescriptor, 1);
                        seen0 |= 2;
                     }
                  } else {
                     iDecodeElementIndex = beginStructure.decodeIntElement(fDescriptor, 0);
                     seen0 |= 1;
                  }
               } else {
                  endStructure = false;
               }
            }
         }

         // Closes the structure before the object is built, so a missing field is reported only
         // after the input for this object has been consumed.
         beginStructure.endStructure(fDescriptor);
         return new ForumBoostCount(seen0, iDecodeElementIndex, value, value1, null);
      }

      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }

   public static final class BoostCountCompanion {
      private BoostCountCompanion() {
      }

      public BoostCountCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final KSerializer<ForumBoostCount> serializer() {
         return ForumBoostCount.BoostCountSerializer.INSTANCE;
      }
   }
}
