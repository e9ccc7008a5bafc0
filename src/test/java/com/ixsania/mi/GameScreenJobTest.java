/*
 * Launches the game screen through TestSupport, waits for the SDK's init toast, then presses
 * logout and confirms the dialog that appears, expecting the screen to finish.
 */
package com.ixsania.mi;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.mibetia.supersdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J2: the game screen starts the SDK and exits through its own dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenJobTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startServer();
    }

    @Test
    public void startRunsInitAndLogoutExitsThroughGameDialog() throws Exception {
        MainActivity a = TestSupport.launchGame();
        TestSupport.await("init toast", () -> ShadowToast.showedToast("init success"));
        // With the channel stub, logout asks the game to pop its own exit dialog, so the latest
        // dialog is the game's; idling lets it show.
        a.findViewById(R.id.main_logout).performClick();
        TestSupport.idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(a.isFinishing());
    }
}
