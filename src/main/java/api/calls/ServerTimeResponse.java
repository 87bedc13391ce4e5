/*
 * Holds the reply of the ApiMainGetServerTimeV2 call, a boolean status plus an ApiDataServerTime
 * payload, and converts it to and from kotlinx.serialization formats. The Serializer singleton's
 * descriptor places "status" at index 0 and "data" at index 1. deserialize reads those elements in
 * whatever order the format allows, records each arrival in a bitmask, and passes the result to a
 * constructor that throws unless both bits are set. The Companion exposes the serializer, and
 * equals and hashCode compare both fields.
 */
package api.calls;

import kotlinx.serialization.UnknownFieldException;

import api.datastream.ApiDataServerTime;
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
 * Result of the ApiMainGetServerTimeV2 call: a status flag and the server time data.
 **/
public final class ServerTimeResponse extends ApiProblem {
  /**
   * Descriptor element 0; bit value 1 of the seen mask.
   */
  private boolean status;
  /**
   * Descriptor element 1; bit value 2 of the seen mask.
   */
  private ApiDataServerTime data;
  public static final ServerTimeResponse.Companion Companion = new ServerTimeResponse.Companion((DefaultConstructorMarker)null);

  /**
   * Decoding constructor: seen1 flags each element index that was read and also goes to the
   * ApiProblem base.
   */
  public ServerTimeResponse(int seen1, boolean status, ApiDataServerTime data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen1, serializationConstructorMarker);
    // both "status" and "data" are required
    if (3 != (seen1 & 3)) {
      // Example: only "status" present gives seen1 = 1, 1 & 3 = 1, so the missing-field exception
      // names this descriptor.
      PluginExceptionsKt.throwMissingFieldException(seen1, 3, ServerTimeResponse.Serializer.INSTANCE.getDescriptor());
    }

    this.status = status;
    this.data = data;
  }

  public ServerTimeResponse(boolean status, ApiDataServerTime data) {
    super();
    // Rejects a null payload immediately, since hashCode dereferences data.
    Intrinsics.checkNotNullParameter(data, "data");
    this.status = status;
    this.data = data;
  }

  public ServerTimeResponse() {
    // No-argument form: status false and a time payload built from the string "0".
    this(false, new ApiDataServerTime("0"));
  }

  public final ApiDataServerTime getData() {
    return this.data;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ServerTimeResponse)) {
      return false;
    } else {
      ServerTimeResponse that = (ServerTimeResponse)other;
      // Status is compared first, then data through null-safe areEqual, which calls
      // ApiDataServerTime.equals.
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
    // Status becomes 1 or 0 and is multiplied by 31 before the data hash is added; e.g. status
    // true with a data hash of 5 gives 31 + 5 = 36.
    return statusHash * 31 + this.data.hashCode();
  }

  @Override
  public String toString() {
    return "ApiMainGetServerTimeV2(status=" + this.status + ", data=" + this.data + ")";
  }

  /**
   * Stateless singleton; its element indices must follow the addElement order in the static block.
   */
  public static final class Serializer implements GeneratedSerializer<ServerTimeResponse> {
    public static final ServerTimeResponse.Serializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public KSerializer<?>[] childSerializers() {
      // Entries follow descriptor order: Boolean for index 0, ApiDataServerTime for index 1.
      return new KSerializer[]{BooleanSerializer.INSTANCE, ApiDataServerTime.ApiDataServerTimeSerializer.INSTANCE};
    }

    @Override
    public void serialize(Encoder encoder, ServerTimeResponse value) {
      // Writes status before data between one begin/end structure pair, matching index order.
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      output.encodeSerializableElement(getDescriptor(), 1, ApiDataServerTime.ApiDataServerTimeSerializer.INSTANCE, value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public ServerTimeResponse deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor serialDescriptor = this.getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status = false;
      Object data = null;
      // Records arrivals: bit value 1 for status, bit value 2 for data.
      int seenFields = 0;
      // sequential decoding: every field comes in declaration order
      if (compositeDecoder.decodeSequentially()) {
        // Sequential formats deliver every element in index order, so both are read directly and
        // the mask becomes 3 in one step.
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        data = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ApiDataServerTime.ApiDataServerTimeSerializer.INSTANCE, (Object)null);
        seenFields |= 3;
      } else {
        boolean index = true;

        while(index) {
          // Other formats name each next index and return -1 when the object is finished.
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
            // Any data already decoded from an earlier occurrence is passed in as the previous
            // value.
            data = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ApiDataServerTime.ApiDataServerTimeSerializer.INSTANCE, data);
            seenFields |= 2;
            break;
          default:
            // An index outside 0 and 1 has no element behind it, so decoding fails.
            throw new UnknownFieldException(fieldIndex);
          }
        }
      }

      // The structure is closed first; the constructor then requires mask value 3.
      compositeDecoder.endStructure(serialDescriptor);
      return new ServerTimeResponse(seenFields, status, (ApiDataServerTime)data, (SerializationConstructorMarker)null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      // No type parameters exist, so the library default is returned.
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    private Serializer() {
    }

    static {
      // Created before the descriptor, which needs its owning serializer as an argument.
      ServerTimeResponse.Serializer instance = new ServerTimeResponse.Serializer();
      INSTANCE = instance;
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetServerTimeV2", instance, 2);
      // Each element is flagged as not optional, agreeing with the required-field check.
      serialDescriptor.addElement("status", false);
      serialDescriptor.addElement("data", false);
      descriptor = serialDescriptor;
    }
  }

  public static final class Companion {
    public final KSerializer<ServerTimeResponse> serializer() {
      // Gives back the shared singleton instead of building a new serializer.
      return ServerTimeResponse.Serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      // Reached only from the static Companion field, with a null marker.
      this();
    }
  }
}
