package com.google.firebase.remoteconfig.l;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by the message l and its builder.
 */
public interface m extends MessageLiteOrBuilder {
}
