/*
 * Rebate entry holding type, description, order number and money as strings, filled by setters and
 * read back only through toString. toString also prints orderId, which no method here assigns, so
 * it appears as null.
 */
package com.welretra.lnyp.model;

public class SalesRebateChildInfo {

	/** 返利类型 **/
	private String type;
	/** 描述 **/
	private String desc;
	/** 订单号码 **/
	private String orderNum;
	/** 收益 **/
	private String money;
	private String orderId;

	public void setType(String type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "SalesRebateChildInfo [type=" + type + ", desc=" + desc + ", orderNum="
				+ orderNum + ", money=" + money + ", orderId=" + orderId + "]";
	}

}
