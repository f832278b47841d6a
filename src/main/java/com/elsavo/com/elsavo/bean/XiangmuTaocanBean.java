package com.elsavo.com.elsavo.bean;

/*
 *项目套餐的一行（Project/getType type=3、getStorePackage，Gson解析）
 */
public class XiangmuTaocanBean {
    private String package_id;
    private String project_one;
    private String project_two;
    private String package_name;
    private String introduce;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getProject_one() {
        return project_one;
    }

    public void setProject_one(String project_one) {
        this.project_one = project_one;
    }

    public String getProject_two() {
        return project_two;
    }

    public void setProject_two(String project_two) {
        this.project_two = project_two;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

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
