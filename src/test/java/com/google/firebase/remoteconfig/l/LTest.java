package com.google.firebase.remoteconfig.l;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LTest {
  @Test
  public void parsesFieldsAndPresence() throws Exception {
    byte[] full = {8, (byte) 0x96, 1, 17, 1, 2, 3, 4, 5, 6, 7, 8, 26, 2, 'n', 's'};
    l message = l.n().parseFrom(full);
    assertTrue(message.l() && message.j() && message.k());
    assertArrayEquals(full, message.toByteArray());

    byte[] noTime = {8, 5, 26, 1, 'x'};
    l partial = l.n().parseFrom(noTime);
    assertTrue(partial.l() && partial.k());
    assertFalse(partial.j());
    assertArrayEquals(noTime, partial.toByteArray());
    assertArrayEquals(new byte[] {8, 5, 17, 1, 2, 3, 4, 5, 6, 7, 8, 26, 1, 'x'},
        message.toBuilder().mergeFrom(partial).build().toByteArray());
  }
}
