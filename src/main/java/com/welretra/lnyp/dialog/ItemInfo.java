/*
 * Bundles the text fields, image address and link of one displayed item for ChangePriceDialog.
 * originalValue keeps the image address passed at construction, so it keeps that value even if
 * imageUrl is later reassigned.
 */
package com.welretra.lnyp.dialog;

/**
 * 表示具体的某一项内容
 *
 */
class ItemInfo {

	final ChangePriceDialog owner;

	// 原始的图片地址
	String originalValue;

	public ItemInfo(ChangePriceDialog owner, String title, String subtitle,
			String category, String summary, String detail, String imageUrl,
			String link, String extra) {
		super();
		this.owner = owner;
		this.title = title;
		this.subtitle = subtitle;
		this.category = category;
		this.summary = summary;
		this.detail = detail;
		this.imageUrl = imageUrl;
		this.link = link;
		this.extra = extra;

		this.originalValue = imageUrl;
	}

	// 标题
	public String title;

	// 副标题
	public String subtitle;

	// 种类
	public String category;

	// 摘要
	public String summary;

	// 正文
	public String detail;

	// 图片地址
	public String imageUrl;

	// 图片链接地址
	public String link;

	// 附加字段
	public String extra;

}
