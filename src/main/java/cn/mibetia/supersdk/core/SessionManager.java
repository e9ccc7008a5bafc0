/*
 * Writes session events and errors to the log, each line tagged with the current session id, which
 * start() replaces with a new random 16-character string.
 */
package cn.mibetia.supersdk.core;

import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.StringUtil;

/**
 * 会话事件与错误记录（写入日志，带会话ID）
 */
public class SessionManager {
    private static final String TAG = LogUtil.makeLogTag("SessionManager");
    private static SessionManager instance;
    private String sessionId = "";

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** 开始新的会话 */
    public void start() {
        sessionId = StringUtil.randomString(16);
        LogUtil.i(TAG, "session start: " + sessionId);
    }

    /**
     * Shared sink for recordEvent, which passes "{}", and logError, which passes its plain message
     * in the json slot; before start() the id shown is empty.
     */
    public void record(int code, String json) {
        LogUtil.i(TAG, "session[" + sessionId + "] " + code + ": " + json);
    }

    public void recordEvent(int code) {
        record(code, "{}");
    }

    public void logError(int code, String msg) {
        record(code, msg);
    }
}
