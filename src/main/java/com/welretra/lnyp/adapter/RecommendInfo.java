/*
 * Plain record of four recommendation slots, numbered 0 to 3, each with an int type id, an image
 * string and a type name.
 */
package com.welretra.lnyp.adapter;

public class RecommendInfo {
    int typeId0;
    String imgType0;
    String typeName0;
    int typeId1;
    String imgType1;
    String typeName1;
    int typeId2;
    String imgType2;
    String typeName2;
    int typeId3;
    String imgType3;
    String typeName3;

    final HomePageAdapter banner;

    RecommendInfo(HomePageAdapter banner) {
        this.banner = banner;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in slot order; a fresh object prints "RecommendInfo [typeId0=0,
        // imgType0=null, typeName0=null, ...".
        return "RecommendInfo [typeId0=" + typeId0 + ", imgType0=" + imgType0
                + ", typeName0=" + typeName0 + ", typeId1=" + typeId1
                + ", imgType1=" + imgType1 + ", typeName1=" + typeName1
                + ", typeId2=" + typeId2 + ", imgType2=" + imgType2
                + ", typeName2=" + typeName2 + ", typeId3=" + typeId3
                + ", imgType3=" + imgType3 + ", typeName3=" + typeName3 + "]";
    }


}
