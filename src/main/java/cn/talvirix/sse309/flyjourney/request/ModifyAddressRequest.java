/*
 * Sends an edited address record. The constructor copies seven fields of a TicketInfo plus the
 * session token into the eight required parameters, and a non-empty reply is kept as a
 * RawResponse. Every name in paramNames is filled by exactly one put, so the list and the
 * constructor must change together when a field is added.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.model.TicketInfo;
import cn.talvirix.sse309.flyjourney.model.UserSession;
import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.RawResponse;

public class ModifyAddressRequest extends ApiRequest {

    public static final String urlPath = "/xueFei/index.php/AppInterface/User/modifyAddress";

    private static final String addressIdKey = "addressId";
    private static final String nameKey = "name";
    private static final String addressKey = "address";
    private static final String detailAddressKey = "detailAddress";
    private static final String postCodeKey = "postCode";
    private static final String phoneNumKey = "phoneNum";
    private static final String defaultKey = "default";

    /**
     * There are eight names, each matched by one putRequiredParam call in the constructor; adding
     * a name without a put, or the reverse, leaves the two out of step.
     */
    private String[] paramNames = new String[]{"token", addressIdKey, nameKey, addressKey, detailAddressKey, postCodeKey, phoneNumKey, defaultKey};

    /**
     * 修改地址
     *
     */
    public ModifyAddressRequest(TicketInfo info)
    {
        super();

        // info must be non-null, since its getters are called directly and a null would throw
        // NullPointerException here in the constructor. The token is read from UserSession at
        // build time.
        putRequiredParam("token", UserSession.getInstance().getAccessToken());
        // Each address key is filled from the TicketInfo getter of that name; the id fills
        // addressId and isDefault fills default.
        putRequiredParam(addressIdKey, info.getId());
        putRequiredParam(nameKey, info.getName());
        putRequiredParam(addressKey, info.getAddress());
        putRequiredParam(detailAddressKey, info.getDetailAddress());
        putRequiredParam(postCodeKey, info.getPostCode());
        putRequiredParam(phoneNumKey, info.getPhoneNum());
        putRequiredParam(defaultKey, info.getIsDefault());
    }

    @Override
    protected String[] getRequiredParamNames() {
        return paramNames;
    }

    @Override
    protected String[] getOptionalParamNames() {
        return null;
    }

    @Override
    protected String getRequestName() {
        return className;
    }

    @Override
    public ApiResult parseResponse(String response) throws JSONException {
        // A null or empty reply gives null; otherwise the body is kept as a RawResponse.
        return TextUtils.isEmpty(response)?null:new RawResponse(response);
    }

    @Override
    protected String getPath() {
        return urlPath;
    }
}
