/*
 * Serializable bean for one share post with its author and images. productName and userId have
 * setters only, and the like and comment counts are kept as strings.
 */
package cn.talvirix.sse309.flyjourney.model;

import java.io.Serializable;
import java.util.List;

/**
 * A share order with its pictures.
 */
public class ProductDetail implements Serializable {
    /**
     * Fixed version, so serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;
    private int shareId;
    private String createTime;
    private String productName;
    private String shareTitle;
    private String desc;
    /**
     * likeNum and commentNum are strings, so incrementing a count means parsing it and formatting
     * it again.
     */
    private String likeNum;
    private String commentNum;
    private String shareUrl;
    /**
     * An int flag rather than a boolean; any int is accepted.
     */
    private int isPraised;
    /**
     * Serializing succeeds only if the list object itself is serializable, as ArrayList is; the
     * ImageBean elements already are.
     */
    private List<ImageBean> images;
    private int userId;
    private String userName;
    /**
     * The portrait URL is built through ImageBean, in the same way as the images.
     */
    private ImageBean portrait;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        // Stores the caller's list reference, so later changes to that list show through
        // getImages.
        this.images = images;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ImageBean getPortrait() {
        return portrait;
    }

    public void setPortrait(ImageBean portrait) {
        this.portrait = portrait;
    }
}
