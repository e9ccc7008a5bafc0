/*
 * Bean filled by PhoneRequest: bound comes from the reply value 1, while phone and userName are
 * copied as strings.
 */
package cn.mibetia.supersdk.bean;

/**
 * 账号绑定情况（303006）
 */
public class BindInfoData {
    private boolean bound;
    private String phone;
    private String userName;

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
