/*
 * Static path to a supersdk/pay folder under external storage, computed once when the class first
 * loads.
 */
package cn.mibetia.supersdk.common.path;

import android.os.Environment;

import java.io.File;

public class PathConfig {
    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "supersdk" + File.separator + "pay";
}
