package cn.talvirix.sse309.flyjourney.model;

import java.io.Serializable;
import java.util.List;

/**
 * A share order with its pictures.
 */
public class ProductDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private int quantity;
    private String brand;
    private String color;
    private String category;
    private String size;
    private String code;
    private String description;
    private String notes;
    private int weight;
    private List<ImageBean> images;
    private int stock;
    private String productName;
    private ImageBean mainImage;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ImageBean getMainImage() {
        return mainImage;
    }

    public void setMainImage(ImageBean mainImage) {
        this.mainImage = mainImage;
    }
}
