/*
 * Checks that waitForProcessCommand returns for commands whose standard output or error output is
 * larger than a pipe can buffer. The output is read afterwards, so it must be drained while the
 * process runs and kept. Without that, the child would block on a full pipe and the 30-second
 * timeout would fail the test.
 */
package com.vmware.nsx.management.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class RuntimeUtilsTest {

    @Test
    @Timeout(30)
    void commandWithMoreOutputThanThePipeHoldsEnds() throws Exception {
        // seq 1 100000 writes 100000 lines, about 589 KB, which is well beyond a typical pipe
        // buffer.
        Process pr = RuntimeUtils.waitForProcessCommand("seq 1 100000");
        assertEquals(0, pr.exitValue());
        String[] lines = RuntimeUtils.processOutput(pr);
        assertEquals(100000, lines.length);
        assertEquals("100000", lines[99999]);
    }

    @Test
    @Timeout(30)
    void arrayCommandWithMoreErrorOutputThanThePipeHoldsEnds() throws Exception {
        // The array form runs through sh so that the same output can be redirected to standard
        // error.
        Process pr = RuntimeUtils.waitForProcessCommand(new String[] {"sh", "-c", "seq 1 100000 >&2"});
        assertEquals(0, pr.exitValue());
        assertEquals(100000, RuntimeUtils.processErrorOutput(pr).length);
    }
}
