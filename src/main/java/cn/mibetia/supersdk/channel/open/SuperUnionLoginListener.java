/*
 * Callback pair for unified login: onSuccess carries the SuperLogin result, onFail a message.
 */
package cn.mibetia.supersdk.channel.open;

import cn.mibetia.supersdk.open.SuperLogin;

public interface SuperUnionLoginListener {
    void onSuccess(SuperLogin login);

    void onFail(String msg);
}
