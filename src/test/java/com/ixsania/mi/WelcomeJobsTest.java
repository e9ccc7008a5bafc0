/*
 * Robolectric tests of WelcomeActivity. That screen fills app id, sign key and packet id from
 * presets or a file, locks or unlocks the fields, and passes them with a debug mode to
 * MainActivity. Each test builds a fresh live screen and checks the extras of the intent that the
 * enter button starts.
 */
package com.ixsania.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest {

    private WelcomeActivity a;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private EditText et(int id) {
        return (EditText) a.findViewById(id);
    }

    private String text(int id) {
        return et(id).getText().toString();
    }

    /**
     * Enter both finishes the welcome screen and starts MainActivity; the started intent is
     * returned for extras checks.
     */
    private Intent enter() {
        a.findViewById(R.id.welcome_enter).performClick();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void presetsFillAndLockThenEnterOpensGameScreen() {
        // The label shows the target level. With a preset in force the fields are disabled, so the
        // sign key cannot be edited.
        assertEquals("TargetSdkVersion: 34", ((TextView) a.findViewById(R.id.welcome_version)).getText().toString());
        assertFalse(et(R.id.welcome_sign_key).isEnabled());
        a.findViewById(R.id.welcome_preset_port).performClick();
        assertEquals("YOUR_SIGN_KEY_PORT", text(R.id.welcome_sign_key));
        // Land overwrites the port values picked just before.
        a.findViewById(R.id.welcome_preset_land).performClick();
        assertEquals("YOUR_APP_ID_LAND", text(R.id.welcome_app_id));
        assertEquals("10000", text(R.id.welcome_packet_id));
        assertFalse(et(R.id.welcome_app_id).isEnabled());
        // Back does not finish this screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // Formal gives debugMode 1; the -1 passed to getIntExtra is only the default for a missing
        // extra.
        a.findViewById(R.id.welcome_env_formal).performClick();
        Intent next = enter();
        assertEquals("YOUR_APP_ID_LAND", next.getStringExtra("appId"));
        assertEquals("YOUR_SIGN_KEY_LAND", next.getStringExtra("signKey"));
        assertEquals(1, next.getIntExtra("debugMode", -1));
    }

    @Test
    public void customUnlocksAndReadsInitTxtSkippingEmptyLines() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "supersdk/test/init.txt");
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // Two padded values split by an empty line. "  myApp " fills the app id field as it is,
        // the blank line is skipped, and " 777 " ends up as packet id "777".
        out.write("  myApp \n\n 777 \n".getBytes("UTF-8"));
        out.close();
        a.findViewById(R.id.welcome_preset_port).performClick();
        a.findViewById(R.id.welcome_preset_custom).performClick();
        // Custom unlocks the fields and keeps the port preset's sign key.
        assertTrue(et(R.id.welcome_sign_key).isEnabled());
        assertEquals("  myApp ", text(R.id.welcome_app_id));
        assertEquals("YOUR_SIGN_KEY_PORT", text(R.id.welcome_sign_key));
        // The last choice wins: formal then test gives debugMode 0.
        a.findViewById(R.id.welcome_env_formal).performClick();
        a.findViewById(R.id.welcome_env_test).performClick();
        Intent next = enter();
        // Values are trimmed when entering, not when the fields are filled.
        assertEquals("myApp", next.getStringExtra("appId"));
        assertEquals("777", next.getStringExtra("packetId"));
        assertEquals(0, next.getIntExtra("debugMode", -1));
    }
}
