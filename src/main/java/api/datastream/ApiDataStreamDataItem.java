/*
 * Decodes one liked-by user, a required integer userid and a required string login, from a
 * kotlinx.serialization decoder into an immutable object. The nested Serializer singleton builds
 * its descriptor once in a static block. deserialize walks the elements the decoder reports,
 * records which ones arrived in a bit mask, and fails if either is absent. Encoding always throws,
 * so this type only ever comes out of decoded input.
 */
package api.datastream;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * One user in the "like" list of a stream entry.
 */
public final class ApiDataStreamDataItem {
    private final int userid;
    private final String login;

    public ApiDataStreamDataItem(int userid, String login) {
        this.userid = userid;
        this.login = login;
    }

    @Override
    public String toString() {
        return "ApiDataStreamDataItem(userid=" + this.userid + ", login=" + this.login + ')';
    }

    public static final class Serializer implements GeneratedSerializer<ApiDataStreamDataItem> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * The element count 2 must match the addElement calls below. Both are added as not
         * optional, which makes them required.
         */
        private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("com.velvetia.android.shared.api.serializable.dataClasses.ApiDataStreamDataItem", INSTANCE, 2);

        static {
            descriptor.addElement("userid", false);
            descriptor.addElement("login", false);
        }

        private Serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order follows the element indices: index 0 is userid as Int and index 1 is login
            // as String.
            return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, ApiDataStreamDataItem value) {
            throw new UnsupportedOperationException("ApiDataStreamDataItem can only be decoded");
        }

        @Override
        public ApiDataStreamDataItem deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            int userid = 0;
            String login = null;
            int seen = 0;
            // decodeElementIndex yields the index of the next element in the input and -1 once the
            // structure ends, so keys are read in whatever order they arrive.
            for (int index = input.decodeElementIndex(descriptor); index != -1; index = input.decodeElementIndex(descriptor)) {
                if (index == 0) {
                    userid = input.decodeIntElement(descriptor, 0);
                } else if (index == 1) {
                    login = input.decodeStringElement(descriptor, 1);
                } else {
                    throw new UnknownFieldException(index);
                }
                // Bit 0 marks userid and bit 1 marks login. A repeated key overwrites the value
                // and sets the same bit again.
                seen |= 1 << index;
            }
            input.endStructure(descriptor);
            // 3 means both bits are set. Input with only userid leaves seen at 1, and the
            // missing-field exception then reports login as absent.
            if (seen != 3) {
                PluginExceptionsKt.throwMissingFieldException(seen, 3, descriptor);
            }
            return new ApiDataStreamDataItem(userid, login);
        }
    }
}
