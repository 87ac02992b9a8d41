package cn.talvirix.sse309.flyjourney.model;

/**
 * A goods category or a sort option.
 */
public class Passenger {
    private int passengerType;
    private String nickname;
    private ImageBean avatar;

    public int getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ImageBean getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageBean avatar) {
        this.avatar = avatar;
    }
}
