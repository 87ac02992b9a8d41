/*
 * Serializable image reference made of a path prefix, a file suffix and a ratio, which are turned
 * into URLs by joining strings onto the API base URL. The static size fields are public and not
 * final, so changing one affects every URL built from it afterwards. ratio has a setter but no
 * getter.
 */
package cn.talvirix.sse309.flyjourney.model;

import java.io.Serializable;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;

/**
 * 服务器图片：目录前缀(imageDir)、扩展名(ext)和宽高比(ratio)，按尺寸拼出图片地址
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 图片尺寸（像素），作为 getUrlForIndex 的参数 */
    public static int thumbHeight = 240;
    public static int smallHeight = 120;
    public static int maxWidth = 720;
    public static int mediumWidth = 480;

    private String prefix;
    private String suffix;
    private double ratio;

    public ImageBean() {
    }

    public ImageBean(String prefix, String suffix, double ratio) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.ratio = ratio;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    // 地址格式: ApiRequest.getBaseUrl() + imageDir + "_" + 尺寸 + ext，如 http://host:80/upload/a_240.jpg
    public String getUrlForIndex(int index) {
        // For prefix "img/p1", index smallHeight (120) and suffix ".png", this gives the base URL
        // followed by img/p1_120.png; a null prefix or suffix is inserted as the text null.
        return ApiRequest.getBaseUrl() + prefix + "_" + index + suffix;
    }

    // 原图地址: ApiRequest.getBaseUrl() + imageDir + ext
    public String getUrl() {
        return ApiRequest.getBaseUrl() + prefix + suffix;
    }
}
