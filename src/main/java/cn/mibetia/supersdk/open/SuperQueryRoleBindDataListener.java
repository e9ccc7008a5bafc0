/*
 * Failure-only listener for role bind data queries.
 */
package cn.mibetia.supersdk.open;

public interface SuperQueryRoleBindDataListener {
    void queryFailed(String msg);
}
