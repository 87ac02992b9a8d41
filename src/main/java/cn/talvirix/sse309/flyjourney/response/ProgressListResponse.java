/*
 * Reads the stage list of a progress reply. Once the superclass has parsed the JSON, and only when
 * getResultCode returns 1 and content exists, each infoList element becomes a CabinInfo with its
 * texts, ids, type, state and image. The infos list is created only when infoList is present. So
 * getInfos returns null for a non-1 result, absent content or a missing array, and an empty list
 * only for an empty array.
 */
package cn.talvirix.sse309.flyjourney.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.CabinInfo;
import cn.talvirix.sse309.flyjourney.model.ImageBean;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

/**
 * Parses the progress stage list into CabinInfo items.
 */
public class ProgressListResponse extends ObjectResult {

	private static final String INFO_LIST_KEY = "infoList"; //$NON-NLS-1$

	private static final String TITLE_KEY = "title"; //$NON-NLS-1$

	private static final String STAGE_ID_KEY = "stageId"; //$NON-NLS-1$

	private static final String DESC_KEY = "desc"; //$NON-NLS-1$

	private static final String TIME_KEY = "time"; //$NON-NLS-1$

	private static final String STATE_KEY = "state"; //$NON-NLS-1$

	private static final String TYPE_KEY = "type"; //$NON-NLS-1$

	private static final String IMAGE_KEY = "image"; //$NON-NLS-1$

	private static final String IMAGE_DIR_KEY = "imageDir"; //$NON-NLS-1$

	private static final String EXT_KEY = "ext"; //$NON-NLS-1$

	private static final String RATIO_KEY = "ratio"; //$NON-NLS-1$

	private JSONObject root;

	private ArrayList<CabinInfo> infos;

	public ProgressListResponse(String json) throws JSONException {
		super(json);
		if (1 == getResultCode()) {
			root = getContent();
			if (root != null) {
				JSONArray array = root.optJSONArray(INFO_LIST_KEY);
				if (array != null) {
					infos = new ArrayList<CabinInfo>();
					for (int i = 0; i < array.length(); i++) {
						CabinInfo info = new CabinInfo();
						JSONObject item = array.optJSONObject(i);

						info.setTitle(item.optString(TITLE_KEY));
						info.setDesc(item.optString(DESC_KEY));
						info.setTime(item.optString(TIME_KEY));
						// stageId, type and state are read as ints and are 0 when missing, so a
						// missing state cannot be told apart from a state of 0.
						info.setStageId(item.optInt(STAGE_ID_KEY));
						info.setType(item.optInt(TYPE_KEY));
						info.setState(item.optInt(STATE_KEY));

						// Starts from empty strings and zero, so each stage has an image bean even
						// without an image object.
						ImageBean imageBean = new ImageBean("", "", 0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						JSONObject imageObject = item.optJSONObject(IMAGE_KEY);
						if (imageObject != null) {
							imageBean.setPrefix(imageObject
									.optString(IMAGE_DIR_KEY));
							imageBean.setSuffix(imageObject.optString(EXT_KEY));
							imageBean.setRatio(imageObject.optDouble(RATIO_KEY));
						}
						info.setImage(imageBean);
						infos.add(info);
					}
				}
			}
		}
	}

	/**
	 * Returns the list built in the constructor, or null in the cases the constructor skips.
	 */
	public ArrayList<CabinInfo> getInfos() {
		return infos;
	}
}
