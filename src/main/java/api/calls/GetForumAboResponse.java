/*
 * Pairs a boolean status with an int data value and translates both to and from
 * kotlinx.serialization formats through the nested Serializer singleton, which the Companion hands
 * out. Encoding writes the boolean at index 0 and the int at index 1. Decoding accepts sequential
 * or keyed input, and sets one bit in a mask for each element read. The marker constructor throws
 * unless both bits are set. getData exposes the int after construction.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class GetForumAboResponse extends ApiProblem {
  /**
   * Built through the Companion constructor that takes a marker, which simply forwards to the
   * private constructor.
   */
  public static final Companion Companion = new Companion(null);

  private boolean status;

  private int data;

  public static final class Serializer implements GeneratedSerializer<GetForumAboResponse> {
    public static final Serializer INSTANCE;

    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // The singleton comes first because the descriptor built on the next line is constructed
      // with it.
      Serializer serializer = new Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumAboV2", serializer, 2);
      // Both elements are required, as false means non-optional, and call order puts status at 0
      // and data at 1.
      generatedSerialDescriptor.addElement("status", false);
      generatedSerialDescriptor.addElement("data", false);
      descriptor = generatedSerialDescriptor;
    }

    private Serializer() {}

    @Override
    public KSerializer<?>[] childSerializers() {
      // Order matches the descriptor: boolean for index 0, int for index 1.
      return new KSerializer[] { BooleanSerializer.INSTANCE, IntSerializer.INSTANCE };
    }

    @Override
    public void serialize(Encoder encoder, GetForumAboResponse value) {
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      // The int is written with the primitive int encoder at index 1, after the flag.
      output.encodeIntElement(getDescriptor(), 1, value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public GetForumAboResponse deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status;
      int data;
      int seen;
      // Sequential decoding reads both values in declaration order without keys and sets the mask
      // to 3 directly.
      if (compositeDecoder.decodeSequentially()) {
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        data = compositeDecoder.decodeIntElement(serialDescriptor, 1);
        seen = 3;
      } else {
        status = false;
        // data starts at 0 here, unlike the no-argument constructor's 1; this value is never kept,
        // since a missing key makes the constructor throw.
        data = 0;
        seen = 0;
        boolean reading = true;
        while (reading) {
          // Keys arrive in any order until -1 is returned; a repeated key overwrites its earlier
          // value.
          int index = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (index != -1) {
            if (index != 0) {
              if (index == 1) {
                data = compositeDecoder.decodeIntElement(serialDescriptor, 1);
                seen |= 0x2;
              } else {
                // Any index other than 0 or 1 throws.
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
      // The structure is closed before the instance is built, so the mask covers all input.
      compositeDecoder.endStructure(serialDescriptor);
      return new GetForumAboResponse(seen, status, data, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }
  }

  public GetForumAboResponse() {
    // A no-argument instance holds status false and data 1.
    this(false, 1);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof GetForumAboResponse))
      return false; 
    // Equality requires the same status and the same int value.
    return (this.status != ((GetForumAboResponse)other).status) ? false : ((
      this.data != ((GetForumAboResponse)other).data) ? false : true);
  }

  public final int getData() {
    return this.data;
  }

  @Override
  public int hashCode() {
    int i = this.status ? 1 : 0;
    // Uses plain int arithmetic, so large data values wrap; for example status true and data 4
    // give 1 * 31 + 4 = 35.
    return i * 31 + this.data;
  }

  @Override
  public String toString() {
    // The label is the last segment of the descriptor's serial name, not the Java class name.
    return "ApiMainGetForumAboV2(status=" + this.status + ", data=" + this.data + ')';
  }

  public GetForumAboResponse(boolean status, int data) {
    this.status = status;
    this.data = data;
  }

  // Used by the serializer; seen is a bit mask of the decoded elements.
  public GetForumAboResponse(int seen, boolean status, int data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen, serializationConstructorMarker);
    // If only data arrived, the mask is 2 and 2 & 3 = 2, which is not 3, so a missing-field
    // exception built from the mask and descriptor is thrown.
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

    public final KSerializer<GetForumAboResponse> serializer() {
      // Returns the singleton whose descriptor the marker constructor also checks against.
      return GetForumAboResponse.Serializer.INSTANCE;
    }
  }
}
