/*
 * Feeds SdkInfoReader hand-made lines and checks what it extracts from them: the package name, app
 * id, keys, the exported flag of the local service, and SDK versions. Manifest lines follow the
 * attribute format of aapt tree dumps, and version lines follow smali field declarations. The
 * helpers build name and value lines in that format, with each value line placed after its name
 * line.
 */
package com.qihoo.paysdk.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class SdkInfoReaderTest {

    static ArrayList<String> lines(String... lines) {
        return new ArrayList<>(Arrays.asList(lines));
    }

    static String name(String name) {
        // Builds a name attribute line; the value line for that name comes right after it.
        return "A: android:name(0x01010003)=\"" + name + "\" (Raw: \"" + name + "\")";
    }

    static String value(String value) {
        return "A: android:value(0x01010024)=\"" + value + "\" (Raw: \"" + value + "\")";
    }

    /**
     * Prefix of a typed boolean attribute; tests append 0xffffffff for true or another number.
     */
    static final String EXPORTED = "A: android:exported(0x01010010)=(type 0x12)";

    @Test
    public void appInfoAndKeysAreReadFromBadging() {
        SdkInfoReader reader = new SdkInfoReader();
        reader.setBadgingLines(lines("A: package=\"com.example.game\" (Raw: \"com.example.game\")",
                name("QHOPENSDK_APPID"), "A: android:value(0x01010024)=(type 0x10)0x1f4",
                name("QHOPENSDK_APPKEY"), value("key-1"),
                name("QHOPENSDK_PRIVATEKEY"), value("secret-1")));
        reader.loadAppInfo();
        assertEquals("com.example.game", reader.getPackageName());
        assertEquals(500, reader.getAppId());
        assertEquals("key-1", reader.getAppKey());
        assertEquals("secret-1", reader.getPrivateKey());
        assertTrue(reader.hasSingleAppKey());

        // With two app keys the first is kept and hasSingleAppKey becomes false; without a private
        // key line, the private key is cleared.
        reader.setBadgingLines(lines(name("QHOPENSDK_APPKEY"), value("key-2"), name("QHOPENSDK_APPKEY"), value("key-3"),
                name("QHOPENSDK_APPID"), "A: android:value(0x01010024)=(type 0x10)0xffffffff"));
        reader.reloadKeys();
        assertEquals("key-2", reader.getAppKey());
        assertNull(reader.getPrivateKey());
        assertFalse(reader.hasSingleAppKey());
        reader.loadAppInfo();
        assertEquals("an app id too large for an int keeps the last one", 500, reader.getAppId());
    }

    private static boolean exported(String... badging) {
        SdkInfoReader reader = new SdkInfoReader();
        reader.setBadgingLines(lines(badging));
        return reader.isLocalServiceExported();
    }

    @Test
    public void localServiceMustBeExportedWhenDeclared() {
        String service = name("com.qihoo.psdk.local.QLocalService");
        // When the local service is declared, only 0xffffffff counts as exported; 0x0, 0x1 and a
        // missing exported line all fail.
        assertTrue(exported(service, EXPORTED + "0xffffffff"));
        assertFalse(exported(service, EXPORTED + "0x0"));
        assertFalse(exported(service, EXPORTED + "0x1"));
        assertFalse(exported(service, "A: android:enabled(0x0101000e)=(type 0x12)0xffffffff"));
        // A service with another name is not checked, so a false flag still passes.
        assertTrue(exported(name("com.example.OtherService"), EXPORTED + "0x0"));
    }

    @Test
    public void sdkVersionsAreReadAndSubSdkListsKeepThem() {
        SdkInfoReader reader = new SdkInfoReader();
        reader.setSdkLines(lines(".field public static final SDK_VERSION_NAME:Ljava/lang/String; = \"2.1.0\"",
                ".field public static final SDK_VERSION_CODE:I = 0x3e8",
                ".field public static final SDK_TYPE:Ljava/lang/String; = \"full\""));
        reader.loadSdkVersions();
        assertEquals("2.1.0", reader.getSdkVersionName());
        assertEquals("1000", reader.getSdkVersionCode());
        assertEquals("full", reader.getSdkType());

        // The login and support lines carry their own version fields; reloading must not let them
        // replace the main SDK version.
        reader.setLoginLines(lines("VERSION_NAME:Ljava/lang/String; = \"1.0.0\"", "VERSION_CODE:I = 0x10"));
        reader.setSupportLines(lines("VERSION_NAME:Ljava/lang/String; = \"3.3.3\"", "VERSION_CODE:I = 0x1f"));
        reader.loadSdkVersions();
        assertEquals("2.1.0", reader.getSdkVersionName());
        assertEquals("1000", reader.getSdkVersionCode());
    }
}
