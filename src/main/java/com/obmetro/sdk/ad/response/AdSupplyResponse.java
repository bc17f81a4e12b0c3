package com.obmetro.sdk.ad.response;

import com.obmetro.sdk.ad.entity.AdInfo;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.model.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's ad supply answer; once it has come, it reads the game's ad JSON.
 */
@Deprecated
public class AdSupplyResponse extends BaseResponse {

    public AdSupplyResponse(Model model, String json) {
        super(model, json);
    }

    /**
     * @param adResponse the data of the game server's ad answer, e.g.
     *                   {"adid":"7","node":"n1","video_url":"..","duration":15,"landscape":1,"jump_url":"..","img":".."}
     * @return the ad; an unreadable JSON gives an ad with no fields
     */
    public AdInfo parseResponse(String adResponse) {
        JSONObject ad;
        try {
            ad = new JSONObject(adResponse);
        } catch (JSONException e) {
            ad = new JSONObject();
        }
        return new AdInfo(ad.optString("video_url"), ad.optString(OkConstants.KEY_AD_ID), ad.optString("node"),
                ad.optInt("duration"), ad.optInt("landscape") == 1, ad.optString("jump_url"),
                ad.optString(OkConstants.KEY_IMG));
    }
}
