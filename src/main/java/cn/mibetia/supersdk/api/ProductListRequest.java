/*
 * Builds a list of ProductInfo from the products array of the reply, one entry for each element,
 * in server order.
 */
package cn.mibetia.supersdk.api;

import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.util.JsonUtil;
import cn.mibetia.supersdk.util.LogUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表（120045），价格单位：分
 */
class ProductListRequest extends BaseRequest<List<ProductInfo>> {
    private static final String TAG = LogUtil.makeLogTag("ProductListRequest");


    ProductListRequest(int requestCode) {
        super(requestCode);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected List<ProductInfo> parseResponse(JSONObject json) throws Exception {
        List<ProductInfo> list = new ArrayList<ProductInfo>();
        JSONArray products = json.optJSONArray("products");
        // A reply without a products array gives an empty list, not null.
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            ProductInfo info = new ProductInfo();
            info.setProductId(JsonUtil.getString(p, "productid"));
            info.setName(JsonUtil.getString(p, "name"));
            // Price stays an integer in fen, so 600 stands for 6.00 yuan; no conversion happens
            // here.
            info.setPrice(JsonUtil.getInt(p, "price"));
            list.add(info);
        }
        return list;
    }
}
