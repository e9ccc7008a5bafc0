/*
 * Plain bean for the account fields that AccountRequest copies from the keys userid, username,
 * openid and phone. Every field is a string and stays null until it is set.
 */
package cn.mibetia.supersdk.bean;

/**
 * 账号信息（200001/303003）
 */
public class AccountData {
    private String userId;
    private String userName;
    private String openId;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
