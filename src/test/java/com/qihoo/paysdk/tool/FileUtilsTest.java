/*
 * Plain JUnit tests of FileUtils: running commands and capturing their output, reading line and
 * property files, looking up support versions, searching tool output lines, and joining paths with
 * backslashes. Commands are sh scripts, written into a temporary folder, that print fixed text
 * with printf.
 */
package com.qihoo.paysdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String script(String output) throws Exception {
        File script = folder.newFile();
        // printf turns the backslash-n escapes into line breaks; output must hold no single quote,
        // which would end the quoted text.
        Files.write(script.toPath(), ("printf '" + output + "'\n").getBytes());
        return "sh " + script.getPath();
    }

    @Test
    public void commandOutputIsCollectedTrimmedAndAppended() throws Exception {
        // Two lines, the first padded with spaces, so trimming can be seen.
        String cmd = script("  first line  \\nsecond\\n");
        ArrayList<String> lines = new ArrayList<>();
        File dir = folder.newFolder();
        FileUtils.runCommandAndSave(cmd, lines, dir.getPath());
        FileUtils.runCommandAndSave(cmd, lines, dir.getPath());
        // With a null folder the lines go to the list only; the two earlier runs also append to
        // Classes.txt in the folder.
        FileUtils.runCommandAndSave(cmd, lines, null);
        assertEquals(Arrays.asList("first line", "second", "first line", "second", "first line", "second"), lines);
        // Four lines means both runs given the folder appended to Classes.txt rather than
        // overwriting it.
        assertEquals(4, FileUtils.readLines(new File(dir, "Classes.txt").getPath()).size());

        File out = new File(dir, "out.txt");
        FileUtils.runCommandToFile(cmd, out.getPath());
        assertEquals(Arrays.asList("first line", "second"), FileUtils.readLines(out.getPath()));

        // A command that cannot start adds no lines and throws nothing.
        FileUtils.runCommandAndSave("no-such-command-here", lines, null);
        assertEquals(6, lines.size());
        // A missing file reads as an empty list.
        assertTrue(FileUtils.readLines(new File(dir, "missing.txt").getPath()).isEmpty());
    }

    @Test
    public void propertyMapKeepsOnlyTwoTokenLines() throws Exception {
        File file = folder.newFile();
        // Only a and its later value 5 remain: b has three tokens, d one, and c with a double
        // space is dropped too; the second a replaces the first.
        Files.write(file.toPath(), "a 1\nb 2 3\nc  4\nd\na 5\n".getBytes());
        Map<?, ?> map = FileUtils.readPropertyMap(file.getPath());
        assertEquals(Map.of("a", "5"), map);
        assertTrue(FileUtils.readPropertyMap(file.getPath() + ".missing").isEmpty());
    }

    @Test
    public void supportVersionIsFoundInTheListOfTheWorkingFolder() throws Exception {
        // On systems that separate with forward slashes this is one file in the working folder
        // whose name contains backslashes.
        File list = new File(".\\data\\support_ver_list.txt");
        Files.write(list.toPath(), "1.2.0(login)\n1.2.0(pay)\n2.0.1\n".getBytes());
        try {
            // Prefix 2.0 matches the untagged 2.0.1; for 1.2 the entry tagged pay wins over the
            // login one.
            assertEquals("2.0.1", FileUtils.findSupportVersion("2.0", "pay"));
            assertEquals("1.2.0(pay)", FileUtils.findSupportVersion("1.2", "pay"));
            assertNull(FileUtils.findSupportVersion("1.2", "share"));
            assertNull(FileUtils.findSupportVersion("", "pay"));
        } finally {
            list.delete();
        }
    }

    @Test
    public void linesAndValuesAreLookedUp() {
        List<String> badging = Arrays.asList("A: android:name(0x01010003)=\"com.example.Pay\" (Raw: \"com.example.Pay\")",
                "CheckAliPayDaiKou", "xCheckPushProvider");
        ArrayList<String> lines = new ArrayList<>(badging);
        // The quoted value is returned only when it equals the wanted value.
        assertEquals("com.example.Pay", FileUtils.findQuotedValue(lines, "android:name", "com.example.Pay"));
        assertNull(FileUtils.findQuotedValue(lines, "android:name", "com.example.Other"));
        // containsLine matches part of a line, as xCheckPushProvider shows; a null list gives
        // false.
        assertTrue(FileUtils.containsLine(lines, "CheckPushProvider"));
        assertFalse(FileUtils.containsLine(null, "x"));
        assertTrue(FileUtils.hasAliPayDaiKou(lines));
        assertFalse(FileUtils.hasPushProvider(lines));
        // Only 32 lowercase hex digits pass; uppercase or 16 digits fail.
        assertTrue(FileUtils.isMd5Hex("0123456789abcdef0123456789abcdef"));
        assertFalse(FileUtils.isMd5Hex("0123456789ABCDEF0123456789ABCDEF"));
        assertFalse(FileUtils.isMd5Hex("0123456789abcdef"));
        assertTrue(FileUtils.isEmpty("") && FileUtils.isEmpty(null) && !FileUtils.isEmpty("a"));
    }

    @Test
    public void pathsAreJoinedWithBackslashes() throws Exception {
        File dir = new File(folder.getRoot(), "made");
        // joinPath creates the folder and joins with a backslash; an empty name gives null.
        assertEquals(dir.getPath() + "\\game.apk", FileUtils.joinPath(dir.getPath(), "game.apk"));
        assertTrue(dir.isDirectory());
        assertNull(FileUtils.joinPath(dir.getPath(), ""));
        // The temp path is the file's folder, a backslash, temp plus digits, and a trailing
        // backslash.
        assertTrue(FileUtils.createTempPath(new File(dir, "game.apk")).matches(java.util.regex.Pattern.quote(dir.getPath()) + "\\\\temp\\d+\\\\"));
        assertEquals("C:\\out\\game", FileUtils.stripApkSuffix("C:\\out\\game.apk"));
        assertEquals("C:\\out\\GAME", FileUtils.stripApkSuffix("C:\\out\\GAME.APK"));
        // Only an all-lowercase or all-uppercase suffix is stripped; mixed case, or a path that is
        // only the suffix, gives null.
        assertNull(FileUtils.stripApkSuffix("C:\\out\\game.Apk"));
        assertNull(FileUtils.stripApkSuffix(".apk"));
    }
}
