/*
 * Runs StartGame.main in a child JVM on the same class path and checks its combined output. The
 * exit status must be 0, which the child can only reach through the game's own exit path, since
 * main ends with status 1. The output is StartGame's log stream, searched for the expected lines
 * in order.
 */
package com.telnorel.shuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

// The exits end the process, so the start runs in a JVM of its own.
public class ExitTest {
    private static String start(String... options) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("-Drobolectric.usePreinstrumentedJars=false");
        // Options such as -DexitData go before the class path and main class, so the child sees
        // them as system properties.
        command.addAll(List.of(options));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), StartGame.class.getName()));
        // stderr is merged into stdout, so printed failures and logs appear in the assertion
        // message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child cannot block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), "UTF-8");
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /**
     * Each search starts where the previous line matched, so the lines must appear in this order,
     * with any other output allowed between them.
     */
    private static void assertInOrder(String out, String... lines) {
        int at = 0;
        for (String line : lines) {
            at = out.indexOf(line, at);
            assertTrue(line, at >= 0);
        }
    }

    @Test
    public void exitGameEndsTheStartWithStatusZero() throws Exception {
        assertInOrder(start(), "NotifyInitFinish {\"result_code\":\"100\"}", "NotifyLogin {\"user_id\"", "setRoleInfo {",
                "onCallBack 8 {", "onCallBack 11 {", "ExitGame!", "onCallBack 10", "doExit!", "I/SYSDK: release");
    }

    @Test
    public void submitGameDataTypeFourExits() throws Exception {
        String out = start("-DexitData={\"data_type\":4}");
        assertInOrder(out, "Submit GameData:{\"data_type\":4}", "I/SYSDK: doExit", "doExit!", "I/SYSDK: release");
        // Here the exit comes from SubmitGameData, so ExitGame is never called.
        assertFalse(out.contains("ExitGame!"));
    }
}
