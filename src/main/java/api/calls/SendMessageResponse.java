package api.calls;

import kotlinx.serialization.UnknownFieldException;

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
 * Result of the ApiMainSendMessageV2 call: only a status flag.
 **/
public final class SendMessageResponse extends ApiProblem {
  private boolean status;
  public static final SendMessageResponse.Companion Companion = new SendMessageResponse.Companion((DefaultConstructorMarker)null);

  /**
   * The serializer calls this constructor with seen1 holding bit 1 for status. A value of 0 means
   * status never arrived.
   */
  public SendMessageResponse(int seen1, boolean status, e1_2 serializationConstructorMarker) {
    super(seen1, serializationConstructorMarker);
    // "status" is required
    if (1 != (seen1 & 1)) {
      u0_2.a(seen1, 1, SendMessageResponse.Serializer.INSTANCE.a());
    }

    this.status = status;
  }

  /**
   * For code that builds a response directly. There is no data field to check.
   */
  public SendMessageResponse(boolean status) {
    super();
    this.status = status;
  }

  /**
   * Empty response: status false.
   */
  public SendMessageResponse() {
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
      // Equality uses only status, nothing from ApiProblem.
      return this.status == that.status;
    }
  }

  @Override
  public int hashCode() {
    boolean currentStatus = this.status;
    // The hash is 1 for true and 0 for false, so it matches equals.
    return currentStatus ? 1 : 0;
  }

  @Override
  public String toString() {
    // Prints the call name, not the class name.
    return "ApiMainSendMessageV2(status=" + this.status + ")";
  }

  public static final class Serializer implements z_2<SendMessageResponse> {
    public static final SendMessageResponse.Serializer INSTANCE;
    private static final v0_2 descriptor;

    @Override
    public b_2<?>[] d() {
      // Position 0 matches the single field index registered in the static block.
      return new b_2[]{h_2.a};
    }

    @Override
    public SendMessageResponse b(nb.c_2 decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      f_2 serialDescriptor = this.a();
      nb.b_2 compositeDecoder = decoder.u(serialDescriptor);
      boolean status = false;
      // Stays 0 if index 0 never arrives, which the constructor check then sees.
      int seenFields = 0;
      // sequential decoding: every field comes in declaration order
      if (compositeDecoder.z()) {
        status = compositeDecoder.A(serialDescriptor, 0);
        seenFields |= 1;
      } else {
        boolean index = true;

        while(index) {
          int fieldIndex = compositeDecoder.h(serialDescriptor);
          switch(fieldIndex) {
          // -1 ends the loop. Any index other than 0 is rejected below.
          case -1:
            index = false;
            break;
          case 0:
            status = compositeDecoder.A(serialDescriptor, 0);
            seenFields |= 1;
            break;
          default:
            throw new UnknownFieldException(fieldIndex);
          }
        }
      }

      compositeDecoder.l(serialDescriptor);
      // The required-field check runs in the constructor on seenFields.
      return new SendMessageResponse(seenFields, status, (e1_2)null);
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
      SendMessageResponse.Serializer instance = new SendMessageResponse.Serializer();
      INSTANCE = instance;
      // The count 1 must match the single name below and the index 0 read in b().
      v0_2 serialDescriptor = new v0_2("com.velvetia.android.shared.api.serializable.calls.ApiMainSendMessageV2", instance, 1);
      serialDescriptor.m("status", false);
      descriptor = serialDescriptor;
    }
  }

  public static final class Companion {
    public final b_2<SendMessageResponse> serializer() {
      return SendMessageResponse.Serializer.INSTANCE;
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
