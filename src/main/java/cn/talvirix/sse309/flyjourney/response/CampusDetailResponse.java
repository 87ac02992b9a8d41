/*
 * Builds one FlightRecord describing a campus from the reply content, filling in its id, name,
 * parent id, address, telephone, description and cover image. The record is created only when the
 * result code is 1 and content is non-null, so getCampus returns null in every other case.
 */
package cn.talvirix.sse309.flyjourney.response;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class CampusDetailResponse extends ObjectResult {
    private static final String CAMPUS_ID_KEY = "campusId";
    private static final String NAME_KEY = "name";
    private static final String PARENT_ID_KEY = "parentId";
    private static final String ADDRESS_KEY = "address";
    private static final String TELEPHONE_KEY = "telephone";
    private static final String DESC_KEY = "desc";
    private static final String IMAGE_KEY = "image";
    private static final String IMAGE_DIR_KEY = "imageDir";
    private static final String EXT_KEY = "ext";
    private static final String RATIO_KEY = "ratio";

    private JSONObject content;
    private cn.talvirix.sse309.flyjourney.model.FlightRecord campus;

    public cn.talvirix.sse309.flyjourney.model.FlightRecord getCampus() {
        return campus;
    }

    public CampusDetailResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.getResultCode()) {
            content = this.getContent();

            if (content != null) {
                campus = new cn.talvirix.sse309.flyjourney.model.FlightRecord();
                // optInt and optString fall back to 0 and an empty string for missing keys, so
                // absent fields never throw here.
                campus.setCampusId(content.optInt(CAMPUS_ID_KEY));
                campus.setName(content.optString(NAME_KEY));
                campus.setParentId(content.optInt(PARENT_ID_KEY));
                campus.setAddress(content.optString(ADDRESS_KEY));
                campus.setTelephone(content.optString(TELEPHONE_KEY));
                campus.setDesc(content.optString(DESC_KEY));

                // The cover starts as an empty ImageBean, so the record still gets a non-null
                // cover when the image object is absent.
                ImageBean image = new ImageBean("", "", 0);
                JSONObject imageJson = content.optJSONObject(IMAGE_KEY);
                if (imageJson != null) {
                    image.setPrefix(imageJson.optString(IMAGE_DIR_KEY));
                    image.setSuffix(imageJson.optString(EXT_KEY));
                    // optDouble without a default gives NaN when ratio is missing, not the 0 that
                    // the constructor set.
                    image.setRatio(imageJson.optDouble(RATIO_KEY));

                }
                campus.setCover(image);
            }

        }
    }

}
