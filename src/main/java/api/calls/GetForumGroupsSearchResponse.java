/*
 * Combines a status flag with a flat list of ApiDataForumMains entries and converts both through
 * kotlinx.serialization using the nested Serializer singleton, which the Companion supplies. Index
 * 0 is a primitive boolean. Index 1 is a list encoded by an ArrayListSerializer over
 * ApiDataForumMains' own serializer, so each entry's shape is set there. Decoding builds a bit
 * mask of the elements read. The marker constructor throws unless both bits are set. getData
 * returns the stored list itself.
 */
package api.calls;

import java.util.List;

import kotlinx.serialization.UnknownFieldException;

import api.datastream.ApiDataForumMains;
import api.model.ApiProblem;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class GetForumGroupsSearchResponse extends ApiProblem {
  /**
   * The Companion is created with a null marker through its public constructor, which just calls
   * the private one.
   */
  public static final Companion Companion = new Companion(null);

  private boolean status;

  private List<ApiDataForumMains> data;

  public static final class Serializer implements GeneratedSerializer<GetForumGroupsSearchResponse> {
    public static final Serializer INSTANCE;

    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // The serializer comes first because the descriptor is constructed with a reference to it.
      Serializer serializer = new Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumGroupsSearchV2", serializer, 2);
      // Both elements are required, as false means non-optional; their indices, 0 for status and 1
      // for data, follow the call order.
      generatedSerialDescriptor.addElement("status", false);
      generatedSerialDescriptor.addElement("data", false);
      descriptor = generatedSerialDescriptor;
    }

    private Serializer() {}

    @Override
    public KSerializer<?>[] childSerializers() {
      // Index 1 is a list of entries handled by ApiDataForumMains' own serializer, listed in
      // descriptor order after the boolean.
      return new KSerializer[] { BooleanSerializer.INSTANCE, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE) };
    }

    @Override
    public void serialize(Encoder encoder, GetForumGroupsSearchResponse value) {
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      // A fresh list serializer is created per call and encodes each entry in list order.
      output.encodeSerializableElement(getDescriptor(), 1, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE), value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public GetForumGroupsSearchResponse deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status;
      List list;
      int seen;
      // Sequential decoding reads the flag, then the full list with no previous value, and marks
      // both elements at once with mask 3.
      if (compositeDecoder.decodeSequentially()) {
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        list = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE), null);
        seen = 3;
      } else {
        // list remains null only if data never arrives, and the constructor then throws before the
        // value is used.
        list = null;
        status = false;
        seen = 0;
        boolean reading = true;
        while (reading) {
          int index = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (index != -1) {
            if (index != 0) {
              if (index == 1) {
                // Passing the current list as the previous value means a second data key is
                // decoded with the first list available to the list serializer.
                list = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(ApiDataForumMains.$serializer.INSTANCE), list);
                seen |= 0x2;
              } else {
                // An index outside 0 and 1 throws instead of being skipped.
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
      // endStructure runs first so the constructor sees the mask for the complete input.
      compositeDecoder.endStructure(serialDescriptor);
      return new GetForumGroupsSearchResponse(seen, status, list, null);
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

  public GetForumGroupsSearchResponse() {
    // A no-argument instance has status false and one entry whose numeric fields are zero and
    // whose string fields are empty.
    this(false, CollectionsKt.listOf(new ApiDataForumMains(0, "", "", 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", 0)));
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof GetForumGroupsSearchResponse))
      return false; 
    // Intrinsics.areEqual compares the lists by equals and is null-tolerant.
    return (this.status != ((GetForumGroupsSearchResponse)other).status) ? false : ((
      !Intrinsics.areEqual(this.data, ((GetForumGroupsSearchResponse)other).data)) ? false : true);
  }

  public final List<ApiDataForumMains> getData() {
    return this.data;
  }

  @Override
  public int hashCode() {
    int i = this.status ? 1 : 0;
    // Dereferences data, so hashing needs a non-null list; the result is status times 31 plus the
    // list's hash.
    return i * 31 + this.data.hashCode();
  }

  @Override
  public String toString() {
    // Prints the last segment of the descriptor's serial name, followed by both fields.
    return "ApiMainGetForumGroupsSearchV2(status=" + this.status + ", data=" + this.data + ')';
  }

  public GetForumGroupsSearchResponse(boolean status, List<ApiDataForumMains> data) {
    this.status = status;
    this.data = data;
  }

  // Used by the serializer; seen is a bit mask of the decoded elements.
  public GetForumGroupsSearchResponse(int seen, boolean status, List<ApiDataForumMains> data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen, serializationConstructorMarker);
    // A mask of 1, meaning the list was absent, gives 1 & 3 = 1, which is not 3, so a
    // missing-field exception is thrown using the descriptor.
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

    public final KSerializer<GetForumGroupsSearchResponse> serializer() {
      // Returns the singleton whose descriptor the marker constructor also uses.
      return GetForumGroupsSearchResponse.Serializer.INSTANCE;
    }
  }
}
