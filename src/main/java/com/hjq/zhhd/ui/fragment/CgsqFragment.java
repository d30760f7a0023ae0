/*
 * Lists the user's application records, fetched from the network using the phone number stored in
 * preferences. The list reloads on every onResume and on pull-to-refresh; load-more does nothing.
 * A tap on a record opens a dialog chosen by its status string: "1" gives the approved dialog with
 * two next steps, "3" gives the rejection dialog with the reviewer's text, and any other status
 * does nothing. The dialogs lead on to CgsqActivity or FishUpActivity.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SwitchButton;
import com.hjq.zhhd.R;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpCgbg;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
import com.hjq.zhhd.ui.activity.CgsqActivity;
import com.hjq.zhhd.ui.activity.FishUpActivity;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.adapter.MyCgbgadapter;
import com.hjq.zhhd.ui.bean.cgbg;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.MyListViewFill;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 *    desc   : 申请记录列表
 */
public final class CgsqFragment extends MyFragment<HomeActivity>
implements SwitchButton.OnCheckedChangeListener, OnRefreshLoadMoreListener{
    @BindView(R.id.diaolist)
    MyListViewFill diaolist;

    private MyCgbgadapter dCadapter;
    private String phone;

    private boolean flag=false;
    private List<cgbg> dc_list=new ArrayList<>();
    private int pageNum = 1;
    private String pagesize="20";
    private SmartRefreshLayout mRefreshLayout;

    public static CgsqFragment newInstance() {
        return new CgsqFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mydcframent;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.smartRefreshLayout_home);
        // If no phone is stored, "0" is used and the query goes out with that value.
        phone=SharePreferenceUtils.getInstance(getContext()).readConfig("phone","0");

        /*
         * 刷新的监听事件
         */
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The adapter gets the fragment's loadingDialog as well as the list.
        dCadapter=new MyCgbgadapter(getActivity(),dc_list,loadingDialog);
        diaolist.setAdapter(dCadapter);
        diaolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status picks the dialog: "1" opens successYY with the whole list and the
                // position, "3" opens falseYY with the approval text, and any other value does
                // nothing.
                String state=dc_list.get(position).getStatus();
                if(state.equals("1")){



                    successYY(dc_list,position);
                }
                if(state.equals("3")){

                    falseYY(dc_list.get(position).getApprovalContent());
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the fragment, so records changed in the opened activities show
        // up when the user comes back.
        updateDate();

    }
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        // Only echoes the switch state in a toast.
        toast(isChecked);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        updateDate();
        // Closes the indicator straight after the request is sent, not when the response arrives.
        mRefreshLayout.finishRefresh();
    }

    //每次进入页面都会刷新数据
    private void updateDate(){
        // A failure keeps the list as it was and says so.
        NetWorksgk.getFishingPortInfo(phone, new Subscriber<HttpCgbg>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpCgbg httpCgbg) {
                // Only code 0 replaces the records; any other code leaves the current list on
                // screen with no message.
                if(httpCgbg.getCode()==0){
                    dc_list.clear();
                    // The field now points to the response list, so later taps in the item
                    // listener read the new records.
                    dc_list=httpCgbg.getData();
                    dCadapter.setData(dc_list);
                    dCadapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Shows the rejection reason. Reapply opens CgsqActivity with no extras, so it starts a new
     * application; cancel just closes the dialog.
     */
    private void falseYY(String yy){
        new MessageDialog.Builder(getContext())
                .setTitle("审核不通过！")
                .setMessage(yy)
                // 确定按钮文本
                .setConfirm("重新申请")
                // 取消按钮文本
                .setCancel("取消申请")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        //重新申请添加数据
                        Intent intent=new Intent(getContext(),CgsqActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * The approved dialog offers two routes. Confirm opens the catch upload with style 1. Cancel
     * opens the port-entry report for the tapped record.
     */
    private void successYY(List<cgbg> dc_list, int postion){
        new MessageDialog.Builder(getContext())
                .setTitle("审核通过！")
                .setMessage("请选择你的操作")
                // 确定按钮文本
                .setConfirm("渔获上传")
                // 取消按钮文本
                .setCancel("进港报告")
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // FishUpActivity opens only when startToLogin returns false, and the
                        // dialog closes in either case.
                        if(!MyApplication.startToLogin(getContext())){
                            Intent intent=new Intent(getContext(), FishUpActivity.class);
                            intent.putExtra("style",1);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        //跳转到进港报告页面
                        Intent intent=new Intent(getContext(),CgsqActivity.class);
                        // The tapped record is passed as a Serializable extra under "bean". Style
                        // 1 tells CgsqActivity to open the report form rather than the blank one
                        // the reapply button gets.
                        intent.putExtra("bean",(Serializable) dc_list.get(postion));
                        intent.putExtra("style",1);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
