/*
 * Turns a participation list reply into FlightDetail objects. Each holds a user's name, present
 * address and portrait, plus the entry's weight and buy time. The list is created only on result
 * code 1 with non-null content. getParticipants returns null otherwise, and an empty list when
 * participationList is absent.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.FlightDetail;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class ParticipantListResponse extends ObjectResult {

    private static final String PARTICIPATION_LIST_KEY = "participationList";
    private static final String USER_KEY = "user";
    private static final String NAME_KEY = "name";
    private static final String PRESENT_ADDRESS_KEY = "presentAddress";
    private static final String PORTRAIT_KEY = "portrait";
    private static final String WEIGHT_KEY = "weight";
    private static final String BUY_TIME_KEY = "buyTime";
    private static final String IMAGE_KEY = "image";
    private static final String IMAGE_DIR_KEY = "imageDir";
    private static final String EXT_KEY = "ext";
    private static final String RATIO_KEY = "ratio";
    private JSONObject content;
    private List<FlightDetail> participants;
    /**
     * This and the fields below are per-entry scratch values that each loop pass overwrites; after
     * the constructor they refer to the last entry parsed.
     */
    private JSONArray participantArray;
    private FlightDetail participant;
    private JSONObject participantJson;
    private JSONObject userJson;
    private ImageBean portraitImage;
    private JSONObject portraitJson;

    public List<FlightDetail> getParticipants() {
        return participants;
    }

    public ParticipantListResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.resultCode) {
            content = this.getContent();
            if (content != null){
                participants= new ArrayList<>();
                participantArray = content.optJSONArray(PARTICIPATION_LIST_KEY);
                if (participantArray != null){
                    for (int i = 0; i < participantArray.length(); i++) {
                        participant = new FlightDetail();
                        participantJson = participantArray.optJSONObject(i);
                        userJson = participantJson.optJSONObject(USER_KEY);
                        // Without a user object the entry still gets its weight and buy time, but
                        // its name, address and portrait setters are not called.
                        if (userJson != null){
                            participant.setUserName(userJson.optString(NAME_KEY));
                            participant.setPresentAddress(userJson.optString(PRESENT_ADDRESS_KEY));
                            // Uses the no-argument ImageBean constructor, whereas the sibling
                            // responses pass empty strings and 0.
                            portraitImage = new ImageBean();
                            portraitJson = userJson.optJSONObject(PORTRAIT_KEY);
                            if (portraitJson != null){
                                portraitImage.setPrefix(portraitJson.optString(IMAGE_DIR_KEY));
                                portraitImage.setSuffix(portraitJson.optString(EXT_KEY));
                                // optDouble without a default gives NaN when ratio is missing.
                                portraitImage.setRatio(portraitJson.optDouble(RATIO_KEY));
                            }
                            participant.setPortrait(portraitImage);

                        }
                        // Weight is read as an int, and optInt gives 0 when the key is missing.
                        participant.setWeight(participantJson.optInt(WEIGHT_KEY));
                        participant.setBuyTime(participantJson.optString(BUY_TIME_KEY));

                        participants.add(participant);
                    }
                }
            }
        }
    }


}
