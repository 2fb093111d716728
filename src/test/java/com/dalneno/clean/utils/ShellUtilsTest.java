/*
 * Runs a shell pipeline that prints 200000 'x' characters, more than a pipe buffer holds, and
 * expects exit code 0 and every character back. The 20-second timeout ends the test if the read
 * blocks.
 */
package com.dalneno.clean.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellUtilsTest {

    @Test(timeout = 20000)
    public void outputLargerThanThePipeIsReadInFull() {
        CommandResult result = ShellUtils.execCommandArray(new String[]{"head -c 200000 /dev/zero | tr '\\0' x"}, false, true);
        assertEquals(0, result.exitCode);
        assertEquals(200000, result.successMsg.length());
    }
}
