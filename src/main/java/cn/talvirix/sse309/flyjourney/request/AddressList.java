/*
 * Parses an address-list reply into TicketInfo objects, one per element of the addressList array.
 * The constructor passes the string to ObjectResult first. It builds the list only when the result
 * code is 1 and the content object is present, and getAddresses() then exposes that list.
 */
package cn.talvirix.sse309.flyjourney.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.net.ObjectResult;

/**
 * Parse result from server side
 * 
 *
 */
public class AddressList extends ObjectResult {

	private static final String ADDRESS_LIST_KEY = "addressList";
	
	private static final String ADDRESS_ID_KEY = "addressId";
	private static final String NAME_KEY = "name";
	private static final String ADDRESS_KEY = "address";
	private static final String DETAIL_ADDRESS_KEY = "detailAddress";
	private static final String POST_CODE_KEY = "postCode";
	private static final String PHONE_NUM_KEY = "phoneNum";
	private static final String DEFAULT_KEY = "default";
	
	private JSONObject json;
	private ArrayList<TicketInfo> addresses;
	
	public AddressList(String jsonStr) throws JSONException {
		super(jsonStr);
		if (1 == getResultCode()) {
			json = getContent();			
			if (json != null) {
				// getJSONArray throws JSONException when addressList is missing or is not an
				// array, so such a reply makes the constructor throw instead of giving an empty
				// list.
				JSONArray list = json.getJSONArray(ADDRESS_LIST_KEY);
				if (list != null) {
					addresses = new ArrayList<TicketInfo>();						
					for (int index = 0; index < list.length(); ++ index) {
						JSONObject item = list.optJSONObject(index);
						
						TicketInfo address = new TicketInfo();						
						address.setId(item.optInt(ADDRESS_ID_KEY));
						address.setName(item.optString(NAME_KEY));
						
						address.setAddress(item.optString(ADDRESS_KEY));
						address.setDetailAddress(item.optString(DETAIL_ADDRESS_KEY));
						address.setPhoneNum(item.optString(PHONE_NUM_KEY));
						address.setPostCode(item.optString(POST_CODE_KEY));
						// optInt gives 0 when default is absent or not numeric.
						address.setIsDefault(item.optInt(DEFAULT_KEY));						
						
						addresses.add(address);						
					}					
				}
			}
		}
	}

	/**
	 * @return the addresses
	 */
	public ArrayList<TicketInfo> getAddresses() {
		// Null when the result code was not 1 or the content was absent; an empty addressList
		// gives an empty list.
		return addresses;
	}
	
}
