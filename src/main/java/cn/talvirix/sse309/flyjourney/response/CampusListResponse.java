/*
 * Turns a campus list reply into two lists: the top-level campuses, and a list of sub-campuses for
 * each entry that has them. Each campusList entry holds a campus object and an optional
 * subCampusList array. Both lists are created only on result code 1 with non-null content, so the
 * getters return null otherwise.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.FlightRecord;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

public class CampusListResponse extends ObjectResult {

    private static final String CAMPUS_LIST_KEY = "campusList";
    private static final String CAMPUS_KEY = "campus";
    private static final String CAMPUS_ID_KEY = "campusId";
    private static final String NAME_KEY = "name";
    private static final String SUB_CAMPUS_LIST_KEY = "subCampusList";
    private static final String PARENT_ID_KEY = "parentId";
    private JSONObject content;
    /**
     * Holds top-level campuses in the same order as the campusList entries.
     */
    private ArrayList<FlightRecord> campuses ;
    /**
     * Holds one inner list per entry that carried a subCampusList; entries without one add
     * nothing.
     */
    private ArrayList<ArrayList<FlightRecord>> subCampuses ;

    public ArrayList<FlightRecord> getCampuses() {
        return campuses;
    }

    public ArrayList<ArrayList<FlightRecord>> getSubCampuses() {
        return subCampuses;
    }

    public CampusListResponse(String jsonString) throws JSONException {
        super(jsonString);
        if (1 == this.getResultCode()) {
            content = this.getContent();
            if (content != null){
                campuses= new ArrayList<>();
            subCampuses = new ArrayList<>();
                JSONArray campusList = content.optJSONArray(CAMPUS_LIST_KEY);
                if (campusList != null){
                    for (int i = 0; i < campusList.length(); i++) {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // and the exception leaves the constructor.
                        JSONObject campusListJson = campusList.getJSONObject(i);

                        JSONObject campusJson = campusListJson.optJSONObject(CAMPUS_KEY);
                        FlightRecord campus = new FlightRecord();
                        campus.setCampusId(campusJson.optInt(CAMPUS_ID_KEY));
                        // top-level campuses have no parent
                        campus.setParentId(-1);
                        campus.setName(campusJson.optString(NAME_KEY));
                        campuses.add(campus);

                        JSONArray subCampusArray = campusListJson.optJSONArray(SUB_CAMPUS_LIST_KEY);
                        // Indexes in subCampuses match campuses only while every entry has a
                        // subCampusList. With entries A (with subs), B (without) and C (with
                        // subs), subCampuses holds two lists, and index 1 holds C's.
                        if (subCampusArray !=  null){
                            ArrayList<FlightRecord> tmpArr = new ArrayList<>();
                            for (int j = 0; j < subCampusArray.length(); j++) {
                                JSONObject subCampusJson = subCampusArray.optJSONObject(j);
                                FlightRecord subCampus = new FlightRecord();
                                subCampus.setCampusId(subCampusJson.optInt(CAMPUS_ID_KEY));
                                // Sub-campuses take their parent id from the JSON, while top-level
                                // ones are fixed at -1 above.
                                subCampus.setParentId(subCampusJson.optInt(PARENT_ID_KEY));
                                subCampus.setName(subCampusJson.optString(NAME_KEY));
                                tmpArr.add(subCampus);
                            }
                            subCampuses.add(tmpArr);
                        }
                    }
                }
            }

        }
    }
}
