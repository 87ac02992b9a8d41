package cn.talvirix.sse309.flyjourney.model;

/**
 * A gift that can be exchanged for points.
 */
public class OrderInfo {
    private int status;
    private String orderNumber;
    private int count;
    private int discount;
    private String contact;
    private ImageBean image;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }
}
