package api.calls;

import kotlinx.serialization.UnknownFieldException;

import api.datastream.ApiDataGroup;
import api.model.ApiProblem;
import kb.b_2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import mb.f_2;
import ob.e1_2;
import ob.h_2;
import ob.u0_2;
import ob.v0_2;
import ob.z_2;

/**
 * Result of the ApiMainGetGroupV2 call: a status flag and the group data.
 **/
public final class GroupResponse extends ApiProblem {
  /**
   * Equality and hashing use only this field and data, nothing from ApiProblem.
   */
  private boolean status;
  private ApiDataGroup data;
  public static final GroupResponse.Companion Companion = new GroupResponse.Companion((DefaultConstructorMarker)null);

  /**
   * The serializer calls this constructor with seen1 holding bit 1 for status and bit 2 for data.
   * For example, if only data was seen, seen1 is 2, and 2 & 3 != 3.
   */
  public GroupResponse(int seen1, boolean status, ApiDataGroup data, e1_2 serializationConstructorMarker) {
    super(seen1, serializationConstructorMarker);
    // both "status" and "data" are required
    if (3 != (seen1 & 3)) {
      u0_2.a(seen1, 3, GroupResponse.Serializer.INSTANCE.a());
    }

    this.status = status;
    this.data = data;
  }

  /**
   * For code that builds a response directly. data must not be null.
   */
  public GroupResponse(boolean status, ApiDataGroup data) {
    super();
    Intrinsics.checkNotNullParameter(data, "data");
    this.status = status;
    this.data = data;
  }

  /**
   * Empty response: status false and data built from zeros and empty strings.
   */
  public GroupResponse() {
    this(false, new ApiDataGroup(0, "", "", "", "", 0, "", "", 0, 0, "", 0, 0, 0, 0, 0));
  }

  public final ApiDataGroup getData() {
    return this.data;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof GroupResponse)) {
      return false;
    } else {
      GroupResponse that = (GroupResponse)other;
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
    // Example: status false and a data hash of 7 give 0 * 31 + 7 = 7.
    return statusHash * 31 + this.data.hashCode();
  }

  @Override
  public String toString() {
    // Prints the call name, not the class name.
    return "ApiMainGetGroupV2(status=" + this.status + ", data=" + this.data + ")";
  }

  public static final class Serializer implements z_2<GroupResponse> {
    public static final GroupResponse.Serializer INSTANCE;
    private static final v0_2 descriptor;

    @Override
    public b_2<?>[] d() {
      // Array positions follow the field indices registered in the static block: status at 0, data
      // at 1.
      return new b_2[]{h_2.a, ApiDataGroup.ApiDataGroupSerializer.INSTANCE};
    }

    @Override
    public GroupResponse b(nb.c_2 decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      f_2 serialDescriptor = this.a();
      nb.b_2 compositeDecoder = decoder.u(serialDescriptor);
      boolean status = false;
      // Held as Object until the cast at construction. If index 1 never arrives, it stays null and
      // bit 2 stays unset.
      Object data = null;
      int seenFields = 0;
      // sequential decoding: every field comes in declaration order
      if (compositeDecoder.z()) {
        status = compositeDecoder.A(serialDescriptor, 0);
        data = compositeDecoder.q(serialDescriptor, 1, ApiDataGroup.ApiDataGroupSerializer.INSTANCE, (Object)null);
        seenFields |= 3;
      } else {
        boolean index = true;

        while(index) {
          int fieldIndex = compositeDecoder.h(serialDescriptor);
          switch(fieldIndex) {
          // -1 ends the loop. Any index other than 0 and 1 is rejected below.
          case -1:
            index = false;
            break;
          case 0:
            status = compositeDecoder.A(serialDescriptor, 0);
            seenFields |= 1;
            break;
          case 1:
            data = compositeDecoder.q(serialDescriptor, 1, ApiDataGroup.ApiDataGroupSerializer.INSTANCE, data);
            seenFields |= 2;
            break;
          default:
            throw new UnknownFieldException(fieldIndex);
          }
        }
      }

      compositeDecoder.l(serialDescriptor);
      // The required-field check runs in the constructor on seenFields.
      return new GroupResponse(seenFields, status, (ApiDataGroup)data, (e1_2)null);
    }

    @Override
    public f_2 a() {
      return descriptor;
    }

    @Override
    public b_2<?>[] c() {
      return z_2.a_2.a(this);
    }

    private Serializer() {
    }

    static {
      GroupResponse.Serializer instance = new GroupResponse.Serializer();
      INSTANCE = instance;
      // The count 2 and the order of the names below must match the indices 0 and 1 read in b()
      // and the array in d().
      v0_2 serialDescriptor = new v0_2("com.velvetia.android.shared.api.serializable.calls.ApiMainGetGroupV2", instance, 2);
      serialDescriptor.m("status", false);
      serialDescriptor.m("data", false);
      descriptor = serialDescriptor;
    }
  }

  public static final class Companion {
    public final b_2<GroupResponse> serializer() {
      return GroupResponse.Serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
