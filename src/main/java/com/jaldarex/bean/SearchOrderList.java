/*
 * Holds one page of order search results: a total record count and a list of orders. Each order
 * carries payment, contact, merchant and money fields plus a nested list of ordered products. All
 * three levels are Serializable holders with getters and setters, and the only logic is the lazy
 * list in getOrderList. Both nested classes are inner (non-static), so an OrderListObj needs an
 * enclosing SearchOrderList and an OrderCommoditysObj needs an enclosing OrderListObj. Field names
 * are capitalized, and a reflective mapper such as Gson matches keys by those exact names, so
 * renaming a field changes the key it expects.
 */
package com.jaldarex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchOrderList implements Serializable {
	/**
	 * Being an inner class, each instance holds a reference to its enclosing SearchOrderList, and
	 * Java serialization writes that outer object too. This works because the outer class is also
	 * Serializable.
	 */
	public class OrderListObj implements Serializable {
		private String ConsignorPhone;
		private String CreateOrderTime;
		/**
		 * Code values that App.getOrderPaysString and getTextOrderPaysString turn into labels,
		 * with 1 to 7 defined there.
		 */
		private int PayType;
		private String SerialNum;
		/**
		 * Kept as text while TotalPrice, OfflineMoney and OnLineMoney are floats, so it must be
		 * parsed before any arithmetic.
		 */
		private String PayAmount;
		private String PayDateTiem;
		private String OrderCode;
		private String UserCode;
		/**
		 * Code values that App.getOrderStatusString turns into labels, for example 25 and 30 both
		 * map to the confirm-delivery label.
		 */
		private int Status;
		private float TotalPrice;
		private int Quantity;
		/**
		 * Has no lazy default, unlike the outer OrderList, so it stays null until set and callers
		 * must check for null before iterating.
		 */
		private List<OrderCommoditysObj> OrderCommoditys;
		private String ContactName;
		private String ContactMobile;
		private String ContactAddress;
		private String Remarks;
		/**
		 * An int, so it can hold only whole amounts, while the other money fields are floats.
		 */
		private int CouponsMoney;
		private float OfflineMoney;
		private float OnLineMoney;
		private String MerchantName;
		private String MerchantCode;
		private String MerchantPhone;
		
		private String OverTime;
		
		
		
		
		
		/**
		 * The accessor pair spells the property as "merchantphone" while the field is
		 * MerchantPhone. Bean-style tools see the lowercase property, and field-based mappers see
		 * the field name.
		 */
		public String getMerchantphone() {
			return MerchantPhone;
		}
		public void setMerchantphone(String merchantphone) {
			MerchantPhone = merchantphone;
		}
		public String getOverTime() {
			return OverTime;
		}
		public void setOverTime(String overTime) {
			OverTime = overTime;
		}
		public int getCouponsMoney() {
			return CouponsMoney;
		}
		public void setCouponsMoney(int couponsMoney) {
			CouponsMoney = couponsMoney;
		}
		public float getOfflineMoney() {
			return OfflineMoney;
		}
		public void setOfflineMoney(float offlineMoney) {
			OfflineMoney = offlineMoney;
		}
		public float getOnLineMoney() {
			return OnLineMoney;
		}
		public void setOnLineMoney(float onLineMoney) {
			OnLineMoney = onLineMoney;
		}
		public String getMerchantCode() {
			return MerchantCode;
		}
		public void setMerchantCode(String merchantCode) {
			MerchantCode = merchantCode;
		}
		public String getMerchantName() {
			return MerchantName;
		}
		public void setMerchantName(String merchantName) {
			MerchantName = merchantName;
		}
		public String getConsignorPhone() {
			return ConsignorPhone;
		}
		public void setConsignorPhone(String consignorPhone) {
			ConsignorPhone = consignorPhone;
		}
		public String getCreateOrderTime() {
			return CreateOrderTime;
		}
		public void setCreateOrderTime(String createOrderTime) {
			CreateOrderTime = createOrderTime;
		}
		public int getPayType() {
			return PayType;
		}
		public void setPayType(int payType) {
			PayType = payType;
		}
		
		public String getSerialNum() {
			return SerialNum;
		}
		public void setSerialNum(String serialNum) {
			SerialNum = serialNum;
		}
		public String getPayAmount() {
			return PayAmount;
		}
		public void setPayAmount(String payAmount) {
			PayAmount = payAmount;
		}
		public String getPayDateTiem() {
			return PayDateTiem;
		}
		public void setPayDateTiem(String payDateTiem) {
			PayDateTiem = payDateTiem;
		}
		public String getOrderCode() {
			return OrderCode;
		}
		public void setOrderCode(String _OrderCode) {
			OrderCode = _OrderCode;
		}
		public String getUserCode() {
			return UserCode;
		}
		public void setUserCode(String _UserCode) {
			UserCode = _UserCode;
		}
		public int getStatus() {
			return Status;
		}
		public void setStatus(int _Status) {
			Status = _Status;
		}
		public float getTotalPrice() {
			return TotalPrice;
		}
		public void setTotalPrice(float _TotalPrice) {
			TotalPrice = _TotalPrice;
		}
		public int getQuantity() {
			return Quantity;
		}
		public void setQuantity(int _Quantity) {
			Quantity = _Quantity;
		}
		public List<OrderCommoditysObj> getOrderCommoditys() {
			return OrderCommoditys;
		}
		public void setOrderCommoditys(List<OrderCommoditysObj> _OrderCommoditys) {
			OrderCommoditys = _OrderCommoditys;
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
		
		public class OrderCommoditysObj implements Serializable {
			private String ProductCode;
			private String ProductName;
			private String ProductDetail;
			/**
			 * The per-product count, separate from the order-level Quantity; nothing here keeps
			 * Quantity equal to the sum of these values.
			 */
			private int Num;
			private String ProductAttrParameter;
			private float MarketPrice;
			private float SalePrice;
			private float BasePrice;
			private String DefaultPic;
			
			
			
			public void setProductCode(String productCode) {
				ProductCode = productCode;
			}
			public String getProductCode() {
				return ProductCode;
			}
			/**
			 * Writes the same ProductCode field as setProductCode, so either setter gives the same
			 * result.
			 */
			public void setProductCod(String _ProductCode) {
				ProductCode = _ProductCode;
			}
			public String getProductName() {
				return ProductName;
			}
			public void setProductName(String _ProductName) {
				ProductName = _ProductName;
			}
			public String getProductDetail() {
				return ProductDetail;
			}
			public void setProductDetail(String _ProductDetail) {
				ProductDetail = _ProductDetail;
			}
			public int getNum() {
				return Num;
			}
			public void setNum(int _Num) {
				Num = _Num;
			}
			public String getProductAttrParameter() {
				return ProductAttrParameter;
			}
			public void setProductAttrParameter(String _ProductAttrParameter) {
				ProductAttrParameter = _ProductAttrParameter;
			}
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
		}
	}

	/**
	 * Set independently of OrderList, and nothing here ties it to the list's size.
	 */
	private int TotalRecordCount;
	private List<OrderListObj> OrderList;
	/**
	 * Never returns null. When the list is absent, it creates an empty ArrayList and stores it, so
	 * items added to the returned list stay in this object. After setOrderList(null), the next
	 * call creates a fresh empty list.
	 */
	public List<OrderListObj> getOrderList() {
		if (OrderList == null) OrderList = new ArrayList<OrderListObj>();// 没有订单时回复可不带列表
		return OrderList;
	}
	/**
	 * Stores the given reference as is, so later changes to the caller's list show through
	 * getOrderList.
	 */
	public void setOrderList(List<OrderListObj> _OrderList) {
		OrderList = _OrderList;
	}

	
	public int getTotalRecordCount() {
		return TotalRecordCount;
	}
	public void setTotalRecordCount(int _TotalRecordCount) {
		TotalRecordCount = _TotalRecordCount;
	}
	
}
