/*
 * Holds shared string and integer constants and maps the five integer brand codes to their display
 * names.
 */
package com.lanbetor.doorskinworld.util;

public class Key {
    public static final String GALLERY_IMAGE_CACHE_DIR="gallery_cache";
    public static final int INT_BEAUTIQUE=1;
    public static final int INT_MICROTOUCH=2;
    public static final int INT_TEXAS=3;
    public static final int INT_DOORTOUCH=4;
    public static final int INT_ANTIQUE_NATURAL_WOOD=5;

    /**
     * These brand names and the key strings below are public and not final, so any code can
     * reassign them.
     */
    public static String BRAND="Brand";
    public static String BEAUTIQUE="Beautique";
    public static String DOORTOUCH="Door Touch";
    public static String TEXAS="Texas";
    public static String MICROTOUCH="Micro Touch";
    public static String ANTIQUE_NATURAL_WOOD="Antique Natural Wood";
    public static final String IS_FAVORITE="is_favorite";

    public static  String CATEGORY_ID="category_id";
    public static  String DOORSKIN_OBJECT="doorskinobj";
    public static  String POSITION="position";
    public static  String ISPLAINLAM="is_plain_lam";
    public static  String CATEGORY_NAME="category_name";

    /**
     * Returns the display name for codes 1 to 5, for example getBrandName(3) gives "Texas". Any
     * other code yields an empty string. The names are read from the non-final fields at call
     * time, so reassigning one of them changes what is returned.
     */
    public static String getBrandName(int typeint){
        String brandName="";
        switch (typeint){
            case INT_BEAUTIQUE:
                brandName=BEAUTIQUE;
                break;
            case INT_MICROTOUCH:
                brandName=MICROTOUCH;
                break;
            case INT_TEXAS:
                brandName=TEXAS;
                break;
            case INT_DOORTOUCH:
                brandName=DOORTOUCH;
                break;
            case INT_ANTIQUE_NATURAL_WOOD:
                brandName=ANTIQUE_NATURAL_WOOD;
                break;
        }
        return brandName;
    }

    /**
     * Store page address for this app's package id.
     */
    public static String PLAYSTORE_URL="http://play.google.com/store/apps/details?id=com.lanbetor.doorskinworld";
}
