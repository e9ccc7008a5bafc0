/*
 * Decides from the stored InitData whether to show an update dialog and what its buttons do.
 * checkUpdate picks the case and builds the dialog, and the update button goes through
 * openUpdateUrl. Both buttons end in finish, which either resumes the game through the callback or
 * exits the app.
 */
package cn.mibetia.supersdk.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.mibetia.supersdk.api.ResultCallback;
import cn.mibetia.supersdk.api.SdkApi;
import cn.mibetia.supersdk.bean.InitData;
import cn.mibetia.supersdk.open.ExError;
import cn.mibetia.supersdk.open.SimpleCallback;
import cn.mibetia.supersdk.ui.view.SDKDialog;
import cn.mibetia.supersdk.util.AppUtil;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ResourceUtil;

/**
 * 更新检测: reads updatetype / updateurl / updatetip of the stored InitData.
 * 0 none, 1 optional (update / skip), 2 forced (update / exit). exitIfUpdating (convert or exit
 * path) shows the tip and always ends with exiting the game.
 */
public class UpdateManager {
    private static final String TAG = LogUtil.makeLogTag("Update");
    private static final UpdateManager sInstance = new UpdateManager();

    public static UpdateManager getInstance() {
        return sInstance;
    }

    /**
     * Example: type 1 with exitIfUpdating false gives an optional dialog whose skip button resumes
     * the game; type 2 gives an exit button instead; with exitIfUpdating true even type 0 shows
     * the dialog, and both buttons exit.
     */
    public void checkUpdate(final Activity activity, boolean exitIfUpdating, final SimpleCallback<Void> callback) {
        InitData data = ConfigStore.getInstance().getInitData(activity);
        final int type = data == null ? 0 : data.getUpdateType();
        LogUtil.d(TAG, "checkUpdate: updateType = " + type + ", exitIfUpdating = " + exitIfUpdating);
        // Types other than 1 and 2, including the 0 used when no data is stored, resume the game
        // at once unless the exit path was asked for.
        if (!exitIfUpdating && type != 1 && type != 2) {
            callback.callback(null);
            return;
        }
        final String url = data == null ? null : data.getUpdateUrl();
        // Falls back to the bundled super_update_tip string when there is no data or its tip is
        // empty.
        String tip = data == null || TextUtils.isEmpty(data.getUpdateTip())
                ? ResourceUtil.getString(activity, "super_update_tip") : data.getUpdateTip();
        // Only an optional update lets the game go on; forced and exit paths end the game.
        final boolean optional = !exitIfUpdating && type == 1;
        DialogInterface.OnClickListener other = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish(activity, optional, callback);
            }
        };
        String otherText = ResourceUtil.getString(activity, optional ? "super_update_skip" : "super_exit_game");
        // Without a URL the dialog has only the skip or exit button.
        if (TextUtils.isEmpty(url)) {
            SDKDialog.show(activity, tip, otherText, other);
            return;
        }
        SDKDialog.show(activity, tip, otherText, other,
                ResourceUtil.getString(activity, "super_update"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The page is opened before finish, so on a forced update the view intent
                        // is started before the app exits.
                        openUpdateUrl(activity, url, type);
                        finish(activity, optional, callback);
                    }
                });
    }

    private void finish(Activity activity, boolean optional, SimpleCallback<Void> callback) {
        if (optional) {
            callback.callback(null);
        } else {
            AppUtil.exitApp(activity.getApplicationContext());
        }
    }

    /** Opens the download page and reports the download (303001). */
    private void openUpdateUrl(Activity activity, String url, int updateType) {
        // A failure to start the viewer, such as no app handling the URL, is only logged, and the
        // download report below is still sent.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.w(TAG, "openUpdateUrl: " + e);
        }
        SdkApi.reportDownload(activity, 1, 0, updateType, 0L, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                LogUtil.i(TAG, "reportDownload: ok");
            }

            @Override
            public void onError(ExError error) {
                LogUtil.w(TAG, "reportDownload: " + error);
            }
        });
    }
}
