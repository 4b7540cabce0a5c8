/*
 * Carries order statistics for one user: the number and money total of orders for today, this
 * month and all history, plus a user code and an order code. It is a Serializable holder with
 * accessors only. Counts are ints and totals are floats.
 */
package com.jaldarex.bean;

import java.io.Serializable;

/**
 * The fields have no access modifier, so any class in com.jaldarex.bean can read or write them
 * directly without going through these accessors.
 */
public class StatisticsBean implements Serializable {
	/** 用户编号 */
	String UserCode;
	/** 订单编号 */
	String OrderCode;
	/** int 今日订单个数 */
	int TodayOrder;
	/** float 今日订单总额 */
	float TodayOrderMoney;
	/** int 本月订单个数 */
	int MonthOrder;
	/** float 本月订单总额 */
	float MonthOrderMoney;
	/** int 历史订单个数 */
	int HistoryOrder;
	/** float 历史订单总额 */
	float HistoryOrderMoney;
	public String getUserCode() {
		return UserCode;
	}
	public void setUserCode(String userCode) {
		UserCode = userCode;
	}
	public String getOrderCode() {
		return OrderCode;
	}
	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}
	public int getTodayOrder() {
		return TodayOrder;
	}
	public void setTodayOrder(int todayOrder) {
		TodayOrder = todayOrder;
	}
	public float getTodayOrderMoney() {
		return TodayOrderMoney;
	}
	public void setTodayOrderMoney(float todayOrderMoney) {
		TodayOrderMoney = todayOrderMoney;
	}
	public int getMonthOrder() {
		return MonthOrder;
	}
	public void setMonthOrder(int monthOrder) {
		MonthOrder = monthOrder;
	}
	public float getMonthOrderMoney() {
		return MonthOrderMoney;
	}
	public void setMonthOrderMoney(float monthOrderMoney) {
		MonthOrderMoney = monthOrderMoney;
	}
	public int getHistoryOrder() {
		return HistoryOrder;
	}
	public void setHistoryOrder(int historyOrder) {
		HistoryOrder = historyOrder;
	}
	public float getHistoryOrderMoney() {
		return HistoryOrderMoney;
	}
	public void setHistoryOrderMoney(float historyOrderMoney) {
		HistoryOrderMoney = historyOrderMoney;
	}

	
	
	
}
