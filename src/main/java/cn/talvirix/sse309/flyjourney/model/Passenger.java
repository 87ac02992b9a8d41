/*
 * Mutable bean that pairs an int type id and a name with an ImageBean; all three fields have plain
 * getters and setters, with no validation.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A goods category or a sort option.
 */
public class Passenger {
    private int typeId;
    private String name;
    private ImageBean image;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
