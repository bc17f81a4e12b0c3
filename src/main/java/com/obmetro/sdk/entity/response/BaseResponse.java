package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.model.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer, {"code":0,"msg":"...","data":{...}}. Building one parses the JSON and tells the
 * model: code 0 is onSuccess(this), any other code or unreadable JSON is onFail. Subclasses read
 * their fields from getData().
 */
public class BaseResponse {

    public static final int CODE_SUCCESS = 0;

    private int code = OkConstants.RESPONSE_FAIL_CODE.ILLEGAL;
    private String msg;
    private JSONObject data = new JSONObject();

    public BaseResponse(Model model, String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.getInt(OkConstants.KEY_CODE);
            msg = object.optString(OkConstants.KEY_MSG);
            JSONObject data = object.optJSONObject(OkConstants.KEY_DATA);
            if (data != null) {
                this.data = data;
            }
        } catch (JSONException e) {
            msg = "illegal response: " + json;
        }
        if (code == CODE_SUCCESS) {
            model.onSuccess(this);
        } else {
            model.onFail(new OkError(code, msg));
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
