package cn.talvirix.sse309.flyjourney.model;

/**
 * A news headline of the home page.
 */
public class Location {
    private String street;
    private String name;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
