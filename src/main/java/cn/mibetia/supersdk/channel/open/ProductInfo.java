/*
 * Plain product record with an id, a display name and an int price; with the price in fen, 600
 * means 6.00 yuan.
 */
package cn.mibetia.supersdk.channel.open;

/**
 * 商品信息（120045），价格单位：分
 */
public class ProductInfo {
    private String productId;
    private String name;
    private int price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
