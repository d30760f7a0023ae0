/*
 * Edits the user's profile and submits it for registration after a WeChat or QQ login. initView
 * loads the cached profile from SharePreferenceUtils into the SettingBar rows and splits the
 * stored address into province, city and area. Each row's click opens a dialog that only changes
 * the displayed text or the address fields. Nothing is sent until onRightClick checks the rows,
 * builds a Member and posts it. On success, the returned profile overwrites the cache before
 * moving to HomeActivity. Avatar changes are uploaded at once and update `mAvatarUrl`, which the
 * later submit sends.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.SettingBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.bean.HttpUser;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.bean.Member;
import com.hjq.zhhd.ui.dialog.AddressDialog;
import com.hjq.zhhd.ui.dialog.InputDialog;
import com.hjq.zhhd.ui.dialog.SelectDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class PersonalDataActivity extends MyActivity {
    @BindView(R.id.iv_person_data_avatar)
    ImageView mAvatarView;
    @BindView(R.id.sb_person_data_name)
    SettingBar mNameView;
    @BindView(R.id.sb_person_data_phone)
    SettingBar mPhoneView;
    @BindView(R.id.sb_person_data_id)
    SettingBar mIDView;
    @BindView(R.id.sb_person_data_address)
    SettingBar mAddressView;
    @BindView(R.id.myself_name)
    SettingBar myself_name;
    @BindView(R.id.myself_xb)
    SettingBar myself_xb;
    @BindView(R.id.myself_sfzh)
    SettingBar myself_sfzh;
    @BindView(R.id.myself_dl)
    SettingBar myself_dl;
    @BindView(R.id.myself_sc)
    SettingBar myself_sc;
    @BindView(R.id.myself_cj)
    SettingBar myself_cj;
    /**
     * Holds the avatar address sent with the profile. It starts as the cached "userpic" and is
     * replaced when an upload returns code 3.
     */
    private String mAvatarUrl;
    /**
     * The three address parts start empty and are filled from the cached address or the address
     * dialog. An empty `mArea` blocks submission, so a full address must be chosen or cached.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mArea = "";
    private  String name ;
    private  String openid;
    private String userid;
    private String cardname;
    private String sex;
    private String cardid;
    private String fishingyear;
    private String address;
    private String maxscore;
    private String goodat;
    private String phone;
    private Member member;
    private int style = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data;
    }
    @Override
    protected void initView() {
        setOnClickListener(R.id.iv_person_data_avatar, R.id.fl_person_data_head, R.id.sb_person_data_name, R.id.sb_person_data_address,
                R.id.sb_person_data_phone,R.id.myself_name,R.id.myself_xb,R.id.myself_sfzh,R.id.myself_dl,R.id.myself_sc,R.id.myself_cj);
        //头像地址
        mAvatarUrl = SharePreferenceUtils.getInstance(this).readConfig("userpic","");
        // Defaults to "0", because UpdatePhoto parses this value with Integer.parseInt.
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid","0");
        name = SharePreferenceUtils.getInstance(this).readConfig("name","");
        openid = SharePreferenceUtils.getInstance(this).readConfig("openid","");//get sharedPreference
        cardname = SharePreferenceUtils.getInstance(this).readConfig("cardname","");
        sex = SharePreferenceUtils.getInstance(this).readConfig("sex","");
        cardid = SharePreferenceUtils.getInstance(this).readConfig("cardid","");
        fishingyear = SharePreferenceUtils.getInstance(this).readConfig("fishingyear","0");
        address = SharePreferenceUtils.getInstance(this).readConfig("address","");
        maxscore = SharePreferenceUtils.getInstance(this).readConfig("maxscore","0");
        goodat = SharePreferenceUtils.getInstance(this).readConfig("goodat","");
        member = new Member();
        mNameView.setRightText(name);
        myself_name.setRightText(cardname);
        myself_xb.setRightText(sex);
        myself_sfzh.setRightText(cardid);
        // The cached address is stored as "province,city,area". For example, "A,B,C" gives
        // mProvince "A", mCity "B" and mArea "C". A non-empty value must have at least three
        // comma-separated parts.
        if(!address.equals("")){
            String[] add = address.split(",");
            mProvince = add[0];
            mCity = add[1];
            mArea = add[2];
        }
        myself_dl.setRightText(fishingyear);
        myself_sc.setRightText(goodat);
        myself_cj.setRightText(maxscore);

    }
    /**
     * 右上角按钮的点击事件
     */
    @Override
    public void onRightClick(View v) {
        // Checks run in order and stop at the first empty row, showing only that toast. The phone
        // row is filled by onResume, not by initView.
        if(mPhoneView.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请正确输入手机号");return;
        }else  if(myself_name.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请正确输入用户姓名");return;
        }else  if(myself_xb.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请选择性别");return;
        }else  if(myself_sfzh.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请输入身份证号");return;
        }else  if(mArea.equals("")){
            ToastManager.getInstance().showToast(this,"请输入参赛地址");return;
        }else  if(myself_dl.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请输入钓龄");return;
        }else  if(myself_sc.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请选择擅长");return;
        }else  if(myself_cj.getRightText().toString().equals("")){
            ToastManager.getInstance().showToast(this,"请输入最高成绩");return;
        }
        member.setOpenid(openid);
        member.setAvatar(mAvatarUrl);
        member.setName(mNameView.getRightText().toString());
        member.setPhone(mPhoneView.getRightText().toString());
        member.setCardName(myself_name.getRightText().toString());
        member.setSex(myself_xb.getRightText().toString());
        member.setCardId(myself_sfzh.getRightText().toString());
        member.setAddprovince(mProvince);
        member.setAddcity(mCity);
        member.setAddarea(mArea);
        // Fishing years are parsed as an int, so the row must hold digits by this point. The row
        // is seeded from the cached "fishingyear", which defaults to "0".
        member.setFishingYear(Integer.parseInt(myself_dl.getRightText().toString()));
        member.setGoodat(myself_sc.getRightText().toString());
        member.setMaxScore(myself_cj.getRightText().toString());
        // The Member is turned into a JSON string, and that string is the whole request body for
        // the registration call.
        String memberstr = MyApplication.getJsonStringByEntity(member);
        loadingDialog.show();
        //微信、qq登录
        NetWorks.qqWxRegisterNew(memberstr, new Subscriber<HttpUser>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(PersonalDataActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(HttpUser httpUser) {
                loadingDialog.dismiss();
                // Success is the string code "2". It writes today's date as yyyy-MM-dd under
                // "ggrq" and sets MyApplication.islogin. It then caches every returned profile
                // field, including the token that OrdersActivity reads. Finishing after starting
                // HomeActivity keeps this screen out of the back stack.
                if(httpUser.getCode().equals("2")){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    Date kudate = new Date();
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("ggrq", sdf.format(kudate));
                    MyApplication.islogin = true;
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("roleid",httpUser.getData().getRoleid());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("phone",httpUser.getData().getPhone());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("userid", httpUser.getData().getId());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("userpic", httpUser.getData().getAvatar());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("name", httpUser.getData().getName());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("isAdmin", httpUser.getData().getIsAdmin());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("token", httpUser.getData().getToken());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("goodat",httpUser.getData().getGoodat());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("fishingyear",httpUser.getData().getFishingyear());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("sex",httpUser.getData().getSex());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("address",httpUser.getData().getAddress());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("score",httpUser.getData().getScore());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("maxscore",httpUser.getData().getMaxscore());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("cardname", httpUser.getData().getCardname());
                    SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("cardid",httpUser.getData().getCardid());
                    startActivity(HomeActivity.class);
                    finish();
                }else{
                    ToastManager.getInstance().showToast(PersonalDataActivity.this,httpUser.getMsg());
                }
            }
        });
    }
    /**
     * Runs after initView, because it reads `mAvatarUrl` and the address parts that initView
     * fills. Both branches use the placeholder for loading and for failure. In the else branch,
     * `"" + mAvatarUrl` passes the text "null" instead of a null reference when no avatar is
     * cached.
     */
    @Override
    protected void initData() {
        // 头像设置
        if(mAvatarUrl!=null&&mAvatarUrl.contains("http")) {
            GlideApp.with(getActivity())
                    .load(mAvatarUrl)
                    .placeholder(R.drawable.ic_head_placeholder)
                    .error(R.drawable.ic_head_placeholder)
                    .into(mAvatarView);

        }else{
            GlideApp.with(getActivity())
                    .load("" + mAvatarUrl)
                    .placeholder(R.drawable.ic_head_placeholder)
                    .error(R.drawable.ic_head_placeholder)
                    .into(mAvatarView);

        }

        // The parts are joined with no separator, for example "A"+"B"+"C" gives "ABC". The address
        // dialog builds its comparison text the same way.
        String address = mProvince + mCity + mArea;
        mAddressView.setRightText(address);
    }
    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_person_data_avatar:
                // 更换头像
                onClick(findViewById(R.id.fl_person_data_head));
                break;
            case R.id.fl_person_data_head:
                PhotoActivity.start(getActivity(), new PhotoActivity.OnPhotoSelectListener() {
                    @Override
                    public void onSelected(List<String> data) {
                        // 显示刚才选择的图片
                        String photoPath = data.get(0);
                        GlideApp.with(getActivity())
                                .load(photoPath)
                                .into(mAvatarView);
                        // 保存头像
                        File photo = new File(photoPath);
                        UpdatePhoto(photo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.sb_person_data_name:
                //昵称
                    new InputDialog.Builder(this)
                            .setTitle("修改昵称")
                            .setContent(mNameView.getRightText())
                            .setListener((dialog, content) -> {
                                // An unchanged value is ignored. The nickname is only changed on
                                // screen and reaches the server through member.setName on submit.
                                if (mNameView.getRightText().equals(content)) return;
                                 mNameView.setRightText(content);
                            })
                            .show();
                break;
            case R.id.myself_name:
                //姓名
                new InputDialog.Builder(this)
                        .setTitle("姓名")
                        .setContent(myself_name.getRightText())
                        .setListener((dialog, content) -> {
                            if(myself_name.getRightText().equals(content)){
                                return;
                            }
                            myself_name.setRightText(content);
                        })
                        .show();
                // Returning instead of breaking has the same effect here, since nothing follows
                // the switch.
                return;
            case R.id.myself_xb:
                //性别
                new SelectDialog.Builder(this)
                        .setTitle("请选择性别")
                        .setList("男","女")
                        .setSingleSelect()
                        .setSelect(0)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // Every selected entry is written in turn, so the last one wins.
                                // With single select and index 0 preselected, that is normally the
                                // one chosen value.
                                for (Map.Entry<Integer, String> entry : data.entrySet()) {
                                    myself_xb.setRightText(entry.getValue());
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
                return;
            case R.id.myself_sfzh:
                new InputDialog.Builder(this)
                        .setTitle("身份证号")
                        .setContent(myself_sfzh.getRightText())
                        .setListener((dialog, content) -> {
                            if(myself_sfzh.getRightText().equals(content)){
                                return;
                            }
                            myself_sfzh.setRightText(content);
                        })
                        .show();
                return;
            // The fishing years row is later parsed as an int in onRightClick, so its text must
            // stay numeric.
            case R.id.myself_dl:
                new InputDialog.Builder(this)
                        .setTitle("钓龄")
                        .setContent(myself_dl.getRightText())
                        .setType()
                        .setListener((dialog, content) -> {
                            if(myself_dl.getRightText().equals(content)){
                                return;
                            }
                            myself_dl.setRightText(content);
                        })
                        .show();
                return;
            case R.id.myself_sc:
                new SelectDialog.Builder(this)
                        .setTitle("请选择擅长")
                        .setList("近钓","钓活","台钓","路亚钓")
                        .setMaxSelect(4)
                        .setSelect(0,1,2,3)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // Selected values are joined with "、", then the trailing separator
                                // is cut off. For example, picking 近钓 and 台钓 builds "近钓、台钓、",
                                // which is trimmed to "近钓、台钓". The order follows the HashMap's
                                // iteration. An empty selection leaves the previous text
                                // unchanged.
                                String str = "";
                                for (Map.Entry<Integer, String> entry : data.entrySet()) {
                                    str +=entry.getValue()+"、";
                                }
                                if(!str.equals("")){
                                    myself_sc.setRightText(str.substring(0,str.length()-1));
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                toast("取消了");
                            }
                        })
                        .show();
                return;
            case R.id.myself_cj:
                //成绩
                new InputDialog.Builder(this)
                        .setTitle("成绩")
                        .setContent(myself_cj.getRightText())
                        .setType()
                        .setListener((dialog, content) -> {
                            if(myself_cj.getRightText().equals(content)){
                                return;
                            }
                            myself_cj.setRightText(content);
                        })
                        .show();
                return;
            case R.id.sb_person_data_address:
                new AddressDialog.Builder(this)
                        .setProvince(mProvince)
                        .setCity(mCity)
                        .setListener(new AddressDialog.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, String province, String city, String area) {
                                // The comparison text uses the same no-separator join as initData.
                                // The fields change only on a real change, and those fields are
                                // what onRightClick submits.
                                String address = province + city + area;
                                if (mAddressView.getRightText().equals(address)) {
                                    return;
                                }
                                mProvince = province;
                                mCity = city;
                                mArea = area;
                                mAddressView.setRightText(address);
                            }
                        })
                        .show();
                break;
            case R.id.sb_person_data_phone:
                // 手机验证
                new InputDialog.Builder(this)
                        .setTitle("修改手机号")
                        .setContent(mPhoneView.getRightText())
                        .setType()
                        .setListener(new InputDialog.OnListener() {

                                         @Override
                                         public void onConfirm(BaseDialog dialog, String content) {
                                             // The new number is not written to the row here. It
                                             // is passed to PhoneVerifyActivity with style 1, and
                                             // the row only changes when onResume reads the stored
                                             // "phone" value.
                                             if (mPhoneView.getRightText().equals(content)) {
                                                 return;
                                             }
                                             Intent intent = new Intent(PersonalDataActivity.this, PhoneVerifyActivity.class);
                                             intent.putExtra("phone", content);
                                             intent.putExtra("style", 1);
                                             startActivity(intent);

                                         }

                                     }
                        )
                        .show();
                break;
            default:
                break;
        }
    }
    //上传图片
    private void UpdatePhoto(File photofile) {
            // The file is sent as one multipart part named "mfile" that carries its own file name.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photofile);
            MultipartBody.Part body = MultipartBody.Part.createFormData("mfile", photofile.getName(), requestFile);
            // The user id comes from the cached "userid", parsed as an int.
            NetWorks.UpdateImg(Integer.parseInt(userid), body, new Subscriber<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastManager.getInstance().showToast(PersonalDataActivity.this, "上传失败，请检查网络");
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        // Code 3 means `msg` holds the new avatar address. It is kept in the field
                        // for the next submit and cached as "userpic". Any other code shows `msg`
                        // as a toast.
                        if (code == 3) {
                            mAvatarUrl = msg;
                            SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("userpic", msg);
                        } else {
                            toast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

    }
    /**
     * Treats any code other than -1 as success. On success it updates the name row and the cached
     * "name". On -1 it shows the server's message. Network errors are silently ignored.
     */
    private void updateNickName( String nickname) {
        NetWorks.UpdateNick(""+userid, nickname, "",new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {

                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if(code!=-1){
                        mNameView.setRightText(nickname);
                        SharePreferenceUtils.getInstance(PersonalDataActivity.this).writeConfig("name", nickname);
                    }else {
                        toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The phone is re-read on every resume, so returning from the verification screen shows
        // whatever number is now stored.
        phone = SharePreferenceUtils.getInstance(this).readConfig("phone", "");
        mPhoneView.setRightText(phone);
    }

}
