/*
 * Plain holder for a real-name check outcome: an authenticated flag, an age and a birthday string,
 * each read and written through its own getter and setter with no validation.
 */
package cn.mibetia.supersdk.bean;

/**
 * 实名认证结果（230002）
 */
public class RealNameData {
    private boolean authenticated;
    private int age;
    private String birthday;

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
