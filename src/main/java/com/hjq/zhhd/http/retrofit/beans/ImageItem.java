/*
 * Describes one image file by path, size, dimensions, type and add time, with equality and a
 * one-line text dump over these fields.
 */
package com.hjq.zhhd.http.retrofit.beans;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;         //图片的名字
    public String path;         //图片的路径
    public long size;           //图片的大小
    public int width;           //图片的宽度
    public int height;          //图片的高度
    public String mimeType;     //图片的类型
    public long addTime;        //图片的创建时间

    @Override
    public boolean equals(Object o) {
        // Equal only when paths match ignoring case and addTime is identical, so the same path
        // with another addTime counts as a different image; other types fall back to
        // Object.equals.
        try {
            ImageItem other = (ImageItem) o;
            return this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public String toString() {

        // Prints addTime under the label createTime as the raw number, with no date formatting.
        return "name:" + name + "      path:" + path + "     size:" + size + "     width:" + width + "    height:"
                + height + "     type:" + mimeType + "     createTime:" + addTime;
    }
}
