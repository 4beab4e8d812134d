package com.google.firebase.remoteconfig.l;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.e_2;
import com.google.protobuf.g_2;
import com.google.protobuf.i_2;
import com.google.protobuf.p;

import java.io.IOException;

/**
 * Protobuf-lite message with three optional fields. Bits 1, 2 and 4 of e record whether f, g and h
 * were set.
 */
public final class l extends i_2<l, l.a_2> implements m {
    private static final l i = new l();
    private static volatile p<l> j;
    private int f;
    private String h = "";
    private int e;
    private long g;

    private l() {
    }

    static {
        i.g();
    }

    public static p<l> n() {
        return i.f();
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
    protected final Object a(i_2.j_2 method, Object arg0, Object arg1) {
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
                i_2.k visitor = (i_2.k) arg0;
                l other = (l) arg1;
                this.f = visitor.a(l(), this.f, other.l(), other.f);
                this.g = visitor.a(j(), this.g, other.j(), other.g);
                this.h = visitor.a(k(), this.h, other.k(), other.h);
                // Presence bits are merged only for this visitor. For any other visitor, e keeps
                // its own bits.
                if (visitor == i_2.i_3.a) {
                    this.e |= other.e;
                }
                return this;
            case MERGE_FROM_STREAM:
                e_2 input = (e_2) arg0;
                g_2 extensionRegistry = (g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.q();
                        // Tag 0 ends the loop. Tags follow field number << 3 | wire type: 8 =
                        // field 1 varint, 17 = field 2 fixed64, 26 = field 3 length-delimited.
                        if (tag != 0) {
                            if (tag == 8) {
                                this.e |= 1;
                                this.f = input.g();
                            } else if (tag == 17) {
                                this.e |= 2;
                                this.g = input.f();
                            } else if (tag == 26) {
                                String value = input.o();
                                this.e |= 4;
                                this.h = value;
                            } else if (!a(tag, input)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.a(this);
                        throw new RuntimeException(e);
                    } catch (IOException ex) {
                        InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(ex.getMessage());
                        invalidProtocolBufferException.a(this);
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
                            j = new i_2.c_2<>(i);
                        }
                    }
                }
                return j;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class a_2 extends i_2.b_2<l, a_2> implements m {
        private a_2() {
            super(l.i);
        }
    }
}
