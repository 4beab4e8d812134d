package com.google.firebase.remoteconfig.l;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf-lite message with three optional fields. Bits 1, 2 and 4 of e record whether f, g and h
 * were set.
 */
public final class l extends GeneratedMessageLite<l, l.a_2> implements m {
    private static final l i = new l();
    private static volatile Parser<l> j;
    private int f;
    private String h = "";
    private int e;
    private long g;

    private l() {
    }

    static {
        i.makeImmutable();
    }

    public static Parser<l> n() {
        return i.getParserForType();
    }

    public boolean l() {
        return (this.e & 1) == 1;
    }

    public boolean j() {
        return (this.e & 2) == 2;
    }

    public boolean k() {
        return (this.e & 4) == 4;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (l()) {
            output.writeInt32(1, this.f);
        }
        if (j()) {
            output.writeFixed64(2, this.g);
        }
        if (k()) {
            output.writeString(3, this.h);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        if (this.memoizedSerializedSize == -1) {
            this.memoizedSerializedSize = (l() ? CodedOutputStream.computeInt32Size(1, this.f) : 0)
                    + (j() ? CodedOutputStream.computeFixed64Size(2, this.g) : 0)
                    + (k() ? CodedOutputStream.computeStringSize(3, this.h) : 0)
                    + this.unknownFields.getSerializedSize();
        }
        return this.memoizedSerializedSize;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Single dispatch point for the message runtime. Any unhandled method kind throws.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return i;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new a_2();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                l other = (l) arg1;
                this.f = visitor.visitInt(l(), this.f, other.l(), other.f);
                this.g = visitor.visitLong(j(), this.g, other.j(), other.g);
                this.h = visitor.visitString(k(), this.h, other.k(), other.h);
                // Presence bits are merged only for this visitor. For any other visitor, e keeps
                // its own bits.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.e |= other.e;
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
                                this.e |= 1;
                                this.f = input.readInt32();
                            } else if (tag == 17) {
                                this.e |= 2;
                                this.g = input.readFixed64();
                            } else if (tag == 26) {
                                String value = input.readString();
                                this.e |= 4;
                                this.h = value;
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
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(ex.getMessage());
                        invalidProtocolBufferException.setUnfinishedMessage(this);
                        throw new RuntimeException(invalidProtocolBufferException);
                    }
                }
                return i;
            case GET_DEFAULT_INSTANCE:
                return i;
            case GET_PARSER:
                // Double-checked locking. j is volatile, so the parser is built once and seen
                // fully built by other threads.
                if (j == null) {
                    synchronized (l.class) {
                        if (j == null) {
                            j = new GeneratedMessageLite.DefaultInstanceBasedParser<>(i);
                        }
                    }
                }
                return j;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class a_2 extends GeneratedMessageLite.Builder<l, a_2> implements m {
        private a_2() {
            super(l.i);
        }
    }
}
