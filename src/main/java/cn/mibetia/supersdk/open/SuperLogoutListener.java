/*
 * Two logout notifications: one asks the game to pop its exit dialog, the other to exit.
 */
package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {
    void onGamePopExitDialog();

    void onGameExit();
}
