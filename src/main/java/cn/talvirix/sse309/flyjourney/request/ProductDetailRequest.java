/*
 * Builds the product-detail API call: one required id parameter put by the constructor, the
 * PRODUCT_DETAIL_PATH path, and a ProductDetailResponse parsed from any non-empty reply.
 */
package cn.talvirix.sse309.flyjourney.request;

import android.text.TextUtils;

import org.json.JSONException;

import cn.talvirix.sse309.flyjourney.net.ApiRequest;
import cn.talvirix.sse309.flyjourney.net.ApiResult;
import cn.talvirix.sse309.flyjourney.response.ProductDetailResponse;

/**
 * Call API: /xueFei/index.php/AppInterface/ProductType/getProductDetail
 * Input: id
 * Return the Product Detail
 *     
 *
 */
public class ProductDetailRequest extends ApiRequest {
		
	public static final String PRODUCT_DETAIL_PATH = "/xueFei/index.php/AppInterface/ProductType/getProductDetail";
	
	public static final String ID = "id";
	
	/**
	 * The only required name, matching the single key the constructor puts.
	 */
	private String[] paramKeys = {
		ID
	};
	
	/**
	 * For example 42 puts id=42.
	 */
	public ProductDetailRequest(int id) {
		putRequiredParam(ID, id);
	}

	@Override
	protected String[] getRequiredParamNames() {
		return paramKeys;		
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
	protected String getPath() {
		return PRODUCT_DETAIL_PATH;		
	}

	@Override
	public ApiResult parseResponse(String resultStr) throws JSONException {
		// Returns null for a null or empty reply instead of handing it to ProductDetailResponse.
		if (TextUtils.isEmpty(resultStr)) {
			return null;
		} else {
			return new ProductDetailResponse(resultStr);
		}
	}

}
