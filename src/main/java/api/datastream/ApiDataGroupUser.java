package api.datastream;

import kotlinx.serialization.UnknownFieldException;

import ob.e0_2;
import ob.e1_2;
import ob.i1_2;
import ob.u0_2;
import ob.v0_2;

/**
 * Record of ten elements addressed by index, from 0 ("id") to 9 ("settings_chatjoin"). The
 * descriptor order, the entries in d() and the cases in b() must match.
 */
public final class ApiDataGroupUser {
    public static final Companion Companion = new Companion(null);
    private int id;
    private int userid;
    private int groupid;
    private String createtime;
    private String text;
    private String status;
    private String securecode;
    private int settingsEmailextern;
    private int settingsMessageaccess;
    private int settingsChatjoin;

    /**
     * Only the four String arguments go through ka.q_2.f. The settings_* parameters are stored in
     * the camel-case settings fields.
     */
    public ApiDataGroupUser(int id, int userid, int groupid, String createtime, String text, String status, String securecode, int settings_emailextern, int settings_messageaccess, int settings_chatjoin) {
        ka.q_2.f(createtime, "createtime");
        ka.q_2.f(text, "text");
        ka.q_2.f(status, "status");
        ka.q_2.f(securecode, "securecode");
        this.id = id;
        this.userid = userid;
        this.groupid = groupid;
        this.createtime = createtime;
        this.text = text;
        this.status = status;
        this.securecode = securecode;
        this.settingsEmailextern = settings_emailextern;
        this.settingsMessageaccess = settings_messageaccess;
        this.settingsChatjoin = settings_chatjoin;
    }

    public ApiDataGroupUser(int seen0, int id, int userid, int groupid, String createtime, String text, String status, String securecode, int settingsEmailextern, int settingsMessageaccess, int settingsChatjoin, e1_2 serializationConstructorMarker) {
        // all 10 fields are required
        if (1023 != (seen0 & 1023)) {
            // Ten elements give a full mask of 1023. For example, a payload lacking only
            // "settings_chatjoin" yields seen0 = 511, which fails the check.
            u0_2.a(seen0, 1023, ApiDataGroupUserSerializer.INSTANCE.a());
        }
        // Assigned without the String checks that the public constructor makes.
        this.id = id;
        this.userid = userid;
        this.groupid = groupid;
        this.createtime = createtime;
        this.text = text;
        this.status = status;
        this.securecode = securecode;
        this.settingsEmailextern = settingsEmailextern;
        this.settingsMessageaccess = settingsMessageaccess;
        this.settingsChatjoin = settingsChatjoin;
    }

    public final String getStatus() {
        return this.status;
    }

    /**
     * Compares all ten fields in declaration order. Keep it in step with hashCode and toString.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApiDataGroupUser)) {
            return false;
        }
        ApiDataGroupUser apiDataGroupUser = (ApiDataGroupUser) other;
        if (this.id != apiDataGroupUser.id) {
            return false;
        }
        if (this.userid != apiDataGroupUser.userid) {
            return false;
        }
        if (this.groupid != apiDataGroupUser.groupid) {
            return false;
        }
        if (!ka.q_2.a(this.createtime, apiDataGroupUser.createtime)) {
            return false;
        }
        if (!ka.q_2.a(this.text, apiDataGroupUser.text)) {
            return false;
        }
        if (!ka.q_2.a(this.status, apiDataGroupUser.status)) {
            return false;
        }
        if (!ka.q_2.a(this.securecode, apiDataGroupUser.securecode)) {
            return false;
        }
        if (this.settingsEmailextern != apiDataGroupUser.settingsEmailextern) {
            return false;
        }
        if (this.settingsMessageaccess != apiDataGroupUser.settingsMessageaccess) {
            return false;
        }
        return this.settingsChatjoin == apiDataGroupUser.settingsChatjoin;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier chain over all ten fields. The four String fields are
        // dereferenced directly, so they must be non-null here.
        return (((((((((((((((((this.id * 31) + this.userid) * 31) + this.groupid) * 31) + this.createtime.hashCode()) * 31) + this.text.hashCode()) * 31) + this.status.hashCode()) * 31) + this.securecode.hashCode()) * 31) + this.settingsEmailextern) * 31) + this.settingsMessageaccess) * 31) + this.settingsChatjoin;
    }

    @Override
    public String toString() {
        // Uses the underscore wire names for the settings fields. The securecode value appears in
        // full in the output.
        return "ApiDataGroupUser(id=" + this.id + ", userid=" + this.userid + ", groupid=" + this.groupid + ", createtime=" + this.createtime + ", text=" + this.text + ", status=" + this.status + ", securecode=" + this.securecode + ", settings_emailextern=" + this.settingsEmailextern + ", settings_messageaccess=" + this.settingsMessageaccess + ", settings_chatjoin=" + this.settingsChatjoin + ')';
    }

    public static final class ApiDataGroupUserSerializer implements ob.z_2<ApiDataGroupUser> {
        public static final ApiDataGroupUserSerializer INSTANCE;
        private static final v0_2 descriptor;

        static {
            ApiDataGroupUserSerializer apiDataGroupUserSerializer = new ApiDataGroupUserSerializer();
            INSTANCE = apiDataGroupUserSerializer;
            v0_2 serialClassDescImpl = new v0_2("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataGroupUser", apiDataGroupUserSerializer, 10);
            serialClassDescImpl.m("id", false);
            serialClassDescImpl.m("userid", false);
            serialClassDescImpl.m("groupid", false);
            serialClassDescImpl.m("createtime", false);
            serialClassDescImpl.m("text", false);
            serialClassDescImpl.m("status", false);
            serialClassDescImpl.m("securecode", false);
            // These wire keys use underscores while the fields use camel case. Keep the strings as
            // the payload spells them.
            serialClassDescImpl.m("settings_emailextern", false);
            serialClassDescImpl.m("settings_messageaccess", false);
            serialClassDescImpl.m("settings_chatjoin", false);
            descriptor = serialClassDescImpl;
        }

        private ApiDataGroupUserSerializer() {
        }

        @Override
        public kb.b_2<?>[] c() {
            return ob.z_2.a_2.a(this);
        }

        @Override
        public kb.b_2<?>[] d() {
            // Index-ordered entries: e0_2.a at the int positions 0, 1, 2, 7, 8 and 9, and i1_2.a
            // at the String positions 3 to 6.
            e0_2 e0_2Var = e0_2.a;
            i1_2 i1_2Var = i1_2.a;
            return new kb.b_2[]{e0_2Var, e0_2Var, e0_2Var, i1_2Var, i1_2Var, i1_2Var, i1_2Var, e0_2Var, e0_2Var, e0_2Var};
        }

        @Override
        public mb.f_2 a() {
            return descriptor;
        }

        @Override
        public ApiDataGroupUser b(nb.c_2 decoder) {
            ka.q_2.f(decoder, "decoder");
            mb.f_2 desc = a();
            nb.b_2 input = decoder.u(desc);
            boolean isWithinLoop = true;
            int idx;
            int id;
            int userid;
            int groupid;
            String createtime;
            String text;
            String status;
            String securecode;
            int settingsEmailextern;
            int settingsMessageaccess;
            int settingsChatjoin;
            // sequential decoding delivers every field in declaration order
            if (input.z()) {
                id = input.x(desc, 0);
                userid = input.x(desc, 1);
                groupid = input.x(desc, 2);
                createtime = input.C(desc, 3);
                text = input.C(desc, 4);
                status = input.C(desc, 5);
                securecode = input.C(desc, 6);
                settingsEmailextern = input.x(desc, 7);
                settingsMessageaccess = input.x(desc, 8);
                settingsChatjoin = input.x(desc, 9);
                // Every element was read above, so the full 1023 mask is used.
                idx = 1023;
            } else {
                // Defaults stay in place for elements that never arrive, and their bits stay clear
                // for the constructor's check.
                id = 0;
                idx = 0;
                settingsEmailextern = 0;
                securecode = null;
                userid = 0;
                settingsMessageaccess = 0;
                groupid = 0;
                settingsChatjoin = 0;
                status = null;
                createtime = null;
                text = null;
                while (isWithinLoop) {
                    // Arrival order is free and -1 ends the loop. A repeated index overwrites the
                    // earlier value. An index above 9 throws UnknownFieldException.
                    int index = input.h(desc);
                    switch (index) {
                        case -1:
                            isWithinLoop = false;
                            break;
                        case 0:
                            id = input.x(desc, 0);
                            // Bits run from 1 for index 0 up to 512 for index 9, and together they
                            // make 1023.
                            idx |= 1;
                            break;
                        case 1:
                            userid = input.x(desc, 1);
                            idx |= 2;
                            break;
                        case 2:
                            groupid = input.x(desc, 2);
                            idx |= 4;
                            break;
                        case 3:
                            createtime = input.C(desc, 3);
                            idx |= 8;
                            break;
                        case 4:
                            text = input.C(desc, 4);
                            idx |= 16;
                            break;
                        case 5:
                            status = input.C(desc, 5);
                            idx |= 32;
                            break;
                        case 6:
                            securecode = input.C(desc, 6);
                            idx |= 64;
                            break;
                        case 7:
                            settingsEmailextern = input.x(desc, 7);
                            idx |= 128;
                            break;
                        case 8:
                            settingsMessageaccess = input.x(desc, 8);
                            idx |= 256;
                            break;
                        case 9:
                            settingsChatjoin = input.x(desc, 9);
                            idx |= 512;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Runs once after either branch, before construction.
            input.l(desc);
            return new ApiDataGroupUser(idx, id, userid, groupid, createtime, text, status, securecode, settingsEmailextern, settingsMessageaccess, settingsChatjoin, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ka.j_2 defaultConstructorMarker) {
            this();
        }

        public final kb.b_2<ApiDataGroupUser> serializer() {
            return ApiDataGroupUserSerializer.INSTANCE;
        }
    }
}
