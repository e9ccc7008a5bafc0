/*
 * Holder for a payment request. The default constructor and setters serve the game's side, and the
 * copying constructor builds an instance that also carries a ResponseOrder.
 */
package cn.mibetia.supersdk.open;

import cn.mibetia.supersdk.channel.open.ResponseOrder;

public class PayInfo {
    /**
     * Stored as a float, so amounts such as 0.1 are kept only approximately.
     */
    private float price;
    private String serverId;
    private String productId;
    private String productName;
    private int productNumber;
    private String order;
    /**
     * Has no setter, so only the copying constructor sets it; instances made with the default
     * constructor keep it null.
     */
    private ResponseOrder responseOrder;

    public PayInfo() {
    }

    /**
     * 游戏的支付信息加上服务器下单结果，交给渠道支付
     */
    public PayInfo(PayInfo info, ResponseOrder responseOrder) {
        // Copies the six game-set fields from info, which must be non-null. info's own
        // responseOrder is not copied but replaced by the argument.
        this.price = info.price;
        this.serverId = info.serverId;
        this.productId = info.productId;
        this.productName = info.productName;
        this.productNumber = info.productNumber;
        this.order = info.order;
        this.responseOrder = responseOrder;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public ResponseOrder getResponseOrder() {
        return responseOrder;
    }

    @Override
    public String toString() {
        // Omits productName, productNumber and responseOrder.
        return "PayInfo{price=" + price + ", serverId=" + serverId + ", productId=" + productId + ", order=" + order + "}";
    }
}
