/*
 * Holds the reply of the ApiMainSendMessageV2 call, which carries just a boolean status, and
 * converts it to and from kotlinx.serialization formats. The Serializer singleton describes that
 * status as element 0; decoding notes in a bitmask whether it arrived, and the mask-taking
 * constructor throws when it did not. The Companion returns the same serializer, and equality and
 * hashing depend on status alone.
 */
package api.calls;

import kotlinx.serialization.UnknownFieldException;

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
 * Result of the ApiMainSendMessageV2 call: only a status flag.
 **/
public final class SendMessageResponse extends ApiProblem {
  /**
   * Descriptor element 0; seen-mask bit value 1.
   */
  private boolean status;
  public static final SendMessageResponse.Companion Companion = new SendMessageResponse.Companion((DefaultConstructorMarker)null);

  /**
   * Decoding constructor: seen1 tells which elements were read and is also handed to ApiProblem.
   */
  public SendMessageResponse(int seen1, boolean status, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen1, serializationConstructorMarker);
    // "status" is required
    if (1 != (seen1 & 1)) {
      // Example: an empty object yields seen1 = 0, and 0 & 1 = 0 is not 1, so the missing-field
      // error is thrown.
      PluginExceptionsKt.throwMissingFieldException(seen1, 1, SendMessageResponse.Serializer.INSTANCE.getDescriptor());
    }

    this.status = status;
  }

  public SendMessageResponse(boolean status) {
    super();
    this.status = status;
  }

  public SendMessageResponse() {
    // Defaults status to false.
    this(false);
  }

  public final boolean getStatus() {
    return this.status;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SendMessageResponse)) {
      return false;
    } else {
      SendMessageResponse that = (SendMessageResponse)other;
      // Equality reduces to comparing the single status flag.
      return this.status == that.status;
    }
  }

  @Override
  public int hashCode() {
    boolean currentStatus = this.status;
    // The hash is 1 for true and 0 for false, so equal instances always hash alike.
    return currentStatus ? 1 : 0;
  }

  @Override
  public String toString() {
    return "ApiMainSendMessageV2(status=" + this.status + ")";
  }

  /**
   * Stateless singleton with one element; the index 0 used in serialize and deserialize must match
   * the single addElement call.
   */
  public static final class Serializer implements GeneratedSerializer<SendMessageResponse> {
    public static final SendMessageResponse.Serializer INSTANCE;
    private static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public KSerializer<?>[] childSerializers() {
      // One serializer, for element 0.
      return new KSerializer[]{BooleanSerializer.INSTANCE};
    }

    @Override
    public void serialize(Encoder encoder, SendMessageResponse value) {
      // A one-element structure: begin, write status as index 0, end.
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      output.endStructure(getDescriptor());
    }

    @Override
    public SendMessageResponse deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor serialDescriptor = this.getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status = false;
      // Only bit value 1 is used, for status.
      int seenFields = 0;
      // sequential decoding: every field comes in declaration order
      if (compositeDecoder.decodeSequentially()) {
        // Sequential mode guarantees element 0, so it is read directly and its bit set.
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        seenFields |= 1;
      } else {
        boolean index = true;

        while(index) {
          // Non-sequential formats report each next index, with -1 marking the end.
          int fieldIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
          switch(fieldIndex) {
          case -1:
            index = false;
            break;
          case 0:
            status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
            seenFields |= 1;
            break;
          default:
            // Any index other than 0 or -1 is not in the descriptor, so decoding aborts.
            throw new UnknownFieldException(fieldIndex);
          }
        }
      }

      // The structure is closed before the constructor checks that bit 1 is set.
      compositeDecoder.endStructure(serialDescriptor);
      return new SendMessageResponse(seenFields, status, (SerializationConstructorMarker)null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      // There are no type parameters, so the library default is returned.
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    private Serializer() {
    }

    static {
      // The instance is created first since the descriptor takes it as its owner.
      SendMessageResponse.Serializer instance = new SendMessageResponse.Serializer();
      INSTANCE = instance;
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainSendMessageV2", instance, 1);
      // Registered as not optional, in line with the constructor's required check.
      serialDescriptor.addElement("status", false);
      descriptor = serialDescriptor;
    }
  }

  public static final class Companion {
    public final KSerializer<SendMessageResponse> serializer() {
      // Always returns the shared singleton.
      return SendMessageResponse.Serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      // Invoked only by the static Companion field with a null marker.
      this();
    }
  }
}
