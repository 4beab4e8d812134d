/*
 * Protobuf-lite message with an int32 id, a fixed64 update time and a string namespace, where
 * presence is tracked separately from the values. writeTo and getSerializedSize skip absent
 * fields, parsing sets a field's bit as it reads the field, and merging combines both values and
 * bits. Every runtime operation goes through dynamicMethod: new instances, builders, visiting,
 * stream parsing and parser lookup. The default instance is frozen once at class load and
 * underlies parser() and Builder.
 */
package com.google.firebase.remoteconfig.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message with three optional fields. Bits 1, 2 and 4 of bitField0_ record whether
 * resourceId_, appUpdateTime_ and namespace_ were set.
 */
public final class Resource extends GeneratedMessageLite<Resource, Resource.Builder> implements ResourceOrBuilder {
    /**
     * Created before the static block runs, so makeImmutable there freezes this exact object.
     */
    private static final Resource DEFAULT_INSTANCE = new Resource();
    private static volatile Parser<Resource> PARSER;
    private int resourceId_;
    /**
     * Starts empty rather than null; whether it was set is read from bitField0_, not from the
     * value.
     */
    private String namespace_ = "";
    private int bitField0_;
    private long appUpdateTime_;

    private Resource() {
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Parser<Resource> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasResourceId() {
        return (this.bitField0_ & 1) == 1;
    }

    public boolean hasAppUpdateTime() {
        return (this.bitField0_ & 2) == 2;
    }

    public boolean hasNamespace() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in number order 1, 2, 3, followed by any unknown fields kept from parsing,
        // so a message that is read and written again keeps them.
        if (hasResourceId()) {
            output.writeInt32(1, this.resourceId_);
        }
        if (hasAppUpdateTime()) {
            output.writeFixed64(2, this.appUpdateTime_);
        }
        if (hasNamespace()) {
            output.writeString(3, this.namespace_);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed; once cached, the size is reused. Example: with
        // only resourceId_ 5 set, the size is 1 tag byte plus 1 value byte, 2 in all. With only
        // appUpdateTime_ set, it is 1 plus 8, so 9. A negative id costs 10 value bytes.
        if (this.memoizedSerializedSize == -1) {
            this.memoizedSerializedSize = (hasResourceId() ? CodedOutputStream.computeInt32Size(1, this.resourceId_) : 0)
                    + (hasAppUpdateTime() ? CodedOutputStream.computeFixed64Size(2, this.appUpdateTime_) : 0)
                    + (hasNamespace() ? CodedOutputStream.computeStringSize(3, this.namespace_) : 0)
                    + this.unknownFields.getSerializedSize();
        }
        return this.memoizedSerializedSize;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Single dispatch point for the message runtime. Any unhandled method kind throws.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Resource();
            case IS_INITIALIZED:
                // Answers with the default instance whatever the fields hold; no field is checked.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze here: the fields are scalars and a String, with no lists or
                // maps.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                Resource other = (Resource) arg1;
                // Each visit gets both presence flags, so the visitor can pick, field by field,
                // this value or other's. With the merge visitor, a field set in other replaces
                // this one's.
                this.resourceId_ = visitor.visitInt(hasResourceId(), this.resourceId_, other.hasResourceId(), other.resourceId_);
                this.appUpdateTime_ = visitor.visitLong(hasAppUpdateTime(), this.appUpdateTime_, other.hasAppUpdateTime(), other.appUpdateTime_);
                this.namespace_ = visitor.visitString(hasNamespace(), this.namespace_, other.hasNamespace(), other.namespace_);
                // Presence bits are merged only for this visitor. For any other visitor, bitField0_ keeps
                // its own bits.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        // Tag 0 ends the loop. Tags follow field number << 3 | wire type: 8 =
                        // field 1 varint, 17 = field 2 fixed64, 26 = field 3 length-delimited.
                        if (tag != 0) {
                            if (tag == 8) {
                                // Example: bytes 08 05 set bit 1 and set resourceId_ to 5.
                                this.bitField0_ |= 1;
                                this.resourceId_ = input.readInt32();
                            } else if (tag == 17) {
                                this.bitField0_ |= 2;
                                this.appUpdateTime_ = input.readFixed64();
                            } else if (tag == 26) {
                                // The string is read before its bit is set, so a read that throws
                                // leaves hasNamespace as it was.
                                String value = input.readString();
                                this.bitField0_ |= 4;
                                this.namespace_ = value;
                            } else if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException ex) {
                        // A plain IOException is first wrapped as InvalidProtocolBufferException,
                        // so both paths rethrow the same type, carrying the partly filled message,
                        // inside an unchecked exception.
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(ex.getMessage());
                        invalidProtocolBufferException.setUnfinishedMessage(this);
                        throw new RuntimeException(invalidProtocolBufferException);
                    }
                }
                // Parsing filled this object in place; the returned default instance holds none of
                // the parsed data.
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking. PARSER is volatile, so the parser is built once and seen
                // fully built by other threads.
                if (PARSER == null) {
                    synchronized (Resource.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Defines no setters of its own; it only ties the base Builder to the shared default instance.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<Resource, Builder> implements ResourceOrBuilder {
        private Builder() {
            super(Resource.DEFAULT_INSTANCE);
        }
    }
}
