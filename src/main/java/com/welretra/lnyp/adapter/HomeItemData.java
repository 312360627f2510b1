/*
 * A mutable record of twelve fields for one home entry, tied to its HomeRecommendAdapter; it holds
 * data only and has no behaviour.
 */
package com.welretra.lnyp.adapter;

// 四组条目数据，每组一个类型、一个标题和一个图片地址
class HomeItemData {
    final HomeRecommendAdapter adapter;

    HomeItemData(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    int type;
    String title;
    String subtitle;
    int count;
    String imageUrl;
    String link;
    int status;
    String code;
    String remark;
    int rank;
    String extra;
    String label;
}
