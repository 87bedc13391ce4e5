/*
 * Holds a status flag plus a ForumBoostCount object and converts the pair through
 * kotlinx.serialization using the nested Serializer singleton, which the Companion exposes. The
 * flag is written as a primitive boolean at index 0, while data is delegated to ForumBoostCount's
 * BoostCountSerializer at index 1. Decoding fills a bit mask per element read. The marker
 * constructor rejects the result unless both bits are set. getData returns the held object.
 */
package api.calls;

import kotlinx.serialization.UnknownFieldException;

import api.datastream.ForumBoostCount;
import api.model.ApiProblem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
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

public final class GetForumBoostCountResponse extends ApiProblem {
  /**
   * Created with a null marker through the public Companion constructor, which forwards to the
   * private one.
   */
  public static final Companion Companion = new Companion(null);

  private boolean status;

  private ForumBoostCount data;

  public static final class Serializer implements GeneratedSerializer<GetForumBoostCountResponse> {
    public static final Serializer INSTANCE;

    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // The serializer is assigned before the descriptor because the descriptor is built with a
      // reference to it.
      Serializer serializer = new Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumBoostCountV2", serializer, 2);
      // Both elements are non-optional, since false means required, and status gets index 0, data
      // index 1.
      generatedSerialDescriptor.addElement("status", false);
      generatedSerialDescriptor.addElement("data", false);
      descriptor = generatedSerialDescriptor;
    }

    private Serializer() {}

    @Override
    public KSerializer<?>[] childSerializers() {
      // Entries follow descriptor order, and index 1 uses ForumBoostCount's own serializer, so its
      // shape is defined there.
      return new KSerializer[] { BooleanSerializer.INSTANCE, ForumBoostCount.BoostCountSerializer.INSTANCE };
    }

    @Override
    public void serialize(Encoder encoder, GetForumBoostCountResponse value) {
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      // data is handed whole to BoostCountSerializer, which writes it as a nested element.
      output.encodeSerializableElement(getDescriptor(), 1, ForumBoostCount.BoostCountSerializer.INSTANCE, value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public GetForumBoostCountResponse deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status;
      ForumBoostCount forumBoostCount;
      int seen;
      // In sequential mode both elements are read in order, with no previous value for data, and
      // the mask becomes 3.
      if (compositeDecoder.decodeSequentially()) {
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        forumBoostCount = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ForumBoostCount.BoostCountSerializer.INSTANCE, null);
        seen = 3;
      } else {
        // data starts null; it stays null only if its key never arrives, and then the constructor
        // throws before the instance exists.
        forumBoostCount = null;
        status = false;
        seen = 0;
        boolean reading = true;
        while (reading) {
          int index = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (index != -1) {
            if (index != 0) {
              if (index == 1) {
                // The value decoded so far is passed as the previous value, so a repeated data key
                // gives the serializer the earlier object.
                forumBoostCount = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, ForumBoostCount.BoostCountSerializer.INSTANCE, forumBoostCount);
                seen |= 0x2;
              } else {
                // Unknown indices stop decoding with an exception.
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
      // The structure is closed first, so the mask passed on reflects the entire input.
      compositeDecoder.endStructure(serialDescriptor);
      return new GetForumBoostCountResponse(seen, status, forumBoostCount, null);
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

  public GetForumBoostCountResponse() {
    // A no-argument instance has status false and a ForumBoostCount built from three zeros.
    this(false, new ForumBoostCount(0, 0, 0));
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof GetForumBoostCountResponse))
      return false; 
    // Intrinsics.areEqual compares data with equals and accepts nulls on either side.
    return (this.status != ((GetForumBoostCountResponse)other).status) ? false : ((
      !Intrinsics.areEqual(this.data, ((GetForumBoostCountResponse)other).data)) ? false : true);
  }

  public final ForumBoostCount getData() {
    return this.data;
  }

  @Override
  public int hashCode() {
    int i = this.status ? 1 : 0;
    // Unlike equals, this calls data.hashCode() directly, so data must be non-null here; the
    // result is status times 31 plus that hash.
    return i * 31 + this.data.hashCode();
  }

  @Override
  public String toString() {
    // The printed label is the last segment of the descriptor's serial name, and data prints
    // through its own toString.
    return "ApiMainGetForumBoostCountV2(status=" + this.status + ", data=" + this.data + ')';
  }

  public GetForumBoostCountResponse(boolean status, ForumBoostCount data) {
    this.status = status;
    this.data = data;
  }

  // Used by the serializer; seen is a bit mask of the decoded elements.
  public GetForumBoostCountResponse(int seen, boolean status, ForumBoostCount data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen, serializationConstructorMarker);
    // A mask lacking either bit fails this test: with only status read, 1 & 3 = 1, and a
    // missing-field exception is thrown from the mask and the descriptor.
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

    public final KSerializer<GetForumBoostCountResponse> serializer() {
      // Returns the singleton that the marker constructor uses for its descriptor.
      return GetForumBoostCountResponse.Serializer.INSTANCE;
    }
  }
}
