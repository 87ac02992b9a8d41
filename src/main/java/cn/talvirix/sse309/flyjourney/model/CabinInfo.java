/*
 * Mutable bean for one message. The title, text, time string and ImageBean can be read back, while
 * stageId, type and state have setters only.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A message of the info centre.
 */
public class CabinInfo {
    private String title;
    private String desc;
    /**
     * Kept as the given string; nothing here parses or formats it.
     */
    private String time;
    private int stageId;
    private int type;
    private int state;
    /**
     * Its URL is built through ImageBean, starting from the API base URL.
     */
    private ImageBean image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
