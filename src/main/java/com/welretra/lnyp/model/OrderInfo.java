/*
 * Order record with public name, code, remark and time strings, plus an attachment list that the
 * constructor starts empty.
 */
package com.welretra.lnyp.model;

import java.util.ArrayList;

public class OrderInfo {
    
	public String name 		= null;
	public String code 		= null;
	public String remark 	= null;
    /** 时间 **/
	public String time 		= null;
	public ArrayList<Attachment> items = null;

	public OrderInfo() {
		items = new ArrayList<Attachment>();
	}
}
