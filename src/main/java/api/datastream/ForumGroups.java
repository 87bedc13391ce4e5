/*
 * Holds a name, an id, an int active flag and a list of ApiDataForumMains, decoded through
 * kotlinx.serialization. ForumGroupsSerializer.deserialize reads the four elements, decoding the
 * list with an ArrayListSerializer wrapped around ApiDataForumMains.$serializer. It sets one bit
 * per element read and passes the mask and the values to the marker constructor, which throws
 * unless all four bits are set. The field active travels under the serial name aktiv. The
 * serializer's serialize always throws.
 */
package api.datastream;

import java.util.ArrayList;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Encoder;

public final class ForumGroups {
   public static final ForumGroupsCompanion Companion;
   private String name;
   private int id;
   private int active;
   /**
    * The constructors store the given list itself and getMains returns it, so changes made through
    * that reference alter this object's equals and hashCode.
    */
   private ArrayList<ApiDataForumMains> mains;

   // Deserialization constructor: seen0 holds one bit per decoded field, all four are required.
   public ForumGroups(int seen0, String name, int id, int active, ArrayList mains, SerializationConstructorMarker serializationConstructorMarker) {
      // Mask 15 is bits 1|2|4|8 for indices 0..3; input without mains gives seen0 = 7, and 7 & 15
      // = 7, so the next line throws.
      if (15 != (seen0 & 15)) {
         PluginExceptionsKt.throwMissingFieldException(seen0, 15, ForumGroups.ForumGroupsSerializer.INSTANCE.getDescriptor());
      }

      this.name = name;
      this.id = id;
      this.active = active;
      this.mains = mains;
   }

   /**
    * name and mains are null-checked, while id and active are stored with no range check.
    */
   public ForumGroups(String name, int id, int active, ArrayList<ApiDataForumMains> mains) {
      Intrinsics.checkNotNullParameter(name, "name");
      Intrinsics.checkNotNullParameter(mains, "mains");
      this.name = name;
      this.id = id;
      this.active = active;
      this.mains = mains;
   }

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
         if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
         } else if (this.id != that.id) {
            return false;
         } else if (this.active != that.active) {
            return false;
         } else {
            return Intrinsics.areEqual(this.mains, that.mains);
         }
      }
   }

   public int hashCode() {
      // Folds name, id, active and mains in the order equals uses; the list adds its own hashCode,
      // so the result depends on the list's elements.
      return ((this.name.hashCode() * 31 + this.id) * 31 + this.active) * 31 + this.mains.hashCode();
   }

   public String toString() {
      // The label aktiv follows the serial name rather than the field name active.
      return "ApiDataForumGroups(name=" + this.name + ", id=" + this.id + ", aktiv=" + this.active + ", mains=" + this.mains + ")";
   }

   static {
      Companion = new ForumGroupsCompanion((DefaultConstructorMarker)null);
   }

   public static final class ForumGroupsSerializer implements GeneratedSerializer<ForumGroups> {
      public static final ForumGroups.ForumGroupsSerializer INSTANCE;
      private static final PluginGeneratedSerialDescriptor descriptor;

      static {
         ForumGroupsSerializer serializer = new ForumGroupsSerializer();
         INSTANCE = serializer;
         // Indices follow the addElement order: name 0, id 1, aktiv 2, mains 3, and the false flag
         // makes all four required.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumGroups", serializer, 4);
         generatedDescriptor.addElement("name", false);
         generatedDescriptor.addElement("id", false);
         generatedDescriptor.addElement("aktiv", false);
         generatedDescriptor.addElement("mains", false);
         descriptor = generatedDescriptor;
      }

      private ForumGroupsSerializer() {
      }

      public KSerializer<?>[] childSerializers() {
         // The fourth entry wraps ApiDataForumMains.$serializer.INSTANCE in a new ArrayListSerializer. The
         // decoder builds its own wrapper for index 3, so the two must be kept matching.
         KSerializer[] serializers = new KSerializer[]{StringSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE)};
         return serializers;
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ForumGroups value) {
        // Encoding through this serializer always fails.
        throw new UnsupportedOperationException("ForumGroups can only be decoded");
      }

      public ForumGroups deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor fDescriptor = this.getDescriptor();
         CompositeDecoder beginStructure = decoder.beginStructure(fDescriptor);
         boolean decoding = true;
         int seen0 = 0;
         String name = null;
         int id = 0;
         int active = 0;
         // Typed as Object because decodeSerializableElement is called with a new serializer each
         // time; it is cast to ArrayList only when the object is built.
         Object mains = null;
         // Sequential mode reads all four elements in order and sets the full mask 15.
         if (beginStructure.decodeSequentially()) {
            name = beginStructure.decodeStringElement(fDescriptor, 0);
            id = beginStructure.decodeIntElement(fDescriptor, 1);
            active = beginStructure.decodeIntElement(fDescriptor, 2);
            mains = beginStructure.decodeSerializableElement(fDescriptor, 3, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE), null);
            seen0 = 15;
         } else {
            while (decoding) {
               int index = beginStructure.decodeElementIndex(fDescriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              throw new UnknownFieldException(index);
                           }

                           // Passes the current mains, which is null unless index 3 appeared
                           // earlier, as the previous value for this element.
                           mains = beginStructure.decodeSerializableElement(fDescriptor, 3, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE), mains);
                           seen0 |= 8;
                        } else {
                           active = beginStructure.decodeIntElement(fDescriptor, 2);
                           seen0 |= 4;
                        }
                     } else {
                        id = beginStructure.decodeIntElement(fDescriptor, 1);
                        seen0 |= 2;
                     }
                  } else {
                     name = beginStructure.decodeStringElement(fDescriptor, 0);
                     seen0 |= 1;
                  }
               } else {
                  // Ends the loop on -1; any required element not seen keeps null or 0 and leaves
                  // its bit clear.
                  decoding = false;
               }
            }
         }

         beginStructure.endStructure(fDescriptor);
         // mains is null only when index 3 never arrived, and in that case the constructor's mask
         // check throws before the field is set.
         return new ForumGroups(seen0, name, id, active, (ArrayList)mains, null);
      }

      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }

   public static final class ForumGroupsCompanion {
      private ForumGroupsCompanion() {
      }

      public ForumGroupsCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      public final KSerializer<ForumGroups> serializer() {
         return ForumGroups.ForumGroupsSerializer.INSTANCE;
      }
   }
}
