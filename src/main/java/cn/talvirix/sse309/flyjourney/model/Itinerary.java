/*
 * Serializable bean for one stage of a product. Ids and counts are ints, money and times are
 * strings, and the cover is an ImageBean. Setters store values without checks and keep no relation
 * between fields.
 */
package cn.talvirix.sse309.flyjourney.model;

import java.io.Serializable;

/**
 * Serializable; a stage of a product: one row of the goods, latest, cart and pay lists.
 */
public class Itinerary implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int productId;
    private String productName;
    /**
     * price and value are strings kept exactly as given; any arithmetic needs parsing first.
     */
    private String price;
    private int stageNum;
    /**
     * joinNum, totalNum and remainNum are set independently; nothing recomputes remainNum when the
     * other two change.
     */
    private int joinNum;
    private int totalNum;
    private int remainNum;
    /**
     * ImageBean is Serializable, which lets an Itinerary holding a cover be serialized; a
     * non-serializable field type here would make writeObject fail.
     */
    private ImageBean cover;
    private String value;
    /**
     * An int flag, not a boolean; any int is accepted.
     */
    private int isArrive;
    /**
     * openTime and achievedOpenTime are separate strings; neither is derived from the other.
     */
    private String openTime;
    private String achievedOpenTime;
    /**
     * winnerPhone and contactName are independent strings with no link to UserSession or
     * TicketInfo.
     */
    private String winnerPhone;
    private String contactName;
    /**
     * Plain counter with no bounds check.
     */
    private int shareNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStageNum() {
        return stageNum;
    }

    public void setStageNum(int stageNum) {
        this.stageNum = stageNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public ImageBean getCover() {
        return cover;
    }

    public void setCover(ImageBean cover) {
        this.cover = cover;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIsArrive() {
        return isArrive;
    }

    public void setIsArrive(int isArrive) {
        this.isArrive = isArrive;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getAchievedOpenTime() {
        return achievedOpenTime;
    }

    public void setAchievedOpenTime(String achievedOpenTime) {
        this.achievedOpenTime = achievedOpenTime;
    }

    public String getWinnerPhone() {
        return winnerPhone;
    }

    public void setWinnerPhone(String winnerPhone) {
        this.winnerPhone = winnerPhone;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }
}
