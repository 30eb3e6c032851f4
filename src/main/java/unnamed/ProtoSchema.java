/*
 * Declares the operations one implementation provides for a message type: creating, merging from
 * bytes, a reader or another message, writing, sizing, equality, hashing, initialization checks
 * and freezing.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.AbstractMessageLite;
import androidx.datastore.preferences.protobuf.ExtensionRegistryLite;
import androidx.datastore.preferences.protobuf.GeneratedMessageLite;
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public interface ProtoSchema {
    void makeImmutable(Object message);

    boolean isInitialized(Object message);

    Object newInstance();

    int getSerializedSize(AbstractMessageLite message);

    boolean equals(GeneratedMessageLite message, Object other);

    /**
     * Merges the bytes from position to limit into message, with registers passed through for
     * decoding. It is declared to throw InvalidProtocolBufferException.
     */
    void mergeFrom(Object message, byte[] data, int position, int limit, DecoderRegisters registers) throws InvalidProtocolBufferException;

    void mergeFrom(Object message, FieldReader reader, ExtensionRegistryLite extensionRegistry) throws IOException;

    void mergeFrom(GeneratedMessageLite message, GeneratedMessageLite other);

    int hashCode(GeneratedMessageLite message);

    void writeTo(Object message, FieldWriter writer);
}
