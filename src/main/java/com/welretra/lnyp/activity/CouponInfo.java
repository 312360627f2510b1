/*
 * A plain record of one coupon's id, names, remark and amounts; the Double fields may stay null.
 */
package com.welretra.lnyp.activity;

class CouponInfo {
		
	final VisitConfirmOrderActivity activity;
		
		String cardId;

		String couponName;

		String title;

		String remark;

		Double amount;

		Double price;

		CouponInfo(VisitConfirmOrderActivity activity) {
			this.activity = activity;
		}
		
	}
