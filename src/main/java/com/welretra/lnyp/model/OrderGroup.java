/*
 * Order group record with public fields; the constructor always creates an empty attachment list,
 * so items starts non-null.
 */
package com.welretra.lnyp.model;

import java.util.ArrayList;

public class OrderGroup {

    /** 订单组名 **/
	public String name 		= null;
    /** 订单组编号 **/
	public String code 		= null;
    /** 订单组备注 **/
	public String remark 	= null;
	public ArrayList<Attachment> items = null;

	public OrderGroup() {
		items = new ArrayList<Attachment>();
	}
}
