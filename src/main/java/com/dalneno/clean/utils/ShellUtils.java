/*
 * Runs shell commands by starting one su process (root) or sh process and writing every command,
 * each followed by a newline, to its standard input, then "exit". When requested, it then drains
 * standard output and standard error into strings. It waits for the exit code and returns all
 * three in a CommandResult. The exit code stays -1 for null or empty input and for any failure
 * before waitFor, such as su not being present. Streams are closed and the process destroyed on
 * every path.
 */
package com.dalneno.clean.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Shell脚本的小工具
 * 
 */
public class ShellUtils {

    /**
     * 执行脚本(使用Process执行)
     * 
     * @param commands
     *            命令
     * @param isRoot
     *            是否需要root权限执行
     * @param isNeedResultMsg
     *            是否需要结果消息
     * @return 执行结果
     */
    public static CommandResult execCommands(List<String> commands, boolean isRoot,
                                             boolean isNeedResultMsg) {
        // A null list is passed on as a null array, which yields a result of -1 with null
        // messages.
        return execCommandArray(commands == null ? null : commands
                .toArray(new String[0]), isRoot, isNeedResultMsg);
    }

    /**
     * 执行脚本(使用Process执行)
     * 
     * @param commandArray
     *            命令数组
     * @param isRoot
     *            是否需要root权限执行
     * @param isNeedResultMsg
     *            是否需要结果消息
     * @return 执行结果
     */
    public static CommandResult execCommandArray(String[] commandArray,
                                                 boolean isRoot, boolean isNeedResultMsg) {
        int result = -1;
        if (commandArray == null || commandArray.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader succeedResult = null;
        BufferedReader errorResult = null;
        StringBuilder succeedMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // All commands share this single shell, so state such as the working directory carries
            // from one command to the next.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commandArray) {
                // Null entries are skipped rather than written as empty lines.
                if (command == null) {
                    continue;
                }

                // 向子进程写入命令
                os.write(command.getBytes());
                // The newline makes the shell run each command as soon as it is read.
                os.writeBytes("\n");
                os.flush();
            }
            // 提交命令
            os.writeBytes("exit\n");
            os.flush();
            // 存在结果消息
            if (isNeedResultMsg) {
                // Without isNeedResultMsg both message strings stay null in the result.
                succeedMsg = new StringBuilder();
                errorMsg = new StringBuilder();

                succeedResult = new BufferedReader(new InputStreamReader(
                        process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(
                        process.getErrorStream()));
                String s;

                // 记录运行结果
                while ((s = succeedResult.readLine()) != null) {
                    // Lines are appended with no separator, so output "a" then "b" is recorded as
                    // "ab".
                    succeedMsg.append(s);
                }
                // Standard error is read only after standard output reaches end of stream.
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
            // 等待结束, after the output is read so a full pipe cannot block the shell
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (succeedResult != null) {
                    succeedResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }
        }

        // The message values are null when not requested; otherwise they are strings, possibly
        // empty.
        return new CommandResult(result, succeedMsg == null ? null : succeedMsg
                .toString(), errorMsg == null ? null : errorMsg.toString());
    }

}
