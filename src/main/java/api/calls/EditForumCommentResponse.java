/*
 * Carries a status flag and a boolean data flag and maps them to and from kotlinx.serialization
 * formats through the nested Serializer singleton, which the Companion exposes. Encoding writes
 * the two booleans at indices 0 and 1. Decoding collects them into a bit mask and passes it, with
 * the values, to the marker constructor. That constructor throws unless both bits are set, so a
 * decoded instance always had both keys present in the input.
 */
package api.calls;

import kotlinx.serialization.UnknownFieldException;

import api.model.ApiProblem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class EditForumCommentResponse extends ApiProblem {
  /**
   * The static field uses the Companion constructor that takes a marker and ignores it by
   * delegating to the private constructor.
   */
  public static final Companion Companion = new Companion(null);

  private boolean status;

  private boolean data;

  public static final class Serializer implements GeneratedSerializer<EditForumCommentResponse> {
    public static final Serializer INSTANCE;

    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // The serializer must exist before the descriptor, since the descriptor is constructed with
      // a reference to it.
      Serializer serializer = new Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainEditForumCommentV2", serializer, 2);
      // The false argument makes the element required, and the call order sets status to index 0
      // and data to index 1.
      generatedSerialDescriptor.addElement("status", false);
      generatedSerialDescriptor.addElement("data", false);
      descriptor = generatedSerialDescriptor;
    }

    private Serializer() {}

    @Override
    public KSerializer<?>[] childSerializers() {
      BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
      // Index 0 and index 1 are both booleans, so the same serializer fills both positions in
      // descriptor order.
      return new KSerializer[] { booleanSerializer, booleanSerializer };
    }

    @Override
    public void serialize(Encoder encoder, EditForumCommentResponse value) {
      // Both flags are written in index order inside one structure that endStructure closes.
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      output.encodeBooleanElement(getDescriptor(), 1, value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public EditForumCommentResponse deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status;
      boolean data;
      int seen;
      // When the format decodes sequentially, elements come in declaration order with no keys, so
      // both are read at once and the mask is 3.
      if (compositeDecoder.decodeSequentially()) {
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        data = compositeDecoder.decodeBooleanElement(serialDescriptor, 1);
        seen = 3;
      } else {
        // Fallback values only survive if a key is absent, and then the constructor throws before
        // they can be used.
        status = false;
        data = false;
        seen = 0;
        boolean reading = true;
        while (reading) {
          // Keys may come in any order; the loop ends when the decoder returns -1, and a second
          // occurrence of a key replaces the first value.
          int index = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (index != -1) {
            if (index != 0) {
              if (index == 1) {
                data = compositeDecoder.decodeBooleanElement(serialDescriptor, 1);
                seen |= 0x2;
              } else {
                // An index outside 0 and 1 throws UnknownFieldException.
                throw new UnknownFieldException(index);
              }
            } else {
              status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
              seen |= 0x1;
            } 
          } else {
            reading = false;
          } 
        } 
      } 
      // Closing the structure comes before construction, so the required-field check sees the
      // complete mask.
      compositeDecoder.endStructure(serialDescriptor);
      return new EditForumCommentResponse(seen, status, data, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      // There are no type parameters, so the default implementation from the library is used.
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
  }

  public EditForumCommentResponse() {
    this(false, false);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof EditForumCommentResponse))
      return false; 
    // Instances of this exact class are equal only if status and data both match; null and other
    // types fail the instanceof test.
    return (this.status != ((EditForumCommentResponse)other).status) ? false : ((
      this.data != ((EditForumCommentResponse)other).data) ? false : true);
  }

  @Override
  public int hashCode() {
    int i = this.status ? 1 : 0;
    int j = this.data ? 1 : 0;
    // For example, status false and data true give 0 * 31 + 1 = 1, and both true give 32.
    return (i * 31 + j);
  }

  @Override
  public String toString() {
    // The label matches the last segment of the descriptor's serial name rather than the Java
    // class name.
    return "ApiMainEditForumCommentV2(status=" + this.status + ", data=" + this.data + ')';
  }

  public EditForumCommentResponse(boolean status, boolean data) {
    this.status = status;
    this.data = data;
  }

  // Used by the serializer; seen is a bit mask of the decoded elements.
  public EditForumCommentResponse(int seen, boolean status, boolean data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen, serializationConstructorMarker);
    // A mask of 2, meaning only data arrived, gives 2 & 3 = 2, which is not 3, so a missing-field
    // exception is raised from the mask and this descriptor.
    if (3 != (seen & 3)) {
      PluginExceptionsKt.throwMissingFieldException(seen, 3, Serializer.INSTANCE.getDescriptor());
    }
    this.status = status;
    this.data = data;
  }

  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    /**
     * Returns the singleton that the marker constructor also uses for its descriptor.
     */
    public final KSerializer<EditForumCommentResponse> serializer() {
      return EditForumCommentResponse.Serializer.INSTANCE;
    }
  }
}
