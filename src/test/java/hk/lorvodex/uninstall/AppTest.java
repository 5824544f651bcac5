/*
 * Checks the size text that App.getStringSize produces at and around each unit step.
 */
package hk.lorvodex.uninstall;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static String size(int bytes) {
        App app = new App();
        app.setSize(bytes);
        return app.getStringSize();
    }

    @Test
    public void sizeTextStepsByUnit() {
        // The unit changes only above each step: 1023 stays in bytes and 1048576 is still
        // "1024.0KB". 5000000/1048576 is about 4.77, giving "4.8MB", and 2147483647/1073741824 is
        // about 2.0, giving "2.0GB".
        assertEquals("1023byte", size(1023));
        assertEquals("1.0KB", size(1024));
        assertEquals("1024.0KB", size(1024 * 1024));
        assertEquals("4.8MB", size(5000000));
        assertEquals("2.0GB", size(Integer.MAX_VALUE));
    }
}
