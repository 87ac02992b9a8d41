/*
 * Mutable bean for a campus record. parentId, address and telephone have setters but no getters,
 * so only the id, name, description and cover can be read back.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A campus (parent campus when parentId is -1).
 */
public class FlightRecord {
    private int campusId;
    private String name;
    /**
     * The setter takes any int; nothing here checks that it names an existing campus.
     */
    private int parentId;
    private String address;
    private String telephone;
    private String desc;
    /**
     * The cover URL is built through ImageBean, relative to the API base URL.
     */
    private ImageBean cover;

    public int getCampusId() {
        return campusId;
    }

    public void setCampusId(int campusId) {
        this.campusId = campusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ImageBean getCover() {
        return cover;
    }

    public void setCover(ImageBean cover) {
        this.cover = cover;
    }
}
