/*
 * Carries one logged-in account as a single flat record. It holds a token, identity and contact
 * fields, department, location, point and coupon counts, withdrawal and payee details, merchant
 * data and balances, and the same bookkeeping fields as the other records here. It implements
 * Serializable, so an instance can be written with Java object serialization and restored whole.
 * Each accessor reads or writes one field with no validation, so numeric fields read 0, booleans
 * false and strings null until set.
 */
package com.jaldarex.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and instances stored with the old shape then fail to
 * deserialize with InvalidClassException.
 */
public class LoginModel  implements Serializable{
    /**
     * The token is kept as given; nothing here checks its format.
     */
    private String Token;
    /**
     * IsFree and OpenWork are ints, not booleans, and their setters accept any int value; both
     * read 0 until set.
     */
    private int IsFree;
    private int OpenWork;

    private String UserCode;//用户编号

    private String DeptCode;//部门编号

    private String DeptName;//部门名称

    private String UserName;//用户名称

    private String LoginName;//登录名

    /**
     * The password is held as given in the object. Because the field is not transient, it is part
     * of the Java serialized form.
     */
    private String LoginPwd;//登录密码

    private String Sex;//性别

    private int Status;//状态

    private String Mobile;//手机号

    private String Position;//职位

    private String Email;//电子邮件

    private String CardNumber;//身份证号

    private String AppIdent;//appkey

    /**
     * Integral and Coupons are ints, so they cannot hold fractional values; the money fields
     * further down use float instead.
     */
    private int Integral;//积分

    private int Coupons;//优惠券余额

    /**
     * Longitude and latitude are stored as strings, so no numeric parsing or range check happens
     * here. A value like "120.5" stays text until a caller parses it.
     */
    private String lng;//经度

    private String lat;//纬度

    private String Path;//头像路径

    private int Type;//类型

    private String CityName;//城市名称

    private String CityCode;//城市编号

    private String AreaCode;//区域编号

    private String AreaName;//区域名称

    private int PayType;//提现方式

    private String OpenAccount;//开户地址

    private String Payee;//收款人

    private String Account;//账户

    private int ShopType;//商家类型

    /**
     * IsDeal is a String, unlike the boolean IsAudit and IsDeleted flags, so it can hold any text
     * or null.
     */
    private String IsDeal;//是否进行交易

    /**
     * MonthWaitMoney and Balance are floats, which keep about seven significant decimal digits; an
     * amount like 12345.67 already sits near that limit.
     */
    private float MonthWaitMoney;//待结算余额

    private String MerchantCode;//商家编号

    private String MerchantName;//商家名称

    private String MerchantType;//商家类别

    private float Balance;//商家可用余额

    private int Platform;//平台类型

    private int SettleCycle;//商家结算周期

    private String BusLicense;//营业许可证附件地址

    private String Address;//商家地址

    /**
     * Id and the fields after it repeat the bookkeeping set found on the other records in this
     * package: a numeric id, string timestamps, creator and modifier, creator department, and
     * audit and deletion flags.
     */
    private int Id;

    private String CreatedOnUTC;//创建时间

    private String Creator;

    private boolean IsAudit;

    private boolean IsDeleted;//是否删除

    private String Modifier;

    private String UpdatedOnUTC;//更新时间

    private String CreatorDeptCode;

    /**
     * DateTime is a separate string from CreatedOnUTC and UpdatedOnUTC, and no code here fills it
     * or relates it to them.
     */
    private String DateTime;

    public String getToken() {
        return Token;
    }

    /**
     * Setters take an underscore-prefixed parameter so the plain assignment reaches the field
     * without "this.". Renaming the parameter to exactly the field name would turn the line into a
     * self-assignment of the parameter.
     */
    public void setToken(String _Token) {
        Token = _Token;
    }


    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String _UserCode) {
        UserCode = _UserCode;
    }


    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String _DeptCode) {
        DeptCode = _DeptCode;
    }


    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String _DeptName) {
        DeptName = _DeptName;
    }


    public String getUserName() {
        return UserName;
    }

    public void setUserName(String _UserName) {
        UserName = _UserName;
    }


    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String _LoginName) {
        LoginName = _LoginName;
    }


    public String getLoginPwd() {
        return LoginPwd;
    }

    public void setLoginPwd(String _LoginPwd) {
        LoginPwd = _LoginPwd;
    }


    public String getSex() {
        return Sex;
    }

    public void setSex(String _Sex) {
        Sex = _Sex;
    }


    public int getStatus() {
        return Status;
    }

    public void setStatus(int _Status) {
        Status = _Status;
    }


    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String _Mobile) {
        Mobile = _Mobile;
    }


    public String getPosition() {
        return Position;
    }

    public void setPosition(String _Position) {
        Position = _Position;
    }


    public String getEmail() {
        return Email;
    }

    public void setEmail(String _Email) {
        Email = _Email;
    }


    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String _CardNumber) {
        CardNumber = _CardNumber;
    }


    public String getAppIdent() {
        return AppIdent;
    }

    public void setAppIdent(String _AppIdent) {
        AppIdent = _AppIdent;
    }


    public int getIntegral() {
        return Integral;
    }

    public void setIntegral(int _Integral) {
        Integral = _Integral;
    }


    public int getCoupons() {
        return Coupons;
    }

    public void setCoupons(int _Coupons) {
        Coupons = _Coupons;
    }


    /**
     * The lowercase accessors getlng/setlng give the bean property name lng, and getlat/setlat
     * give lat, matching the field names.
     */
    public String getlng() {
        return lng;
    }

    public void setlng(String _lng) {
        lng = _lng;
    }


    public String getlat() {
        return lat;
    }

    public void setlat(String _lat) {
        lat = _lat;
    }


    public String getPath() {
        return Path;
    }

    public void setPath(String _Path) {
        Path = _Path;
    }


    public int getType() {
        return Type;
    }

    public void setType(int _Type) {
        Type = _Type;
    }


    public String getCityName() {
        return CityName;
    }

    public void setCityName(String _CityName) {
        CityName = _CityName;
    }


    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String _CityCode) {
        CityCode = _CityCode;
    }


    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String _AreaCode) {
        AreaCode = _AreaCode;
    }


    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String _AreaName) {
        AreaName = _AreaName;
    }


    public int getPayType() {
        return PayType;
    }

    public void setPayType(int _PayType) {
        PayType = _PayType;
    }


    public String getOpenAccount() {
        return OpenAccount;
    }

    public void setOpenAccount(String _OpenAccount) {
        OpenAccount = _OpenAccount;
    }


    public String getPayee() {
        return Payee;
    }

    public void setPayee(String _Payee) {
        Payee = _Payee;
    }


    public String getAccount() {
        return Account;
    }

    public void setAccount(String _Account) {
        Account = _Account;
    }


    public int getShopType() {
        return ShopType;
    }

    public void setShopType(int _ShopType) {
        ShopType = _ShopType;
    }


    public String getIsDeal() {
        return IsDeal;
    }

    public void setIsDeal(String _IsDeal) {
        IsDeal = _IsDeal;
    }


    public float getMonthWaitMoney() {
        return MonthWaitMoney;
    }

    public void setMonthWaitMoney(float _MonthWaitMoney) {
        MonthWaitMoney = _MonthWaitMoney;
    }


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


    public String getMerchantType() {
        return MerchantType;
    }

    public void setMerchantType(String _MerchantType) {
        MerchantType = _MerchantType;
    }


    public float getBalance() {
        return Balance;
    }

    public void setBalance(float _Balance) {
        Balance = _Balance;
    }


    public int getPlatform() {
        return Platform;
    }

    public void setPlatform(int _Platform) {
        Platform = _Platform;
    }


    public int getSettleCycle() {
        return SettleCycle;
    }

    public void setSettleCycle(int _SettleCycle) {
        SettleCycle = _SettleCycle;
    }


    public String getBusLicense() {
        return BusLicense;
    }

    public void setBusLicense(String _BusLicense) {
        BusLicense = _BusLicense;
    }


    public String getAddress() {
        return Address;
    }

    public void setAddress(String _Address) {
        Address = _Address;
    }


    public int getId() {
        return Id;
    }

    public void setId(int _Id) {
        Id = _Id;
    }


    public String getCreatedOnUTC() {
        return CreatedOnUTC;
    }

    public void setCreatedOnUTC(String _CreatedOnUTC) {
        CreatedOnUTC = _CreatedOnUTC;
    }


    public String getCreator() {
        return Creator;
    }

    public void setCreator(String _Creator) {
        Creator = _Creator;
    }


    /**
     * This getter uses get rather than is for a boolean, which still yields the bean property
     * isAudit; the About record uses isIsAudit for the same field.
     */
    public boolean getIsAudit() {
        return IsAudit;
    }

    public void setIsAudit(boolean _IsAudit) {
        IsAudit = _IsAudit;
    }


    public boolean getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean _IsDeleted) {
        IsDeleted = _IsDeleted;
    }


    public String getModifier() {
        return Modifier;
    }

    public void setModifier(String _Modifier) {
        Modifier = _Modifier;
    }


    public String getUpdatedOnUTC() {
        return UpdatedOnUTC;
    }

    public void setUpdatedOnUTC(String _UpdatedOnUTC) {
        UpdatedOnUTC = _UpdatedOnUTC;
    }


    public String getCreatorDeptCode() {
        return CreatorDeptCode;
    }

    public void setCreatorDeptCode(String _CreatorDeptCode) {
        CreatorDeptCode = _CreatorDeptCode;
    }

    /**
     * The setOpenWork parameter openWork differs from the field only in case, so the unqualified
     * assignment still targets the field.
     */
    public int getOpenWork() {
        return OpenWork;
    }

    public void setOpenWork(int openWork) {
        OpenWork = openWork;
    }

    public int getIsFree() {
        return IsFree;
    }

    public void setIsFree(int _IsFree) {
        IsFree = _IsFree;
    }


    public String getDateTime() {
        return DateTime;
    }

    /**
     * This follows the setOpenWork pattern: the parameter dateTime differs from the field DateTime
     * by case only.
     */
    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
}
