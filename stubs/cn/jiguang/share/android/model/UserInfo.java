// Stand-in for JShare's UserInfo (the QQ/WeChat sign-in SDK is not served here): a signed-in user's profile.
package cn.jiguang.share.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo extends BaseResponseInfo {
    private final String openid;
    private final String name;
    private final String imageUrl;
    private final int gender;

    public UserInfo(String openid, String name, String imageUrl, int gender) {
        super(json(openid, name, imageUrl, gender));
        this.openid = openid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.gender = gender;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Builds originData from the four fields, where JShare's UserInfo carries the platform's own
     * raw answer.
     */
    private static String json(String openid, String name, String imageUrl, int gender) {
        try {
            return new JSONObject().put("openid", openid).put("name", name).put("imageUrl", imageUrl)
                    .put("gender", gender).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
