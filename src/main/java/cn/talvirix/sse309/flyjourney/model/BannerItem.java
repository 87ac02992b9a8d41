/*
 * Plain bean filled through setters; id has a setter but no getter, so only the link string and
 * the ImageBean are read back.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * An ad of the home banner.
 */
public class BannerItem {
    private int id;
    private String link;
    private ImageBean image;

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
