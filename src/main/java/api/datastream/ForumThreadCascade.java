package api.datastream;

import java.util.ArrayList;

import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import mb.f_2;
import nb.c_2;
import ob.e1_2;
import ob.e_2;
import ob.u0_2;
import ob.v0_2;
import ob.z_2;

/**
 * Holds a single list of answers. On the wire it is one required field, "answers", at descriptor
 * index 0, which is bit 0 of the seen mask.
 */
public final class ForumThreadCascade {
    public static final Companion Companion = new Companion(null);
    private ArrayList<ApiDataForumAnswers> answers;

    /**
     * The deserializer calls this constructor. If bit 0 of seen is clear, u0_2.a receives seen,
     * the mask 1 and the descriptor. If that call returns, answers is still assigned from
     * arrayList.
     */
    public ForumThreadCascade(int seen, ArrayList arrayList, e1_2 serializationConstructorMarker) {

        // Every required field has to be present in the seen mask
        if (1 != (seen & 1)) {
            u0_2.a(seen, 1, Serializer.INSTANCE.a());
        }
        this.answers = arrayList;
    }

    public ForumThreadCascade(ArrayList<ApiDataForumAnswers> answers) {
        Intrinsics.checkNotNullParameter(answers, "answers");
        this.answers = answers;
    }

    public final ArrayList<ApiDataForumAnswers> getAnswers() {
        return this.answers;
    }

    @Override
    public String toString() {
        return "ApiDataForumThreadCascade(answers=" + this.answers + ')';
    }

    @Override
    public int hashCode() {
        // Hashes only answers, the same single field that equals compares.
        return this.answers.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        boolean z;

        if (this == other) {
            return true;
        }
        z = other instanceof ForumThreadCascade;
        if (!z) {
            return false;
        }
        ForumThreadCascade other1 = (ForumThreadCascade) other;
        if (!Intrinsics.areEqual(this.answers, other1.answers)) {
            return false;
        }

        return true;
    }


    public static final class Serializer implements z_2<ForumThreadCascade> {
        public static final Serializer INSTANCE = new Serializer();
        private static final v0_2 descriptor;

        static {
            // INSTANCE is declared above this block, so it is already set when it is passed here.
            // The 1 is the element count and must match the number of m calls that follow.
            v0_2 ob0_v0_2 = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataForumThreadCascade", INSTANCE, 1);
            ob0_v0_2.m("answers", false);
            descriptor = ob0_v0_2;
        }

        private Serializer() {
        }

        @Override
        public kb.b_2<?>[] d() {
            return new kb.b_2[]{new e_2(ApiDataForumAnswers.Serializer.INSTANCE)};
        }


        @Override
        public f_2 a() {
            return descriptor;
        }

        @Override
        public ForumThreadCascade b(c_2 decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            f_2 desc = a();
            nb.b_2 d = decoder.u(desc);
            Object obj = null;
            int i = 0;
            boolean z = true;

            if (d.z()) {
                obj = d.q(desc, 0, new e_2(ApiDataForumAnswers.Serializer.INSTANCE), null);//arraylist
                // This branch reads index 0 without the loop, so bit 0 is set directly.
                i = 0 | 1;
            } else {
                while (z) {
                    int index = d.h(desc);
                    if (index != -1) {
                        // Only 0 and the -1 end marker are expected. Any other index is rejected
                        // rather than skipped.
                        if (index != 0) {
                            throw new UnknownFieldException(index);
                        }

                        // obj is null the first time index 0 appears. On a repeated index 0 it
                        // holds the list read so far.
                        obj = d.q(desc, 0, new e_2(ApiDataForumAnswers.Serializer.INSTANCE), obj);
                        i |= 1;
                    } else {
                        z = false;
                    }
                }
            }
            d.l(desc);
            // A mask of 1 means answers was read. A mask of 0 means the loop ended without index
            // 0.
            return new ForumThreadCascade(i, (ArrayList) obj, null);
        }

        @Override
        public kb.b_2<?>[] c() {
            return z_2.a_2.a(this);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is unused. This constructor only gives a public path to the private
         * one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final kb.b_2<ForumThreadCascade> serializer() {
            return ForumThreadCascade.Serializer.INSTANCE;
        }
    }
}
