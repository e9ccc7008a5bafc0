/*
 * Checks VersionUtil against Robolectric's app setup and a faked SDK level, and how
 * NativePayManager.formatPriceTag puts a count in front of a product name.
 */
package com.ixsania.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import cn.mibetia.supersdk.core.NativePayManager;

import com.ixsania.mi.utils.VersionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** J21: VersionUtil and NativePayManager.formatPriceTag. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void versionChecks() {
        // 34 is the target level of the test app; a null context gives 0 rather than an exception.
        assertEquals(34, VersionUtil.getTargetSdkVersion(RuntimeEnvironment.getApplication()));
        assertEquals(0, VersionUtil.getTargetSdkVersion(null));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is set by reflection and restored in finally, leaving other
        // tests in the same run unaffected. At 23, API 21 and M are met but API 24 is not.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            assertTrue(VersionUtil.hasAPI21() && VersionUtil.hasM());
            assertFalse(VersionUtil.hasAPI24());
            assertEquals(23, VersionUtil.getAndroidVersionCode());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void priceTagRules() {
        // A count of 1 leaves the name as it is. 3 before "60 gems" gives "3x60 gems", while 5
        // before "gems" gives "5gems" with no x.
        assertEquals("60 gems", NativePayManager.formatPriceTag("60 gems", 1));
        assertEquals("3x60 gems", NativePayManager.formatPriceTag("60 gems", 3));
        assertEquals("5gems", NativePayManager.formatPriceTag("gems", 5));
    }
}
