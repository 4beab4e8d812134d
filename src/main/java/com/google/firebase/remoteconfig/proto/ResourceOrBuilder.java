package com.google.firebase.remoteconfig.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by the message Resource and its Builder.
 */
public interface ResourceOrBuilder extends MessageLiteOrBuilder {
}
