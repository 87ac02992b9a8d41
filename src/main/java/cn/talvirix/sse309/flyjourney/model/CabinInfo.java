package cn.talvirix.sse309.flyjourney.model;

/**
 * A message of the info centre.
 */
public class CabinInfo {
    private String cabinName;
    private String baggageRule;
    private String cabinDesc;
    private int discountRate;
    private int maxPrice;
    private int seatsLeft;
    private ImageBean policyImage;

    public String getCabinName() {
        return cabinName;
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public String getBaggageRule() {
        return baggageRule;
    }

    public void setBaggageRule(String baggageRule) {
        this.baggageRule = baggageRule;
    }

    public String getCabinDesc() {
        return cabinDesc;
    }

    public void setCabinDesc(String cabinDesc) {
        this.cabinDesc = cabinDesc;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setSeatsLeft(int seatsLeft) {
        this.seatsLeft = seatsLeft;
    }

    public ImageBean getPolicyImage() {
        return policyImage;
    }

    public void setPolicyImage(ImageBean policyImage) {
        this.policyImage = policyImage;
    }
}
