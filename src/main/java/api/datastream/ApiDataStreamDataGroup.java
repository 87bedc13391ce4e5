package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import ka.j_2;
import ka.q_2;
import kb.b_2;
import mb.f_2;
import nb.c_2;
import ob.e0_2;
import ob.e1_2;
import ob.i1_2;
import ob.u0_2;
import ob.v0_2;
import ob.z_2;

/**
 * Immutable value holder for seven fields. group_titel takes the slot that forum_titel holds in
 * the other types. The first four fields are required and the last three optional.
 */
public final class ApiDataStreamDataGroup {

    public static final Companion Companion = new Companion(null);

    private final int awnserCount;
    private final int groupid;
    private final String groupTitel;

    private final int forum;

    private final String login;
    private final String thema;

    private final int userid;

    public static final class Companion {
        private Companion() {
        }

        public Companion(j_2 defaultConstructorMarker) {
            this();
        }

        public final b_2<ApiDataStreamDataGroup> serializer() {
            return ApiDataStreamDataGroup.Serializer.INSTANCE;
        }
    }

    public final int getAwnserCount() {
        return this.awnserCount;
    }

    public final int getForum() {
        return this.forum;
    }

    public final String getGroupTitel() {
        return this.groupTitel;
    }

    public final String getLogin() {
        return this.login;
    }

    public final String getThema() {
        return this.thema;
    }

    public final int getUserid() {
        return this.userid;
    }

    /**
     * The parameter order follows descriptor indices 0..6. Each String argument goes through q_2.f
     * with its own name before it is assigned.
     */
    public ApiDataStreamDataGroup(String thema, int groupid, int awnser_count, String group_titel, int forum, int userid, String login) {
        q_2.f(thema, "thema");
        q_2.f(group_titel, "group_titel");
        q_2.f(login, "login");
        this.thema = thema;
        this.groupid = groupid;
        this.awnserCount = awnser_count;
        this.groupTitel = group_titel;
        this.forum = forum;
        this.userid = userid;
        this.login = login;
    }

    // Used by the serializer; seen1 has one bit set per field found in the input.
    public ApiDataStreamDataGroup(int seen1, String thema, int groupid, int awnserCount, String groupTitel, int forum, int userid, String login, e1_2 serializationConstructorMarker) {
        // 15 = 1|2|4|8, so thema, groupid, awnser_count and group_titel are required. Input
        // lacking only login gives 63; 63 & 15 = 15, so it passes and login is stored as "".
        if (15 != (seen1 & 15)) {
            u0_2.a(seen1, 15, Serializer.INSTANCE.a());
        }
        this.thema = thema;
        this.groupid = groupid;
        this.awnserCount = awnserCount;
        this.groupTitel = groupTitel;
        // Missing forum and userid become 0. A missing login becomes "" rather than null, so
        // hashCode can dereference it.
        if ((seen1 & 16) == 0) {
            this.forum = 0;
        } else {
            this.forum = forum;
        }
        if ((seen1 & 32) == 0) {
            this.userid = 0;
        } else {
            this.userid = userid;
        }
        if ((seen1 & 64) == 0) {
            this.login = "";
        } else {
            this.login = login;
        }
    }

    public static final class Serializer implements z_2<ApiDataStreamDataGroup> {
        public static final Serializer INSTANCE = new Serializer();
        private static final v0_2 descriptor;

        @Override
        public b_2<?>[] d() {
            // One entry per descriptor index, in m(...) order. The String slots are 0, 3 and 6.
            return new b_2[]{i1_2.a, e0_2.a, e0_2.a, i1_2.a, e0_2.a, e0_2.a, i1_2.a};
        }

        private Serializer() {
        }

        @Override
        public f_2 a() {
            return descriptor;
        }

        @Override
        public ApiDataStreamDataGroup b(c_2 decoder) {
            String thema;
            int groupid;
            String login;
            String groupTitel;
            int awnserCount;
            int forum;
            int userid2;
            int bits;
            q_2.f(decoder, "decoder");
            f_2 descriptor2 = a();
            nb.b_2 compositeDecoder = decoder.u(descriptor2);
            // Sequential path: all seven indices are read in order, so every bit is set (127 =
            // 0b1111111).
            if (compositeDecoder.z()) {
                String readThema = compositeDecoder.C(descriptor2, 0);
                int readGroupid = compositeDecoder.x(descriptor2, 1);
                int readAwnserCount = compositeDecoder.x(descriptor2, 2);
                String readGroupTitel = compositeDecoder.C(descriptor2, 3);
                int readForum = compositeDecoder.x(descriptor2, 4);
                int readUserid = compositeDecoder.x(descriptor2, 5);
                thema = readThema;
                awnserCount = readAwnserCount;
                login = compositeDecoder.C(descriptor2, 6);
                groupTitel = readGroupTitel;
                bits = 127;
                groupid = readGroupid;
                forum = readForum;
                userid2 = readUserid;
            } else {
                // Fields may arrive in any order. Each decoded index sets its own bit, and absent
                // ones keep 0 or null until the constructor applies defaults or the required-bit
                // check.
                int awnserCount2 = 0;
                forum = 0;
                thema = null;
                String login2 = null;
                String groupTitel2 = null;
                int groupid2 = 0;
                int userid3 = 0;
                int bits2 = 0;
                boolean done = true;
                while (done) {
                    // -1 ends the loop. Indices beyond 6 throw UnknownFieldException.
                    int index = compositeDecoder.h(descriptor2);
                    switch (index) {
                        case -1:
                            done = false;
                            break;
                        case 0:
                            thema = compositeDecoder.C(descriptor2, 0);
                            bits2 |= 1;
                            break;
                        case 1:
                            groupid2 = compositeDecoder.x(descriptor2, 1);
                            bits2 |= 2;
                            break;
                        case 2:
                            awnserCount2 = compositeDecoder.x(descriptor2, 2);
                            bits2 |= 4;
                            break;
                        case 3:
                            groupTitel2 = compositeDecoder.C(descriptor2, 3);
                            bits2 |= 8;
                            break;
                        case 4:
                            forum = compositeDecoder.x(descriptor2, 4);
                            bits2 |= 16;
                            break;
                        case 5:
                            userid3 = compositeDecoder.x(descriptor2, 5);
                            bits2 |= 32;
                            break;
                        case 6:
                            login2 = compositeDecoder.C(descriptor2, 6);
                            bits2 |= 64;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
                awnserCount = awnserCount2;
                login = login2;
                groupTitel = groupTitel2;
                userid2 = userid3;
                groupid = groupid2;
                bits = bits2;
            }
            compositeDecoder.l(descriptor2);
            return new ApiDataStreamDataGroup(bits, thema, groupid, awnserCount, groupTitel, forum, userid2, login, null);
        }

        @Override
        public b_2<?>[] c() {
            return z_2.a_2.a(this);
        }

        static {
            // Indices follow the m(...) call order and must match the case numbers and bits.
            // "awnser_count" and "group_titel" are input keys that differ from the Java names. The
            // true flags match bits 16, 32 and 64, which lie outside the required mask 15.
            v0_2 generatedDescriptor = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamDataGroup", INSTANCE, 7);
            generatedDescriptor.m("thema", false);
            generatedDescriptor.m("groupid", false);
            generatedDescriptor.m("awnser_count", false);
            generatedDescriptor.m("group_titel", false);
            generatedDescriptor.m("forum", true);
            generatedDescriptor.m("userid", true);
            generatedDescriptor.m("login", true);
            descriptor = generatedDescriptor;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiDataStreamDataGroup)) {
            return false;
        }
        ApiDataStreamDataGroup apiDataStreamDataGroup = (ApiDataStreamDataGroup) obj;
        return q_2.a(this.thema, apiDataStreamDataGroup.thema) && this.groupid == apiDataStreamDataGroup.groupid && this.awnserCount == apiDataStreamDataGroup.awnserCount && q_2.a(this.groupTitel, apiDataStreamDataGroup.groupTitel) && this.forum == apiDataStreamDataGroup.forum && this.userid == apiDataStreamDataGroup.userid && q_2.a(this.login, apiDataStreamDataGroup.login);
    }

    public int hashCode() {
        // A 31-multiplier fold over the same fields equals compares. thema and groupTitel are
        // required Strings and login defaults to "", so none of them is null here.
        return (((((((((((this.thema.hashCode() * 31) + this.groupid) * 31) + this.awnserCount) * 31) + this.groupTitel.hashCode()) * 31) + this.forum) * 31) + this.userid) * 31) + this.login.hashCode();
    }

    public String toString() {
        return "ApiDataStreamDataGroup(thema=" + this.thema + ", groupid=" + this.groupid + ", awnser_count=" + this.awnserCount + ", group_titel=" + this.groupTitel + ", forum=" + this.forum + ", userid=" + this.userid + ", login=" + this.login + ')';
    }
}
