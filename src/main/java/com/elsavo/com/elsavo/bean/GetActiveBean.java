/*
 * Activity detail whose nested ProductsBean holds one package: id, name, price, market price and
 * linked goods id, all as strings. ShouyeTuijianDetailBean and XiangmuTaocanBean declare empty
 * ProductsBean subclasses of this one, so all three package rows have the same fields and
 * accessors, and a field added here appears in each of them.
 */
package com.elsavo.com.elsavo.bean;

/*
 *活动详情（Active/getActive），套餐行见ProductsBean
 */
public class GetActiveBean {
    /*
     *套餐（products）的一行
     */
    public static class ProductsBean {
        private String id;
        private String name;
        private String price;
        private String goods_id;
        private String market_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }
}
