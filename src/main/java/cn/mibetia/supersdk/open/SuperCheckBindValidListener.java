/*
 * Single-method listener whose only notification is cancle().
 */
package cn.mibetia.supersdk.open;

public interface SuperCheckBindValidListener {
    void cancle();
}
