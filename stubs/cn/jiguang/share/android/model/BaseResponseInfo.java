// Stand-in for JShare's BaseResponseInfo (the QQ/WeChat sign-in SDK is not served here): a platform answer and its raw data.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    private final String originData;

    protected BaseResponseInfo(String originData) {
        this.originData = originData;
    }

    public String getOriginData() {
        return originData;
    }

    @Override
    public String toString() {
        return originData;
    }
}
