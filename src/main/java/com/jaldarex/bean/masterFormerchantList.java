/*
 * Wraps a list of merchant entries, each holding a name, a picture value, an address and a phone
 * as strings. The list field is public and shares the class's own name.
 */
package com.jaldarex.bean;

import java.util.List;

public class masterFormerchantList {
	
	public List<MerchantMasterListApiModel> masterFormerchantList;
	
	/**
	 * The accessors are named after the element type rather than the field, so the bean property
	 * is "merchantMasterListApiModel" while the field is masterFormerchantList.
	 */
	public List<MerchantMasterListApiModel> getMerchantMasterListApiModel() {
		return masterFormerchantList;
	}
	public void setMerchantMasterListApiModel(
			List<MerchantMasterListApiModel> merchantMasterListApiModel) {
		this.masterFormerchantList = merchantMasterListApiModel;
	}

	/**
	 * An inner (non-static) class, so each entry needs an enclosing masterFormerchantList instance
	 * to be created.
	 */
	public class MerchantMasterListApiModel {
		private String MerchantName;
		private String IsDefaultPic;
		private String Address;
		private String Phone;
		public String getMerchantName() {
			return MerchantName;
		}
		public void setMerchantName(String merchantName) {
			MerchantName = merchantName;
		}
		public String getIsDefaultPic() {
			return IsDefaultPic;
		}
		public void setIsDefaultPic(String isDefaultPic) {
			IsDefaultPic = isDefaultPic;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
	}
}
