/*
 * Describes one order: carriage charge, consignor contact, order code, creation time, status,
 * buyer and delivery contact, remarks, merchant phones, coupons, login name and total price. It
 * also holds lists of ordered products and payments, whose details live in the non-static inner
 * classes OrderCommoditysObj and OrderPaysObj. Every accessor passes a value through unchanged,
 * and no amount here is computed from the lists.
 */
package com.jaldarex.bean;

import java.util.List;

public class OrderDetailBean {


    /**
     * CarriageMoney is a float like the other amounts in this file, and no code here adds it into
     * TotalPrice.
     */
    private float CarriageMoney;//运费

    private String ConsignorUserCode;//配送人用户标识


    private String ConsignorPhone;//配送人电话


    private String OrderCode;//订单标识


    private String CreateOrderTime;//创建订单时间


    /**
     * Status is a bare int with no constants or checks here; it reads 0 until set.
     */
    private int Status;//订单状态


    private String UserCode;//用户标识


    private String ContactName;//收货联系人


    private String ContactMobile;//收货联系电话


    private String ContactAddress;//收货地址


    private String Remarks;//下单备注

    /**
     * Both list fields read null until set. Their setters keep the caller's list reference rather
     * than a copy, so edits to that list show through the getters.
     */
    private List<OrderCommoditysObj> OrderCommoditys;

    private List<OrderPaysObj> OrderPays;


    /**
     * As an inner class, an instance is created as order.new OrderPaysObj() and holds a reference
     * to its OrderDetailBean.
     */
    public class OrderPaysObj {
        /**
         * CouponsMoney here is a float, while the outer Coupons field is an int, and the two are
         * set separately.
         */
        private float CouponsMoney;
        private int PayType;//支付方式

        public float getCouponsMoney() {
            return CouponsMoney;
        }

        public void setCouponsMoney(float couponsMoney) {
            CouponsMoney = couponsMoney;
        }

        public int getPayType() {
            return PayType;
        }

        public void setPayType(int _PayType) {
            PayType = _PayType;
        }


        /**
         * Fields in this class are interleaved with their accessors. Declaration order does not
         * matter in Java, and each field still defaults to null or 0.
         */
        private String SerialNum;//交易流水号


        public String getSerialNum() {
            return SerialNum;
        }

        public void setSerialNum(String _SerialNum) {
            SerialNum = _SerialNum;
        }


        /**
         * PayAmount is stored as given; nothing checks it against the order's TotalPrice or the
         * product prices.
         */
        private float PayAmount;//付款总金额


        public float getPayAmount() {
            return PayAmount;
        }

        public void setPayAmount(float _PayAmount) {
            PayAmount = _PayAmount;
        }


        private String PayDateTime;//付款时间


        public String getPayDateTime() {
            return PayDateTime;
        }

        public void setPayDateTime(String _PayDateTime) {
            PayDateTime = _PayDateTime;
        }


    }


    /**
     * This is also an inner class, created as order.new OrderCommoditysObj(), and its instances
     * are the elements of OrderCommoditys.
     */
    public class OrderCommoditysObj {

        private String ProductCode;//商品标识


        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String _ProductCode) {
            ProductCode = _ProductCode;
        }


        private String ProductName;//商品名称


        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String _ProductName) {
            ProductName = _ProductName;
        }


        private String ProductDetail;//商品介绍


        public String getProductDetail() {
            return ProductDetail;
        }

        public void setProductDetail(String _ProductDetail) {
            ProductDetail = _ProductDetail;
        }


        /**
         * Num is an int with no range check, so zero or negative quantities are stored as given.
         */
        private int Num;//商品数量


        public int getNum() {
            return Num;
        }

        public void setNum(int _Num) {
            Num = _Num;
        }


        /**
         * Three independent prices are kept per product. Nothing here orders or compares them, so
         * SalePrice can exceed MarketPrice.
         */
        private float MarketPrice;//市场价格

        private float SalePrice;//实际售价

        private float BasePrice;//批发进货价

        private String DefaultPic;//默认展示图

        public float getMarketPrice() {
            return MarketPrice;
        }

        public void setMarketPrice(float _MarketPrice) {
            MarketPrice = _MarketPrice;
        }

        public float getSalePrice() {
            return SalePrice;
        }

        public void setSalePrice(float _SalePrice) {
            SalePrice = _SalePrice;
        }

        public float getBasePrice() {
            return BasePrice;
        }

        public void setBasePrice(float _BasePrice) {
            BasePrice = _BasePrice;
        }


        public String getDefaultPic() {
            return DefaultPic;
        }

        public void setDefaultPic(String _DefaultPic) {
            DefaultPic = _DefaultPic;
        }


        /**
         * Merchant code and name are stored per product, so lines within one order can each carry
         * their own merchant.
         */
        private String MerchantCode;//所属商家标识

        private String MerchantName;//所属商家名称

        public String getMerchantCode() {
            return MerchantCode;
        }

        public void setMerchantCode(String _MerchantCode) {
            MerchantCode = _MerchantCode;
        }


        public String getMerchantName() {
            return MerchantName;
        }

        public void setMerchantName(String _MerchantName) {
            MerchantName = _MerchantName;
        }

    }


    public float getCarriageMoney() {
        return CarriageMoney;
    }

    /**
     * Setters in this file mix camelCase and underscore-prefixed parameter names. Both forms
     * assign the field directly because neither matches the field name exactly.
     */
    public void setCarriageMoney(float carriageMoney) {
        CarriageMoney = carriageMoney;
    }

    public String getConsignorUserCode() {
        return ConsignorUserCode;
    }

    public void setConsignorUserCode(String _ConsignorUserCode) {
        ConsignorUserCode = _ConsignorUserCode;
    }


    public String getConsignorPhone() {
        return ConsignorPhone;
    }

    public void setConsignorPhone(String _ConsignorPhone) {
        ConsignorPhone = _ConsignorPhone;
    }


    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String _OrderCode) {
        OrderCode = _OrderCode;
    }


    public String getCreateOrderTime() {
        return CreateOrderTime;
    }

    public void setCreateOrderTime(String _CreateOrderTime) {
        CreateOrderTime = _CreateOrderTime;
    }


    public int getStatus() {
        return Status;
    }

    public void setStatus(int _Status) {
        Status = _Status;
    }


    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String _UserCode) {
        UserCode = _UserCode;
    }


    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String _ContactName) {
        ContactName = _ContactName;
    }


    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String _ContactMobile) {
        ContactMobile = _ContactMobile;
    }


    public String getContactAddress() {
        return ContactAddress;
    }

    public void setContactAddress(String _ContactAddress) {
        ContactAddress = _ContactAddress;
    }


    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String _Remarks) {
        Remarks = _Remarks;
    }

    public List<OrderCommoditysObj> getOrderCommoditys() {
        return OrderCommoditys;
    }

    public void setOrderCommoditys(List<OrderCommoditysObj> _OrderCommoditys) {
        OrderCommoditys = _OrderCommoditys;
    }


    public List<OrderPaysObj> getOrderPays() {
        return OrderPays;
    }

    public void setOrderPays(List<OrderPaysObj> _OrderPays) {
        OrderPays = _OrderPays;
    }

    public String getMerchantPhone1() {
        return MerchantPhone1;
    }

    public void setMerchantPhone1(String merchantPhone1) {
        MerchantPhone1 = merchantPhone1;
    }

    public String getMerchantPhone2() {
        return MerchantPhone2;
    }

    public void setMerchantPhone2(String merchantPhone2) {
        MerchantPhone2 = merchantPhone2;
    }

    /**
     * The merchant phone fields are declared after their accessors, and both read null until set.
     */
    private String MerchantPhone1;//商家电话1

    private String MerchantPhone2;//商家电话2

    public int getCoupons() {
        return Coupons;
    }

    public void setCoupons(int coupons) {
        Coupons = coupons;
    }

    private int Coupons;//优惠券


    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    /**
     * LoginName is set independently of UserCode, and nothing here links the two.
     */
    private String LoginName;


    /**
     * TotalPrice is stored as set and is not recomputed from OrderCommoditys, OrderPays or
     * CarriageMoney.
     */
    private float TotalPrice;

    public float getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        TotalPrice = totalPrice;
    }
}
