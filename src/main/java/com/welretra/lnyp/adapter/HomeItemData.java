package com.welretra.lnyp.adapter;

// 四组条目数据，每组一个类型、一个标题和一个图片地址
class HomeItemData {
    /**
     * Plain data carrier: four entries, each with a type, a title and an image URL.
     */
    final HomeRecommendAdapter adapter;

    HomeItemData(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    int type1;
    String title1;
    String imageUrl1;
    int type2;
    String title2;
    String imageUrl2;
    int type3;
    String title3;
    String imageUrl3;
    int type4;
    String title4;
    String imageUrl4;
}
