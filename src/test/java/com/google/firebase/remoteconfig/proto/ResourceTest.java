/*
 * Checks the protobuf Resource message: each field present in the input reports presence and an
 * absent one does not, serialising again gives back the input bytes, and merging a partial message
 * keeps the fields it lacks while taking the fields it sets.
 */
package com.google.firebase.remoteconfig.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceTest {
  @Test
  public void parsesFieldsAndPresence() throws Exception {
    byte[] full = {8, (byte) 0x96, 1, 17, 1, 2, 3, 4, 5, 6, 7, 8, 26, 2, 'n', 's'};
    Resource message = Resource.parser().parseFrom(full);
    assertTrue(message.hasResourceId() && message.hasAppUpdateTime() && message.hasNamespace());
    assertArrayEquals(full, message.toByteArray());

    byte[] noTime = {8, 5, 26, 1, 'x'};
    Resource partial = Resource.parser().parseFrom(noTime);
    assertTrue(partial.hasResourceId() && partial.hasNamespace());
    assertFalse(partial.hasAppUpdateTime());
    assertArrayEquals(noTime, partial.toByteArray());
    // toBuilder works on a copy, so message itself is left unchanged by the merge.
    assertArrayEquals(new byte[] {8, 5, 17, 1, 2, 3, 4, 5, 6, 7, 8, 26, 1, 'x'},
        message.toBuilder().mergeFrom(partial).build().toByteArray());
  }
}
