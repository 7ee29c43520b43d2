/*
 * Checks the three fixed values ApkBuildConfigUtil returns for this build: the root column machine
 * code, the update-column keyword and the child web scheme.
 */
package com.norrenia.ganzcms.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkBuildConfigUtilTest {
    @Test
    public void danbaBuildGetsItsOwnColumnKeywordAndWebAddress() {
        assertEquals("danbaapp", ApkBuildConfigUtil.getApkRootColumnMachineCode());
        assertEquals("丹巴apk", ApkBuildConfigUtil.getApkUpdateColumnKeywords());
        assertEquals("http://m.county10.example", ApkBuildConfigUtil.getChildApkWebScheme());
    }
}
