/*
 * Describes one image folder with its cover and its images; two folders count as equal when both
 * path and name match, ignoring case.
 */
package com.hjq.zhhd.http.retrofit.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public String name;                         //当前文件夹的名字
    public String path;                         //当前文件夹的路径
    public ImageItem cover;                     //封面只有一张图片
    public ArrayList<ImageItem> images;         //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        // A non-ImageFolder argument throws ClassCastException here, has its stack trace printed,
        // and falls through to Object.equals, which then returns false.
        try {
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
