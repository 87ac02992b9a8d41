/*
 * Pairs an int code with a display name through plain getters and setters, with no validation or
 * uniqueness check.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * A city of the city picker.
 */
public class CityItem {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
