/*
 * A plain holder whose three public fields are set by the constructor and can be changed
 * afterwards by any code that holds it.
 */
package com.dalneno.clean.utils;

/**
 * What a shell run gave: its exit code (0 success, -1 not run) and, when asked for, its output
 * and error text.
 */
public class CommandResult {
    public int exitCode;
    public String successMsg;
    public String errorMsg;

    public CommandResult(int exitCode, String successMsg, String errorMsg) {
        this.exitCode = exitCode;
        this.successMsg = successMsg;
        this.errorMsg = errorMsg;
    }
}
