/*
 * Login outcome listener: success, failure, cancel, account switch success, and a switch-account
 * notice for the game.
 */
package cn.mibetia.supersdk.open;

public interface SuperLoginListener {
    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String msg);

    void onLoginCancel();

    void onSwitchAccountSuccess(SuperLogin login);

    void onNoticeGameToSwitchAccount();
}
