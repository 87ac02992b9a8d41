/*
 * Links a purchase time to a nested Itinerary that holds the stage details. productId has a setter
 * but no getter here, though Itinerary carries its own productId.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * One order record.
 */
public class OrderItem {
    private int productId;
    private String buyTime;
    private Itinerary itinerary;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public Itinerary getItinerary() {
        return itinerary;
    }

    public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }
}
