/*
 * Shows the init or login notice text from the stored InitData in a dialog, then lets the caller's
 * flow continue through a SimpleCallback. Both public checks read the data the same way and differ
 * only in which notice they hand to showNotice. showNotice fires the callback at once when there
 * is nothing to show or no activity, and otherwise only after the dialog's button is pressed.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.view.SDKDialog;

/**
 * 初始化公告 / 登录公告: the notice texts of the stored InitData, shown when non-empty.
 */
public class InitNoticeManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final InitNoticeManager sInstance = new InitNoticeManager();

    public static InitNoticeManager getInstance() {
        return sInstance;
    }

    public void checkInitNotice(Activity activity, SimpleCallback<Void> callback) {
        InitData data = ConfigStore.getInstance().getInitData(AppContext.getContext());
        showNotice(activity, data == null ? null : data.getInitNotice(), callback);
    }

    public void checkLoginNotice(Activity activity, SimpleCallback<Void> callback) {
        InitData data = ConfigStore.getInstance().getInitData(AppContext.getContext());
        showNotice(activity, data == null ? null : data.getLoginNotice(), callback);
    }

    private void showNotice(Activity activity, String notice, final SimpleCallback<Void> callback) {
        if (TextUtils.isEmpty(notice) || activity == null) {
            callback.callback(null);
            return;
        }
        SDKDialog.show(activity, notice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.callback(null);
            }
        });
    }
}
