/*
 * Lets the user submit a change request for the ship passed in by the launching screen, using an
 * option picked from a server-provided list and a number typed by the user. initData loads the
 * dictionary "hd_shipapp_change" into citys, and until that succeeds the picker row does nothing.
 * Tapping the row opens a single-select dialog that writes the chosen label into regionText and
 * remembers its index. onRightClick checks the inputs, then UpdateChexiao posts them with the
 * intent's ship and date; a response code of 0 closes the screen.
 */
package com.hjq.zhhd.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.RegexEditText;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpZD;
import com.hjq.zhhd.http.retrofit.bean.zd;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.bean.hare;
import com.hjq.zhhd.ui.dialog.SelectDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class ChexiaoActivity extends MyActivity {
    @BindView(R.id.bgyy)
    RelativeLayout regionLayout;
    @BindView(R.id.dcmtname)
    TextView regionText;
    @BindView(R.id.et_phone_reset_phone)
    RegexEditText et_phone_reset_phone;
    /**
     * Option labels in the same order as cxlist. This is null until getzdlist succeeds, which is
     * why the click handler checks it first.
     */
    String[] citys;
    private String userid;
    /**
     * Index of the last option picked. It is passed back to setSelect, so the dialog reopens on
     * the previous choice; before any pick it points at the first option.
     */
    private int codekey = 0;
    private List<zd> cxlist = new ArrayList<>();
    private hare ship;
    private String yydate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chexiao;
    }

    @Override
    protected void initView() {

        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "");
        // The ship and date come from the launching intent. UpdateChexiao calls methods on ship,
        // so the caller must supply it.
        ship = (hare)getIntent().getSerializableExtra("ship");
        yydate=getIntent().getStringExtra("yydate");
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (citys!=null&&citys.length>0){
                    new SelectDialog.Builder(ChexiaoActivity.this)
                            .setTitle("请选择申请地区")
                            .setList(citys)
                            // 设置单选
                            .setSingleSelect()
                            // 设置默认选中
                            .setSelect(codekey)
                            // 设置监听器
                            .setListener(new SelectDialog.OnListener<String>() {

                                @Override
                                public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                    // With single select the map should hold one entry; if it held
                                    // more, the last one iterated would set both codekey and the
                                    // shown text.
                                    for (Integer key : data.keySet()) {
                                        String value = data.get(key);

                                        codekey = key;
                                        regionText.setText(value);
                                    }
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }

                            })
                            .show();
                }


            }

        });
    }

    @Override
    protected void initData() {
        getzdlist("hd_shipapp_change");
    }

    @Override
    public void onRightClick(View v) {
        // Rejects the form while the label still shows the "请选择" placeholder, or the input is
        // empty or exactly "0". A value like "00" passes this check.
        if (regionText.getText().toString().equals("请选择")||et_phone_reset_phone.getText().toString().equals("0")||et_phone_reset_phone.getText().toString().equals("")){
            ToastManager.getInstance().showToast(this, "请输入完整信息");
        }else{
            // Shown here and dismissed in each UpdateChexiao callback, including success, error
            // and completion.
            loadingDialog.show();
            UpdateChexiao();
        }

    }
    private void UpdateChexiao(){
        // Argument order is user id, the ship's buy type, the chosen label, the date, the typed
        // number, and the ship id as a string.
        NetWorks.changeShip(userid, ship.getBuyType(), regionText.getText().toString(), yydate,et_phone_reset_phone.getText().toString(),""+ship.getId(),new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastManager.getInstance().showToast(ChexiaoActivity.this, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    int state = jsonObject1.getInt("code");
                    // Code 0 closes the screen and shows the server message; any other code keeps
                    // the screen open and shows the message only.
                    if(state==0){
                        finish();
                        ToastManager.getInstance().showToast(ChexiaoActivity.this, jsonObject1.getString("msg"));
                    }else{
                        ToastManager.getInstance().showToast(ChexiaoActivity.this, jsonObject1.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void getzdlist(String type){
        NetWorks.getDictData( type,new Subscriber<HttpZD>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showToast(ChexiaoActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpZD httpZD) {
                // Non-zero codes are ignored, so any earlier citys stays in place.
                if (httpZD.getCode()==0){
                    cxlist.clear();
                    // The field now refers to the response's list. citys is rebuilt from its
                    // labels in the same order, so citys[i] matches cxlist entry i.
                    cxlist=httpZD.getList();
                    citys=new String[cxlist.size()];
                    for (int i=0;i<cxlist.size();i++){
                        citys[i]=cxlist.get(i).getDictLabel();
                    }
                }
            }
        });
    }
}
