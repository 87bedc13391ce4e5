package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.UnknownFieldException;

import ob.e0_2;
import ob.e1_2;
import ob.u0_2;
import ob.v0_2;

/**
 * Holds count and a list of ApiDataStreamComments. The two are stored independently, and nothing
 * here ties count to the list size.
 */
public final class ApiDataStreamComment {
    public static final Companion Companion = new Companion(null);
    private int count;
    private ArrayList<ApiDataStreamComments> sub;

    /**
     * sub is stored without a ka.q_2.f check, so null is accepted here.
     */
    public ApiDataStreamComment(int count, ArrayList<ApiDataStreamComments> sub) {
        this.count = count;
        this.sub = sub;
    }

    public ApiDataStreamComment(int seen0, int count, ArrayList sub, e1_2 serializationConstructorMarker) {
        // both fields are required, even though "sub" may be null
        if (3 != (seen0 & 3)) {
            // Two elements give a mask of 3, with bit 1 for "count" and bit 2 for "sub". A payload
            // lacking "sub" yields 1 and fails.
            u0_2.a(seen0, 3, ApiDataStreamCommentSerializer.INSTANCE.a());
        }
        this.count = count;
        this.sub = sub;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataStreamComment)) {
            return false;
        }
        ApiDataStreamComment apiDataStreamComment = (ApiDataStreamComment) other;
        if (this.count != apiDataStreamComment.count) {
            return false;
        }
        return ka.q_2.a(this.sub, apiDataStreamComment.sub);
    }

    @Override
    public int hashCode() {
        // A null sub contributes 0, so objects with equal count and null sub hash alike.
        int i = this.count * 31;
        ArrayList<ApiDataStreamComments> arrayList = this.sub;
        return i + (arrayList == null ? 0 : arrayList.hashCode());
    }

    @Override
    public String toString() {
        return "ApiDataStreamComment(count=" + this.count + ", sub=" + this.sub + ')';
    }

    public static final class ApiDataStreamCommentSerializer implements ob.z_2<ApiDataStreamComment> {
        public static final ApiDataStreamCommentSerializer INSTANCE;
        private static final v0_2 descriptor;

        static {
            ApiDataStreamCommentSerializer apiDataStreamCommentSerializer = new ApiDataStreamCommentSerializer();
            INSTANCE = apiDataStreamCommentSerializer;
            v0_2 serialClassDescImpl = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamComment", apiDataStreamCommentSerializer, 2);
            serialClassDescImpl.m("count", false);
            serialClassDescImpl.m("sub", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataStreamCommentSerializer() {
        }

        @Override
        public kb.b_2<?>[] c() {
            return ob.z_2.a_2.a(this);
        }

        @Override
        public kb.b_2<?>[] d() {
            // The second entry wraps a list serializer built on
            // ApiDataStreamCommentsSerializer.INSTANCE in lb.a_2.p. The input.b calls in b() must
            // use the same element serializer.
            return new kb.b_2[]{e0_2.a, lb.a_2.p(new ob.e_2<>(ApiDataStreamComments.ApiDataStreamCommentsSerializer.INSTANCE))};
        }

        @Override
        public mb.f_2 a() {
            return descriptor;
        }

        @Override
        public ApiDataStreamComment b(nb.c_2 decoder) {
            Object obj;
            int count;
            int idx;
            ka.q_2.f(decoder, "decoder");
            mb.f_2 desc = a();
            nb.b_2 input = decoder.u(desc);
            if (input.z()) {
                count = input.x(desc, 0);
                // This branch reads "sub" once and passes null as the previous value.
                obj = input.b(desc, 1, new ob.e_2<>(ApiDataStreamComments.ApiDataStreamCommentsSerializer.INSTANCE), null);
                idx = 3;
            } else {
                obj = null;
                count = 0;
                idx = 0;
                boolean isWithinLoop = true;
                while (isWithinLoop) {
                    int minor = input.h(desc);
                    if (minor != -1) {
                        if (minor == 0) {
                            count = input.x(desc, 0);
                            idx |= 1;
                        } else if (minor == 1) {
                            // A repeated "sub" passes the previously decoded obj back into input.b
                            // instead of null.
                            obj = input.b(desc, 1, new ob.e_2<>(ApiDataStreamComments.ApiDataStreamCommentsSerializer.INSTANCE), obj);
                            idx |= 2;
                        } else {
                            throw new UnknownFieldException(minor);
                        }
                    } else {
                        isWithinLoop = false;
                    }
                }
            }
            input.l(desc);
            // The cast to raw ArrayList is unchecked. The element type comes only from the
            // serializer given to input.b.
            return new ApiDataStreamComment(idx, count, (ArrayList) obj, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ka.j_2 defaultConstructorMarker) {
            this();
        }

        public final kb.b_2<ApiDataStreamComment> serializer() {
            return ApiDataStreamCommentSerializer.INSTANCE;
        }
    }
}
