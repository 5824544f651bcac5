/*
 * Checks CompatibilityManager's SDK-level tests against the runner's default SDK of 35, and its
 * Kindle Fire test against models set through ShadowBuild.
 */
package hk.lorvodex.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityManagerTest {

    @Test
    public void checksSdkLevelAndKindleFireModel() {
        assertEquals(35, CompatibilityManager.getSdkVersion());
        assertTrue(CompatibilityManager.isHoneycomb());
        assertTrue(CompatibilityManager.isIceCreamSandwich());
        ShadowBuild.setModel("Kindle Fire");
        assertTrue(CompatibilityManager.isKindleFire());
        // The lower-case model fails, so the model comparison is exact and case-sensitive.
        ShadowBuild.setModel("kindle fire");
        assertFalse(CompatibilityManager.isKindleFire());
    }
}
