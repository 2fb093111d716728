/*
 * Root is judged only by the exit code of running id; the command's output never matters.
 */
package com.dalneno.clean.utils.root;

import com.dalneno.clean.utils.ShellUtils;

/**
 * Tells whether the device grants root: a `su` shell must run a command and exit with 0.
 */
public class RootUtils {
    public static boolean isRoot() {
        return ShellUtils.execCommandArray(new String[]{"id"}, true, false).exitCode == 0;
    }
}
