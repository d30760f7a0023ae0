/*
 * Plays a Lottie splash animation, then decides where to go once it ends by reading the stored
 * "firstlogin" config value. When that value is "0", a non-cancelable, dimmed, full-width dialog
 * shows the privacy text. Otherwise the app goes straight to HomeActivity. In the dialog, the
 * cancel button closes this screen and the agree button opens GuideActivity. Both buttons rely on
 * the shared dialog field that startDialog assigns.
 */
package com.hjq.zhhd.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;

public final class SplashActivity extends MyActivity {
    @BindView(R.id.iv_splash_lottie)
    LottieAnimationView mLottieView;

    @BindView(R.id.tv_splash_debug)
    View mDebugView;

    /**
     * Set only in startDialog, and both button handlers cancel it, so those handlers can only fire
     * after it has been assigned.
     */
    private AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // Navigation is decided in the end callback, not in initView itself, so the splash
        // animation always finishes before anything else appears.
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                    // "0" is also the fallback when the key is absent, so a fresh install with
                    // nothing stored takes the dialog branch.
                    String firstlogin = SharePreferenceUtils.getInstance(SplashActivity.this).readConfig("firstlogin","0");
                    if (firstlogin.equals("0")) {
                        startDialog();
                    } else {
                        startActivity(HomeActivity.class);
                        // Finishing the splash means pressing back on the home screen does not
                        // return here.
                        finish();
                    }
            }
        });
    }

    @Override
    protected void initData() {
        // INVISIBLE hides the debug label but keeps its layout space, so the splash layout does
        // not shift.
        mDebugView.setVisibility(View.INVISIBLE);
    }

    @Override
    public ImmersionBar createStatusBarConfig() {
        // Extends the base bar config so the animation fills the screen with no status bar and a
        // see-through navigation bar.
        return super.createStatusBarConfig()
                // 全屏显示
                .fullScreen(true)
                // 隐藏状态栏
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                // 导航栏透明
                .transparentNavigationBar();
    }

    /**
     * Left empty so back does nothing while the splash or the privacy dialog is up; leaving
     * happens only through the dialog's buttons or the navigation above.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public boolean isSwipeEnable() {
        // Reports swipe as disabled for this screen, another way out that the splash refuses.
        return false;
    }
    private void startDialog(){
        dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is configured, and setContentView below then
        // replaces the default content of the visible window.
        dialog.show();
        // Not cancelable, so back presses and outside touches cannot dismiss it; the user must
        // choose cancel or agree.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if(window!=null){
            window.setContentView(R.layout.activity_yinsi);
            window.setGravity(Gravity.CENTER);
            //去掉Dialog默认样式
            window.setBackgroundDrawable(new ColorDrawable());
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone; with
            // dimAmount 0.5 the activity behind is half darkened.
            lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount=0.5f;
            window.setAttributes(lp);
            // These lookups run after setContentView, so they resolve against the activity_yinsi
            // layout.
            TextView tv_text = window.findViewById(R.id.tv_1);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_ok = window.findViewById(R.id.tv_agree);
            tv_cancel.setOnClickListener(view -> startFinish());
            tv_ok.setOnClickListener(view -> enterApp());
            // Full privacy and usage text, set below into the tv_1 view of the dialog.
            String msg ="    感谢您下载使用易海钓APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户隐私政策协议》内的所有条款,\n" +
                    "您在使用本软件时我们可能会收集和使用您的相关信息，我们希望通过本协议声明向您说明，在使用我们服务时，我们如何收集、使用、存储、分享、和保护这些信息。\n" +
                    "我们获取收集您的信息（包括您主动提供的信息）用以向您提供服务，优化我们的产品、保证我们的产品正常运行。以及保障您的账号安全\n" +
                    "本软件使用这些信息仅用于提高服务。不会提供给其他公司，不会用做其他用途！\n" +
                    "我们收集 用户直接或通过各类方式使用本软件服务和数据的行为，都将被视作已无条件接受本声明所涉全部内容；若用户对本声明的任何条款有异议，请停止使用本软件所提供的全部服务。\n" +
                    "我们希望通过本协议向您说明收集您的个人信息的目的及其用途，并且保证我们遵守适用的相关法律、法规及其他规范性文件。您有权自行选择是否提供该信息，但多数情况下，如果您不提供，我们可能无法向您提供相应的服务，也无法回应您遇到的问题。\n" +
                    "隐私政策权限收集说明\n" +
                    "本软件涉及的隐私包括：\n" +
                    "1. 允许应用读取存储卡上的照片、媒体内容和文件。 使用说明：\n" +
                    "（1）当我们在使用本软件的渔乐模块时，会用到这个权限，把本软件的信息存储在本地可供用户查看\n" +
                    "    1.本软件尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本软件会按照本隐私权政策的规定使用和披露您的个人信息。但本软件将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本软件不会将这些信息对外披露或向第三方提供。\n" +
                    "    2.在您使用本软件网络服务，本软件自动接收并记录的您的手机上的信息，包括但不限于您的健康数据、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n" +
                    "    3.本软件不会将您的任何信息披露给不受信任的第三方.\n" +
                    "    4.在如下情况下，信息提醒器将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n" +
                    "    一、经您事先同意，向第三方披露；\n" +
                    "    二、为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n" +
                    "    三、根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                    "    5.在使用信息提醒器网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，请立即联系客服采取相应措施。\n" +
                    "    6.用户在使用本服务时须遵守法律法规，不得利用本服务从事违法违规行为，包括但不限于：\n" +
                    "\n" +
                    "（1）发布、传送、传播、储存危害国家安全统一、破坏社会稳定、违反公序良俗、侮辱、诽谤、淫秽、暴力以及任何违反国家法律法规的内容；\n" +
                    "\n" +
                    "（2）发布、传送、传播、储存侵害他人知识产权、商业秘密等合法权益的内容；\n" +
                    "\n" +
                    "（3）恶意虚构事实、隐瞒真相以误导、欺骗他人；\n" +
                    "\n" +
                    "（4）发布、传送、传播广告信息及垃圾信息；\n" +
                    "\n" +
                    "（5）其他法律法规禁止的行为。\n" +
                    "\n" +
                    "    7.用户不得利用本服务进行任何有损本公司及其关联企业之权利、利益及商誉，或其他用户合法权利之行为。\n" +
                    "\n" +
                    "    8.用户不得基于本服务从事制作、使用、传播“私服”、“外挂”等侵害本公司合法权益的行为。如有违反，本公司将依据中国现行法律法规及本公司的相关规定予以处理。\n" +
                    "\n" +
                    "    9.虚拟财产转移服务外，用户不得通过任何方式直接或变相进行游戏账号、游戏币、游戏道具等虚拟财产的转移。\n" +
                    "\n" +
                    "    10.用户不得从事任何利用本公司平台系统漏洞进行有损其他用户、本公司或互联网安全的行为。\n" +
                    "\n" +
                    "    11.用户知悉并确认，本公司通过公告、邮件、短信、账户通知以及用户在账户中登记的即时通讯工具等方式，向用户发出关于本服务的通知、规则、提示等信息，均为有效通知。该等信息一经公布或发布，即视为已送达至用户。\n" +
                    "    12.本公司在本服务中可能提供与其他互联网之网站站点或资源的链接，本公司对存在或源于此类网站站点或资源的任何内容、广告、产品或其他资料不予保证或负责；如该链接所载的内容或搜索引擎所提供之链接的内容侵犯用户权利，本公司声明与上述内容无关，且不承担除法律有明确规定外的责任\n" +
                    "    13.我们对您的个人信息的收集/保存/保护等规则条款，以及您的用户权利等条款; \n" +
                    "    14.约定我们的限制责任、免责条款; \n" +
                    "如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。\n" +
                    "    您点击\"同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。\n" +
                    "    如您同意以上协议内容，请点击\"同意并继续”，开始使用我们的产品和服务!";
            tv_text.setText(msg);
       }
    }
    private void startFinish(){
        // Declining dismisses the dialog and closes the splash without starting any other screen.
        dialog.cancel();
        finish();
    }
    private void enterApp(){
       // Agreeing dismisses the dialog and opens GuideActivity; finishing here keeps the splash
       // out of the back stack.
       dialog.cancel();
        startActivity(GuideActivity.class);
        finish();
    }

}
