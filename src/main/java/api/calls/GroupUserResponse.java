/*
 * Holds the reply of the ApiMainGetGroupUserV2 call, a boolean status plus an ApiDataGroupUser
 * payload, and converts it to and from kotlinx.serialization formats. Serializer is a singleton
 * whose descriptor lists "status" as element 0 and "data" as element 1. Decoding records in a
 * bitmask which of those elements arrived, and the mask-taking constructor fails unless both bits
 * are set. Callers reach the serializer through the Companion, and equals and hashCode combine
 * both fields.
 */
package api.calls;

import kotlinx.serialization.UnknownFieldException;

import api.datastream.ApiDataGroupUser;
import api.model.ApiProblem;
import kotlinx.serialization.KSerializer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * Result of the ApiMainGetGroupUserV2 call: a status flag and the group user data.
 **/
public final class GroupUserResponse extends ApiProblem {
  /**
   * Descriptor element 0; seen-mask bit value 1.
   */
  private boolean status;
  /**
   * Descriptor element 1; seen-mask bit value 2.
   */
  private ApiDataGroupUser data;
  public static final GroupUserResponse.Companion Companion = new GroupUserResponse.Companion((DefaultConstructorMarker)null);

  /**
   * Used by deserialize: seen1 marks the decoded indices and is also passed up to ApiProblem.
   */
  public GroupUserResponse(int seen1, boolean status, ApiDataGroupUser data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen1, serializationConstructorMarker);
    // both "status" and "data" are required
    if (3 != (seen1 & 3)) {
      // Example: input holding only "data" yields seen1 = 2, 2 & 3 = 2, so the missing-field
      // exception is raised against this descriptor.
      PluginExceptionsKt.throwMissingFieldException(seen1, 3, GroupUserResponse.Serializer.INSTANCE.getDescriptor());
    }

    this.status = status;
    this.data = data;
  }

  public GroupUserResponse(boolean status, ApiDataGroupUser data) {
    super();
    // Fails fast on a null payload, which hashCode would otherwise dereference.
    Intrinsics.checkNotNullParameter(data, "data");
    this.status = status;
    this.data = data;
  }

  public GroupUserResponse() {
    // No-argument form: status false and a placeholder user object made of zero numbers and empty
    // strings.
    this(false, new ApiDataGroupUser(0, 0, 0, "", "", "", "", 0, 0, 0));
  }

  public final ApiDataGroupUser getData() {
    return this.data;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof GroupUserResponse)) {
      return false;
    } else {
      GroupUserResponse that = (GroupUserResponse)other;
      // Status is checked before the null-safe areEqual call on data, which uses
      // ApiDataGroupUser.equals.
      if (this.status != that.status) {
        return false;
      } else if (!Intrinsics.areEqual(this.data, that.data)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    boolean currentStatus = this.status;
    byte statusHash = currentStatus ? (byte)1 : 0;
    // Status maps to 1 or 0 and is multiplied by 31 before the data hash is added; e.g. status
    // false with a data hash of 7 gives 0 + 7 = 7.
    return statusHash * 31 + this.data.hashCode();
  }

  @Override
  public String toString() {
    return "ApiMainGetGroupUserV2(status=" + this.status + ", data=" + this.data + ")";
  }

  /**
   * Stateless singleton; the indices in serialize and deserialize must follow the addElement order
   * in the static block.
   */
  public static final class Serializer implements GeneratedSerializer<GroupUserResponse> {
    public static final GroupUserResponse.Serializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public KSerializer<?>[] childSerializers() {
      // One entry per descriptor element, in index order.
      return new KSerializer[]{BooleanSerializer.INSTANCE, ApiDataGroupUser.ApiDataGroupUserSerializer.INSTANCE};
    }

    @Override
    public void serialize(Encoder encoder, GroupUserResponse value) {
      // status goes out as element 0 and data as element 1, inside a single begin/end structure
      // pair.
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      output.encodeSerializableElement(getDescriptor(), 1, ApiDataGroupUser.ApiDataGroupUserSerializer.INSTANCE, value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public GroupUserResponse deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor serialDescriptor = this.getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status = false;
      Object data = null;
      // Bit value 1 for status, bit value 2 for data, set as each element is read.
      int seenFields = 0;
      // sequential decoding: every field comes in declaration order
      if (compositeDecoder.decodeSequentially()) {
        // In sequential mode the format promises every element in index order, so both are read
        // directly and the mask becomes 3.
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        data = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ApiDataGroupUser.ApiDataGroupUserSerializer.INSTANCE, (Object)null);
        seenFields |= 3;
      } else {
        boolean index = true;

        while(index) {
          // Otherwise the format names each next index, with -1 marking the end of the object.
          int fieldIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
          switch(fieldIndex) {
          case -1:
            index = false;
            break;
          case 0:
            status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
            seenFields |= 1;
            break;
          case 1:
            // The data from an earlier occurrence, if any, is given to the decoder as the previous
            // value.
            data = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ApiDataGroupUser.ApiDataGroupUserSerializer.INSTANCE, data);
            seenFields |= 2;
            break;
          default:
            // Indices other than 0, 1 and -1 are not in the descriptor and abort decoding.
            throw new UnknownFieldException(fieldIndex);
          }
        }
      }

      // The structure is closed before the constructor verifies that the mask covers both fields.
      compositeDecoder.endStructure(serialDescriptor);
      return new GroupUserResponse(seenFields, status, (ApiDataGroupUser)data, (SerializationConstructorMarker)null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      // No type parameters here, so the library default is returned.
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    private Serializer() {
    }

    static {
      // The serializer must exist before the descriptor, which is constructed with it as its
      // owner.
      GroupUserResponse.Serializer instance = new GroupUserResponse.Serializer();
      INSTANCE = instance;
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetGroupUserV2", instance, 2);
      // Both elements are registered as not optional, matching the required-field check.
      serialDescriptor.addElement("status", false);
      serialDescriptor.addElement("data", false);
      descriptor = serialDescriptor;
    }
  }

  public static final class Companion {
    public final KSerializer<GroupUserResponse> serializer() {
      // Returns the shared singleton instance every time.
      return GroupUserResponse.Serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      // Called once, by the static Companion initializer with a null marker.
      this();
    }
  }
}
