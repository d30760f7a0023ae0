/*
 * Builds an editable share message from the reservation passed in the "sharebean" extra. Two
 * buttons copy the text currently in the box to the clipboard and then launch another installed
 * app. The message fields come from the bean and its getHa() object, and the two branches differ
 * only in how the outing time is written. Because the buttons copy the EditText's current content,
 * any edits the user makes are what gets copied.
 */
package com.hjq.zhhd.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.ui.bean.yydate;
import com.hjq.zhhd.ui.utils.ShareCodeUtil;

public final class ShareActivity extends MyActivity {

    @BindView(R.id.shartxt)
    EditText shartxt;
    @BindView(R.id.weixin_share)
    LinearLayout weixin_share;

    @BindView(R.id.weixin_qq)
    LinearLayout weixin_qq;

    private yydate bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        // The caller must put a yydate under "sharebean"; a missing extra leaves bean null and the
        // next line throws.
        bean=(yydate) getIntent().getSerializableExtra("sharebean");
// For buy type "0" the time is the first ten characters of getYyDate() plus the outing start, so
// getYyDate() must be at least ten characters long; any other buy type shows getYyDate() whole.
if(bean.getBuyType().equals("0")){
    // getYyId() must parse as a long or parseLong throws NumberFormatException;
    // ShareCodeUtil.toSerialCode turns that number into the code placed between the two ¥ marks.
    String comText = "马上开船，马上开船，马上开船，赶紧上船\n【开船时间】:" +
            bean.getYyDate().substring(0,10)+" "+bean.getHa().getOutseaStart()+"\n【目的地点】:" +
            bean.getFishsiteAddress()+"\n【参团人数】:" +
            bean.getHa().getAppointNums()+"/"+
            bean.getHa().getRunLimit()+"/"+
            bean.getHa().getCarryingNumber()+"(参团人数/开船最低人数/船舶核载人数)\n【船舶类型】:" +bean.getHa().getNumberPlate()+
            "\n¥"+ ShareCodeUtil.toSerialCode(Long.parseLong(bean.getYyId()))+"¥ " +
            "\n复制这条信息，（￥选择下方分享渠道后，自动生成口令），打开【易海钓APP】即可查看。";
    shartxt.setText(comText);

}else {
    String comText = "马上开船，马上开船，马上开船，赶紧上船\n【开船时间】:" +
            bean.getYyDate()+"\n【目的地点】:" +
            bean.getFishsiteAddress()+"\n【参团人数】:" +
            bean.getHa().getAppointNums()+"/"+
            bean.getHa().getRunLimit()+"/"+
            bean.getHa().getCarryingNumber()+"(参团人数/开船最低人数/船舶核载人数)\n【船舶类型】:" +bean.getHa().getNumberPlate()+
            "\n¥"+ ShareCodeUtil.toSerialCode(Long.parseLong(bean.getYyId()))+"¥ " +
            "\n复制这条信息，（￥选择下方分享渠道后，自动生成口令），打开【易海钓APP】即可查看。";
    shartxt.setText(comText);
}

        weixin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard is filled before startActivity, so the text is ready to paste once
                // the other app takes the foreground.
                MyApplication.copy(ShareActivity.this, shartxt.getText().toString());
                Toast.makeText(ShareActivity.this, "文案已复制,直接粘贴分享即可", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The target is another app's launcher activity, started in its own task the way a
                // home-screen icon would start it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                 startActivity(intent);

            }
        });

        weixin_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try { //打开QQ
                    MyApplication.copy(ShareActivity.this, shartxt.getText().toString());
                    Toast.makeText(ShareActivity.this, "文案已复制,直接粘贴分享即可", Toast.LENGTH_LONG).show();
                    // Any exception from here on, such as the lookup or launch failing when the
                    // package is absent, is caught below and shown as the install-check toast.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ShareActivity.this, "请检查是否安装QQ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
