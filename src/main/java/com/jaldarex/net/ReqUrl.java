/*
 * Holds the server base addresses and the endpoint paths used by the network clients. Each of the
 * three host constants reads a Java system property first and falls back to a built-in default, so
 * a property set before this class loads changes where requests go. Most paths are relative and
 * get ROOT_URL prepended by VolleyFactory or BaseClient, while uploadPortrait is already absolute.
 */
package com.jaldarex.net;

public class ReqUrl {

	// 服务器地址: 系统属性 masterApp.server 可改, 默认为原地址
	public static final String SERVER = System.getProperty("masterApp.server", "http://203.0.113.1:8065");
	// BaseClient 的 POST_TEST 地址与 LoginHelper 的网络探测主机
	public static final String TEST_SERVER = System.getProperty("masterApp.testServer", "http://203.0.113.2:8079");
	public static final String PROBE_HOST = System.getProperty("masterApp.probeHost", "8.8.8.8");

			/**
			 * Fixed from SERVER when the class initializes, so changing the property afterwards
			 * has no effect on it.
			 */
			public static final String ROOT_URL = SERVER + "/api/";

	// 登录
	public static final String login = "MerchantConfig/LoginApp";
	public static final String UpdateMasterWorkUserOpenWork = "MerchantConfig/UpdateMasterWorkUserOpenWork";

	// 检测手机验证码是否匹配
	public static final String checkCode = "MerchantConfig/CheckPhoneVaildCodeIsExist";

	// 修改密码
	public static final String changeUserPwd = "MerchantConfig/ChangeUserPwd";

	// 工单状态修改
	public static final String ChangeOrderStatus = "Order/ChangeOrderStatus";

	// 获取忘记密码验证码
	public static final String getPwdCode = "MerchantConfig/SendUserPhoneCheckCode";
	
	// 获取工单列表
	public static final String searchOrderList = "Order/SearchOrderList";
	
	public static final String SearchWorkOrderStatistics = "Order/SearchWorkOrderStatistics";
	
	// 获取工单详情
		public static final String SearchOrderDetails = "Order/SearchOrderDetails";
		
	// 头像地址前缀
	public static final String portraitPrefix = SERVER;
	// 上传头像地址
	public static final String uploadPortrait = ROOT_URL
			+ "MerchantConfig/UploadPic";

	// 更新头像地址
	public static final String updatePortrait = "MerchantConfig/UpdateUserPhoto";

	public static final String UpdataPwd = "MerchantConfig/UpdateUserPwd";

	// 获取服务网点信息
		public static final String GetMerchantMasterList = "Merchants/MasterForMerchantList";
		
		// 添加反馈
			public static final String AddFeedback = "Product/AddFeedback";
		
		// 检查版本更新
		public static final String VersionUpdate = "Merchants/VersionInfoByCode";

		public static final String SearchProductListApp = "Product/SearchProductListApp";
		
		//消息列表
		public static final String message = "Product/SearchMessageInfoList";
		
		public static final String delet = "Product/DeleteMessageInfo";

		//关于我们
		public static final String about = "Product/GetAboutUsInfo";
}
