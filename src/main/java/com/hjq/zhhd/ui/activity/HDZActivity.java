/*
 * Collects an application form (real name, ID number, the stored phone number, a region, a term
 * and photos of both sides of the ID card) and uploads it as one multipart request. initView reads
 * the user id and phone from SharePreferenceUtils and starts two requests that fill the term
 * options (zdList, intzd) and region options (cityList, citys). Each SelectDialog choice stores
 * the server value (term or code) plus the chosen index, which preselects that dialog next time;
 * the photo pickers set idfront and idback. The submit button checks the form in a fixed order and
 * only then calls uploahdz, which finishes with RESULT_OK when the server answers code 0.
 */
package com.hjq.zhhd.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.RegexEditText;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.bean.HttpCity;
import com.hjq.zhhd.http.retrofit.bean.HttpZD;
import com.hjq.zhhd.http.retrofit.bean.city;
import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.dialog.SelectDialog;
import com.hjq.zhhd.ui.utils.IdCardUtil;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class HDZActivity extends MyActivity {

    @BindView(R.id.sb_person_data_address)
    SettingBar mAddressView;
    @BindView(R.id.sb_person_data_phone)
    SettingBar mPhoneView;

    @BindView(R.id.et_password_forget_name)
    RegexEditText et_password_forget_name;
    @BindView(R.id.et_password_forget_post)
    RegexEditText et_password_forget_post;
    @BindView(R.id.et_password_forget_phone)
    RegexEditText et_password_forget_phone;
    @BindView(R.id.btn_password_forget_commit)
    AppCompatButton btn_password_forget_commit;
    @BindView(R.id.sfzfm)
    ImageView sfzfm;
    @BindView(R.id.sfzzm)
    ImageView sfzzm;

    /**
     * Back-side photo from the sfzfm picker; null until chosen, which blocks submission.
     */
    private File idback = null;
    /**
     * Front-side photo from the sfzzm picker; null until chosen.
     */
    private File idfront = null;
    private String realName;
    private String idNum;
    private String phoneNum;
    /**
     * Dict value of the chosen term; stays null until the term dialog is confirmed.
     */
    private String term;
    private String userid;
    /**
     * City code from the region dialog; empty until a city is picked, and sent in the request's
     * area part.
     */
    private String code = "";
    /**
     * Index of the last chosen term, used to preselect it when the dialog reopens.
     */
    private int datekey = 0;
    /**
     * Index of the last chosen city, used the same way for the region dialog.
     */
    private int citykey = 0;
    private String area;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_hdzsq;
    }

    @Override
    protected void initView() {
        // Falls back to "0" when no user id is stored.
        userid = SharePreferenceUtils.getInstance(this)
                .readConfig("userid", "0");
        setOnClickListener(R.id.sb_person_data_address,R.id.sb_person_data_phone
                ,R.id.sfzzm,R.id.sfzfm);
        // The phone comes from stored config (default "0") and is made non-focusable, so it is
        // shown but not typed over.
        et_password_forget_phone.setText(SharePreferenceUtils.getInstance(this).readConfig("phone", "0"));
        et_password_forget_phone.setFocusable(false);
        //提交申请
        btn_password_forget_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address bar's right text still reads "请选择" when no region was picked, which
                // the selection check below looks for.
                area = mAddressView.getRightText().toString();
                idNum = et_password_forget_post.getText().toString().trim();
                phoneNum =  et_password_forget_phone.getText().toString().trim();
                realName =  et_password_forget_name.getText().toString().trim();
                // The ID check runs before the blank-field check, so an ID that IdCardUtil rejects
                // is reported before any missing name or phone.
                if (!isRealIDCard(idNum)) {
                    ToastManager.getInstance().showToast(HDZActivity.this, "请填写正确的身份证号码！");
                    return;
                }
                if (idNum.equals("") || phoneNum.equals("") || realName.equals("")) {
                    ToastManager.getInstance().showToast(HDZActivity.this, "请完整填写信息");
                    return;
                }
                // term == null means the term dialog was never confirmed; the string comparison
                // covers a placeholder value.
                if (area.equals("请选择") || term == null || term.equals("请选择")) {
                    ToastManager.getInstance().showToast(HDZActivity.this, "请选择地区或者申请期限");
                    return;
                }
                if (idback == null || idfront == null) {
                    ToastManager.getInstance().showToast(HDZActivity.this, "请上传身份证正反面照片");
                    return;
                }
                // Reached only when every check above passes, so uploahdz can assume both files
                // and all text fields are set.
                uploahdz();
            }
        });
        //获取期限码值
        getqixzd();
        //获取城市码值
        getCity();
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sb_person_data_address:
                //选择地区
                new SelectDialog.Builder(this)
                        .setTitle("请选择申请地区")
                        .setList(citys)
                        .setSingleSelect()
                        .setSelect(citykey)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // data maps the list index to its label; the index also works in
                                // cityList because citys was built from cityList in the same
                                // order. With a single selection, the loop body runs for the one
                                // chosen entry.
                                for (Integer key : data.keySet()) {
                                    String value = data.get(key);
                                    code = cityList.get(key).getCitycode();
                                    mAddressView.setRightText(value);
                                    citykey = key;
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
                break;
            case R.id.sb_person_data_phone:
                // zdList stays empty until getqixzd's response arrives, so the term dialog waits
                // until the options exist.
                if (zdList.size()==0){
                    ToastManager.getInstance().showToast(HDZActivity.this, "数据加载中");
                    return;
                }
                //选择申请期限
                new SelectDialog.Builder(this)
                        .setTitle("请选择申请期限")
                        .setList(intzd)
                        .setSingleSelect()
                        .setSelect(datekey)
                        .setListener(new SelectDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                for (Integer key : data.keySet()) {
                                    String value = data.get(key);
                                    // Stores the dict value sent to the server, while the label is
                                    // only shown on the setting bar.
                                    term = zdList.get(key).getDictValue();
                                    mPhoneView.setRightText(value);
                                    datekey = key;
                                }
                            }
                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
                break;
            case R.id.sfzfm:
                // The sfzfm picker fills idback and the sfzzm picker fills idfront; only the first
                // returned path is used.
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {
                        String photoPath = data.get(0);
                        idback = new File(data.get(0));
                        GlideApp.with(getActivity()).load(photoPath).into(sfzfm);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.sfzzm:
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {

                    @Override
                    public void onSelected(List<String> data) {

                        String photoPath = data.get(0);
                        idfront = new File(data.get(0));
                        GlideApp.with(getActivity()).load(photoPath).into(sfzzm);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }


    /**
     * 上传后台
     */
    private void uploahdz() {
        // The dialog is dismissed in onCompleted or onNext on success, and through hideDialog on
        // error.
        loadingDialog.show();
        // The city code is passed in the area position, so it becomes the request's "area" part.
        MultipartBody multipartBody = filesToMultipartBody(userid, code, realName, idNum, idfront, idback, phoneNum,term);
        NetWorks.applyFishcert(multipartBody, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                hideDialog();
                toast("提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject httpUpImg) {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(httpUpImg.toString());
                    // This local code shadows the city-code field inside the callback.
                    int code =  jsonObject.getInt("code");
                    // Code 0 means success: RESULT_OK tells the launching screen, and finish
                    // closes the form. Any other code shows the server's msg and keeps the form
                    // open for another try.
                    if (code==0){
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        ToastManager.getInstance().showToast(HDZActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Builds a multipart/form-data body with the two photo parts first, then the text fields under
     * the server's field names.
     */
    private MultipartBody filesToMultipartBody(String userid, String area, String realName,String idNum , File idfront,
                                               File idback, String phoneNum, String term) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Both photos are sent with the image/png media type whatever their actual format; each
        // part's filename is the local file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), idfront);
        builder.addFormDataPart("idfront", idfront.getName(), requestBody);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("image/png"), idback);
        builder.addFormDataPart("idback", idback.getName(), requestBody2);

        builder.addFormDataPart("memberId", userid);
        builder.addFormDataPart("area", area);
        builder.addFormDataPart("realName", realName);
        builder.addFormDataPart("idNum", idNum);
        builder.addFormDataPart("phoneNum", phoneNum);
        builder.addFormDataPart("term", term);

        // FORM sets the body type to multipart/form-data instead of the builder's default mixed
        // type.
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
    List<String> file_path = new ArrayList<>();

    //获取期限码值
    List<zd> zdList = new ArrayList<>();

    /**
     * Labels shown in the term dialog, at the same indices as zdList; null until the dict request
     * returns.
     */
    String[] intzd;
    private void getqixzd() {
        // Each response replaces zdList and rebuilds intzd from its labels, keeping the two arrays
        // index-aligned.
        NetWorks.getDictData("fishcert_type", new Subscriber<HttpZD>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {}
            @Override
            public void onNext(HttpZD httpZD) {
                zdList = httpZD.getList();
                intzd = new String[zdList.size()];
                for (int i = 0; i < zdList.size(); i++) {
                    intzd[i] = zdList.get(i).getDictLabel();
                }
            }
        });
    }

    //获取城市码值
    List<city> cityList = new ArrayList<>();
    String[] citys;
    private void getCity() {
        loadingDialog.show();
        // The loading dialog shown here closes on any outcome; only a response with code 0
        // replaces cityList and rebuilds citys from department names.
        NetWorks.getAllCity("123", new Subscriber<HttpCity>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }
            @Override
            public void onNext(HttpCity httpCity) {
                loadingDialog.dismiss();
                if (httpCity.getCode() == 0) {
                    cityList = httpCity.getList();
                    citys = new String[cityList.size()];
                    for (int i = 0; i < cityList.size(); i++) {
                        citys[i] = cityList.get(i).getDeptName();
                    }
                }
            }
        });
    }
    /**
     * Returns true only when IdCardUtil.isCorrect() returns 0; a null string returns false without
     * building an IdCardUtil.
     */
    public static boolean isRealIDCard(String IdCard) {
        if (IdCard != null) {
            IdCardUtil idCardUtil = new IdCardUtil(IdCard);
            int result = idCardUtil.isCorrect();
            if (result == 0)
                return true;
            else
                return false;
        }
        return false;
    }

    private String mProvince = "山东省", mCity = "济南市", mArea = "历下区";
}
