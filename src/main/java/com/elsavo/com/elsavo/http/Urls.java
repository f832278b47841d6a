/*
 * Holds the server addresses as string constants. Each API endpoint is ROOT plus a
 * "Controller/action" path. For example, GETTYPE is ROOT + "Project/getType", which the
 * recommendation screens post to with a type form field: type=1 for projects and type=3 for
 * packages. ACTIVE_GETTYPE takes type=1 for activities. Separate constants give the folders that
 * uploaded goods, activity, project and user images are served from, and the payment callback
 * address. Because every constant is static final and built only from literals and ROOT, changing
 * ROOT moves every endpoint at once but leaves the image and callback addresses where they are.
 */
package com.elsavo.com.elsavo.http;

/**
 * 网络请求地址管理类
 */

public class Urls {
    /**
     * 根地址
     */
    public static final String ROOT="https://www.salon-app.example/Api/";

    /**
     * 登录
     */
    public static final String LOGIN=ROOT+"User/login";

    /**
     * 注册
     */
    public static final String REGISTER=ROOT+"User/register";

    /**
     * 修改密码
     */
    public static final String UPDATEPWD=ROOT+"User/updatePwd";

    /**
     * 获取活动数据
     */
    public static final String GETACTIVE=ROOT+"Active/getActive";
    /**
     * 获取商品列表信息
     */
    public static final String GETGOODS=ROOT+"Shop/getGoods";

    /**
     * 获取商品集合信息
     */
    public static final String GETINFO=ROOT+"Shop/getInfo";
    /**
     * 推荐借口
     */
    public static final String GETTYPE=ROOT+"Project/getType";


    /**
     * 项目列表接口
     */
    public static final String GETPROJECT=ROOT+"Project/getProject";

    /**
     * 项目详情接口
     */
    public static final String GETPROPACKAGE=ROOT+"Project/getProPackage";

    /**
     * 获取优惠卷
     */
    public static final String GETCOUPON=ROOT+"Coupon/getCoupon";

    /**
     * 获取优惠卷详细
     */
    public static final String GETDETAILCOUPON=ROOT+"Coupon/getDetailCoupon";

    /**
     * 获取评价
     */
    public static final String GETCOMMENT=ROOT+"Comment/getComment";

    /**
     * 提交评价
     */
    public static final String SETCOMMENT=ROOT+"Comment/setComment";

    /**
     * 活动接口
     */
    public static final String ACTIVE_GETTYPE=ROOT+"Active/getType";
    /**
     * 活动列表
     */
    public static final String GETSTOREACTIVE=ROOT+"Active/getStoreActive";
    /**
     * 获取项目
     */
    public static final String GETSTOREPROJECT=ROOT+"Project/getStoreProject";
    /**
     * 获取项目列表
     */
    public static final String GETSTOREPACKAGE=ROOT+"Project/getStorePackage";

    /**
     * 项目列表下单
     */
    public static final String SETPROJECTORDER=ROOT+"Project/setProjectOrder";
    /**
     * 注册用户信息
     */
    public static final String USERINFO=ROOT+"Personal/userInfo";
    /**
     * 获取门店
     */
    public static final String GETALLSTORE=ROOT+"Store/getAll";

    /*
        获取所有订单
     */
    public static final String GETALL=ROOT+"Order/getAll";

    /*
        获取已收货卷
     */
    public static final String GETEVL=ROOT+"Order/getEvl";

    /*
        删除订单
     */
    public static final String DELORDER=ROOT+"Order/delOrder";

    /*
        确认收货
     */
    public static final String RECEIPT=ROOT+"Order/receipt";

    /*
        获取未支付订单
     */
    public static final String GETUNPAID=ROOT+"Order/getUnpaid";

    /**
     * 购物车接口
     */
    public static final String CART=ROOT+"Shop/Cart";

    /**
     * 已经登录下修改购物车数量
     */
    public static final String MODIFYCART=ROOT+"Shop/modifyCart";

    /**
     * 删除购物车
     *
     */
    public static final String DELCART=ROOT+"Shop/delCart";

    /**
     * 加入购物车
     */
    public static final String ADDCART=ROOT+"Shop/addCart";

    /**
     * 购物车下单接口
     */
    public static final String SETSHOPORDER=ROOT+"Shop/setShopOrder";

    /**
     * 未登录下套餐下单接口
     */
    public static final String SETPACKAGEORDER=ROOT+"Project/setPackageOrder";

    /**
     * 未登录下活动下单接口
     */
    public static final String SETACTORDER=ROOT+"Active/setActOrder";

    /**
     * 获取地址
     */
    public static final String GETADDRESS=ROOT+"Address/getAddress";

    /**
     * 更改地址
     */
    public static final String UPDATEADDRESS=ROOT+"Address/updateAddress";

    /**
     * 添加地址
     */
    public static final String NEWADDRESS=ROOT+"Address/newAddress";

    /**
     * 删除地址
     */
    public static final String DELADDRESS=ROOT+"Address/delAddress";

    /**
     * 图片的路
     */
    //商品
    public static final String SERVER_SHOP_IMAGE="http://www.salon-app.example/Public/Uploads/GoodsImg/";
    //活动
    public static final String SERVER_ACTIVE_IMAGE="http://www.salon-app.example/Public/Uploads/ActiveImg/";
    //项目
    public static final String SERVER_PROJECT_IMAGE="http://www.salon-app.example/Public/Uploads/ProjectImg/";
    //用户
    public static final String SERVER_USER_IMAGE="http://www.salon-app.example/Public/Uploads/UserImg/";

    /**
     * Unlike the other endpoints, this one ends with "/". DataRetrofit uses it as its Retrofit
     * base URL, which must end in "/" for relative service paths to be appended after updateInfo
     * instead of replacing that last segment.
     */
    public static final String UPDATEINFO=ROOT+"Personal/updateInfo/";
    //支付宝回调
    public static final String SERVER_ALIPAY_URL="http://www.salon-app.example/Api/Alipay/notifyurl/";
}
