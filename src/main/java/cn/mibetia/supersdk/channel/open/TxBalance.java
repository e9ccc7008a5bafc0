/*
 * Holds one int balance value from a balance query, with a plain getter and setter.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 腾讯余额（120041）
 */
public class TxBalance {
    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
