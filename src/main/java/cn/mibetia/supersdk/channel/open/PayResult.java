/*
 * Holds the outcome of an order payment query: the order number, a 0/1 paid status and an amount,
 * each set and read through plain accessors without checks.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 订单支付结果（120042）
 */
public class PayResult {
    private String orderNum;
    /**
     * 0 未支付，1 已支付
     */
    private int payStatus;
    private int payBill;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getPayBill() {
        return payBill;
    }

    public void setPayBill(int payBill) {
        this.payBill = payBill;
    }
}
