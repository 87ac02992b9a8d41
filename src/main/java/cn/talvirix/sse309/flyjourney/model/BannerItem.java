package cn.talvirix.sse309.flyjourney.model;

/**
 * An ad of the home banner.
 */
public class BannerItem {
    private int position;
    private String link;
    private ImageBean image;

    public void setPosition(int position) {
        this.position = position;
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
