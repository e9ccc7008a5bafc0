/*
 * Role data the game hands in for reporting. It is a plain holder whose only non-trivial parts are
 * the extra parameters map and its string form.
 */
package cn.mibetia.supersdk.open;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色上报信息，dataType 1 创建角色，2 进入游戏，其他类型只交给渠道
 */
public class CollectInfo {
    private int dataType;
    private String serverId;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String extend;
    /**
     * Starts as an empty HashMap and has no setter, so it is never null. Callers add entries
     * through the map that getExtraParams returns.
     */
    private Map<String, String> extraParams = new HashMap<String, String>();

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @Override
    public String toString() {
        // Leaves out roleLevel and extend, so logs of this object do not show them.
        return "CollectInfo{dataType=" + dataType + ", serverId=" + serverId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", extraParams=" + extraParams + "}";
    }
}
