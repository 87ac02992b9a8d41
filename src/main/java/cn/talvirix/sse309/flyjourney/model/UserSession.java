/*
 * Lazily created, process-wide holder of the logged-in user's state. getInstance is synchronized,
 * so concurrent first calls still create a single object, but the getters and setters take no
 * lock. Nothing in the class resets instance, so logging out has to clear or overwrite fields
 * through the setters.
 */
package cn.talvirix.sse309.flyjourney.model;

/**
 * 当前登录用户（单例）
 */
public class UserSession {
    private static UserSession instance;

    /**
     * Kept separately from the tokens; setting a token does not change this flag.
     */
    private boolean loggedIn;
    /**
     * accessToken and token are separate fields; token has only a setter, so the one that can be
     * read back is accessToken.
     */
    private String accessToken;
    private String userName;
    private int userId;
    private String phoneNumber;
    /**
     * balance and total are doubles, so decimal amounts carry binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double balance;
    private double total;
    private String telephone;
    private String address;
    private ImageBean profileImage;
    private String token;
    private String presentAddress;
    private String hometown;
    /**
     * An int; its setter does no range check.
     */
    private int sex;
    private String signature;

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private UserSession() {
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ImageBean getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(ImageBean profileImage) {
        this.profileImage = profileImage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPresentAddress() {
        return presentAddress;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
