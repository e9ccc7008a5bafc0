package cn.mibetia.supersdk.util.permission;

/**
 * One permission to request: tips shown before asking, rationale shown when the user denied but
 * may be asked again, missingTips shown when it stays denied; required asks until granted;
 * loading shows the loading dialog while the system prompt is up.
 */
public class PermissionOps {
    private final String permission;
    private final String tips;
    private final String rationale;
    private final String missingTips;
    private final boolean required;
    private final boolean loading;

    public PermissionOps(String permission, String tips, String rationale, String missingTips, boolean required, boolean loading) {
        this.permission = permission;
        this.tips = tips;
        this.rationale = rationale;
        this.missingTips = missingTips;
        this.required = required;
        this.loading = loading;
    }

    public String getPermission() {
        return permission;
    }

    public String getTips() {
        return tips;
    }

    public String getRationale() {
        return rationale;
    }

    public String getMissingTips() {
        return missingTips;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isLoading() {
        return loading;
    }
}
