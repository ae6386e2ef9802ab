/*
 * Holds an image URL string and an int resource value; unset, they read as null and 0.
 */
package com.zallalio.fbagame.model;

public class ImageItem{
    private String imageUrl ;
    private int imageRes ;

    public int getImageRes() {
        return imageRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
    
    /**
     * Returns this so an item can be built in one expression, as in new
     * ImageItem().setImageUrl(url).
     */
    public ImageItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this ;
    }
}
