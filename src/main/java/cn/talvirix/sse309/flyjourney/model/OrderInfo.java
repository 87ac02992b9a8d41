/*
 * Mutable bean for one gift. typeId and typeName have setters but no getters, while the id, name,
 * point cost and image can be read back.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A gift that can be exchanged for points.
 */
public class OrderInfo {
    private int presentId;
    private String name;
    private int typeId;
    /**
     * Point cost as a plain int; the setter accepts zero or negative values.
     */
    private int point;
    private String typeName;
    private ImageBean image;

    public int getPresentId() {
        return presentId;
    }

    public void setPresentId(int presentId) {
        this.presentId = presentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
