package cn.mibetia.supersdk.open;

/**
 * 角色绑定信息，本版本的绑定查询固定失败/取消
 */
public class SuperRoleBindInfo {
}
