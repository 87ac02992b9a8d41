/*
 * Mutable bean for one person's entry in a stage. Ids and counts are ints, the times and lucky
 * number are strings, and the portrait is an ImageBean. Every field has a getter and a setter,
 * with no validation.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A winner or a participant of a stage.
 */
public class FlightDetail {
    private int stageNum;
    private int productId;
    private String userName;
    /**
     * Kept as a string, so its digits, including any leading zeros, are stored exactly as given.
     */
    private String luckyNum;
    /**
     * Times are strings stored as received; comparing or sorting them needs parsing first.
     */
    private String publishTime;
    private String buyTime;
    private int totalNum;
    /**
     * The portrait URL comes from ImageBean.getUrl or getUrlForIndex, joined onto the API base
     * URL.
     */
    private ImageBean portrait;
    private String presentAddress;
    /**
     * Plain int; the setter does no range or sign check.
     */
    private int weight;

    public int getStageNum() {
        return stageNum;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLuckyNum() {
        return luckyNum;
    }

    public void setLuckyNum(String luckyNum) {
        this.luckyNum = luckyNum;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public ImageBean getPortrait() {
        return portrait;
    }

    public void setPortrait(ImageBean portrait) {
        this.portrait = portrait;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
