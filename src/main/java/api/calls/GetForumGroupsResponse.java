/*
 * Wraps a status flag and a list of ForumGroups and serializes them with kotlinx.serialization
 * through the nested Serializer singleton, which the Companion returns. Index 0 is a primitive
 * boolean. Index 1 is a list encoded by an ArrayListSerializer around ForumGroups' own serializer,
 * so each group's format is defined there. Decoding records each element read in a bit mask. The
 * marker constructor throws unless both bits are set. getData returns the held list itself, not a
 * copy.
 */
package api.calls;

import java.util.List;

import kotlinx.serialization.UnknownFieldException;

import api.datastream.ApiDataForumMains;
import api.datastream.ForumGroups;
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

public final class GetForumGroupsResponse extends ApiProblem {
  /**
   * Built through the Companion constructor that takes a marker and forwards to the private
   * constructor.
   */
  public static final Companion Companion = new Companion(null);

  private boolean status;

  private List<ForumGroups> data;

  public static final class Serializer implements GeneratedSerializer<GetForumGroupsResponse> {
    public static final Serializer INSTANCE;

    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // The singleton is set before the descriptor because the descriptor constructor receives it.
      Serializer serializer = new Serializer();
      INSTANCE = serializer;
      PluginGeneratedSerialDescriptor generatedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.calls.ApiMainGetForumGroupsV2", serializer, 2);
      // false marks each element as required, and the call order fixes status at index 0 and data
      // at index 1.
      generatedSerialDescriptor.addElement("status", false);
      generatedSerialDescriptor.addElement("data", false);
      descriptor = generatedSerialDescriptor;
    }

    private Serializer() {}

    @Override
    public KSerializer<?>[] childSerializers() {
      // The list serializer wraps ForumGroupsSerializer, and the array order matches descriptor
      // indices.
      return new KSerializer[] { BooleanSerializer.INSTANCE, new ArrayListSerializer<>(ForumGroups.ForumGroupsSerializer.INSTANCE) };
    }

    @Override
    public void serialize(Encoder encoder, GetForumGroupsResponse value) {
      CompositeEncoder output = encoder.beginStructure(getDescriptor());
      output.encodeBooleanElement(getDescriptor(), 0, value.status);
      // A new list serializer is built on each call; the list is encoded element by element with
      // ForumGroups' serializer.
      output.encodeSerializableElement(getDescriptor(), 1, new ArrayListSerializer<>(ForumGroups.ForumGroupsSerializer.INSTANCE), value.data);
      output.endStructure(getDescriptor());
    }

    @Override
    public GetForumGroupsResponse deserialize(Decoder decoder) {
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      boolean status;
      List list;
      int seen;
      // Sequential decoding reads the flag and then the whole list with no previous value, and
      // sets the mask to 3.
      if (compositeDecoder.decodeSequentially()) {
        status = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        list = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(ForumGroups.ForumGroupsSerializer.INSTANCE), null);
        seen = 3;
      } else {
        // list begins null and is only kept null when the data key is absent, in which case the
        // constructor throws.
        list = null;
        status = false;
        seen = 0;
        boolean reading = true;
        while (reading) {
          int index = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (index != -1) {
            if (index != 0) {
              if (index == 1) {
                // The list read so far is passed as the previous value, so a repeated data key
                // hands the earlier list to the list serializer.
                list = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, new ArrayListSerializer<>(ForumGroups.ForumGroupsSerializer.INSTANCE), list);
                seen |= 0x2;
              } else {
                // Indices other than 0 and 1 are rejected with an exception.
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
      // The structure is closed before construction, so the mask covers all of the input.
      compositeDecoder.endStructure(serialDescriptor);
      return new GetForumGroupsResponse(seen, status, list, null);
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

  public GetForumGroupsResponse() {
    // A no-argument instance holds status false and a one-item list: a group named "none" with two
    // zero numbers, containing one ApiDataForumMains whose numbers are zero and whose strings are
    // empty.
    this(false, CollectionsKt.listOf(new ForumGroups("none", 0, 0, CollectionsKt.arrayListOf(new ApiDataForumMains[] { new ApiDataForumMains(0, "", "", 0, 0, 0, 0, 0, 0, "", "", "", "", "", "", 0) }))));
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof GetForumGroupsResponse))
      return false; 
    // Lists are compared with Intrinsics.areEqual, which delegates to the list's equals and
    // tolerates null.
    return (this.status != ((GetForumGroupsResponse)other).status) ? false : ((
      !Intrinsics.areEqual(this.data, ((GetForumGroupsResponse)other).data)) ? false : true);
  }

  public final List<ForumGroups> getData() {
    return this.data;
  }

  @Override
  public int hashCode() {
    int i = this.status ? 1 : 0;
    // Calls data.hashCode() directly, so data must be non-null for hashing.
    return i * 31 + this.data.hashCode();
  }

  @Override
  public String toString() {
    // The label is the last segment of the descriptor's serial name, and the list prints through
    // its own toString.
    return "ApiMainGetForumGroupsV2(status=" + this.status + ", data=" + this.data + ')';
  }

  public GetForumGroupsResponse(boolean status, List<ForumGroups> data) {
    this.status = status;
    this.data = data;
  }

  // Used by the serializer; seen is a bit mask of the decoded elements.
  public GetForumGroupsResponse(int seen, boolean status, List<ForumGroups> data, SerializationConstructorMarker serializationConstructorMarker) {
    super(seen, serializationConstructorMarker);
    // With only data read, the mask is 2 and 2 & 3 = 2, so the library throws a missing-field
    // exception derived from the mask and the descriptor.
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

    public final KSerializer<GetForumGroupsResponse> serializer() {
      // Hands out the singleton whose descriptor the marker constructor validates against.
      return GetForumGroupsResponse.Serializer.INSTANCE;
    }
  }
}
