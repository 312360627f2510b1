/*
 * Attachment record with public fields; remark starts as an empty string, and the other fields
 * start as null.
 */
package com.welretra.lnyp.model;

public class Attachment {

	public String id 		= null;
	public String name 		= null;
	public String remark 	= "";
	public String value 	= null;
}
