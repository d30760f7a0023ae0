/*
 * Hosts a four-tab pager of content fragments and a title-bar action for posting new content. The
 * right title-bar view sends signed-out users to LoginActivity, checks the camera permission and
 * opens a chooser whose picks launch PhotoActivity with a request code for each kind. On
 * RESULT_OK, onActivityResult refreshes the matching fragment, which is why lookFragment and
 * lookjFragment are kept as fields. Back presses and onDestroy also go through VideoFragment's
 * static smallVideoHelper to leave full screen and release players.
 */
package com.hjq.zhhd.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.ui.adapter.BasePagerAdapter;
import com.hjq.zhhd.ui.fragment.DSPFragment;
import com.hjq.zhhd.ui.fragment.LookFragment;
import com.hjq.zhhd.ui.fragment.LookJFragment;
import com.hjq.zhhd.ui.fragment.VideoFragment;
import com.hjq.zhhd.ui.fragment.ZBFragment;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.FXAlertDialog;
import com.hjq.zhhd.widget.ToastManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

/**
 *     渔获爆料界面
 */
public final class LookActivity extends MyActivity {

    @BindView(R.id.xiangji)
    TitleBar xiangji;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Kept so onActivityResult can call updateDate on the same instances the pager shows.
     */
    private LookFragment lookFragment;
    private LookJFragment lookjFragment;
    /**
     * Read once in initView from preferences; the default "0" stands for no signed-in user.
     */
    private String userid;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_look;
    }

    @Override
    protected void initView() {
        userid = SharePreferenceUtils.getInstance(getActivity()).readConfig("userid", "0");
        // Created before initFragmentList, which places them in the first two tabs.
        lookFragment = new LookFragment();
        lookjFragment = new LookJFragment();
        initFragmentList();
        xiangji.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users go to login instead of posting.
                if (userid.equals("0")){
                    startActivity(LoginActivity.class);
                    return;
                }
                PackageManager pkgManger = getActivity().getPackageManager();
                // Checks the camera permission by the app's package name through PackageManager.
                int permission = pkgManger.checkPermission(Manifest.permission.CAMERA,"com.hjq.zhhd");
                if(permission == PackageManager.PERMISSION_GRANTED){
                    showPhotoDialog();
                } else {
                    ToastManager.getInstance().showToast(LookActivity.this,"对不起,您没有获取照片的权限，请打开手机相关权限");
                    // Runtime requests exist only from API 23 on; the chooser is not opened here
                    // after the request, so the user taps again once access is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }

                }

            }
        });
    }

    @Override
    protected void initData() {

    }
    private void initFragmentList() {

        // Titles and fragments are added in matching order, so index 0 pairs the first title with
        // lookFragment and index 1 the second with lookjFragment.
        ArrayList<String> mTitleList = new ArrayList<>();
        ArrayList<Fragment> mFragments = new ArrayList<>();

        // 初始化一些参数
        mTitleList.add("鱼获");
        mTitleList.add("技巧");
        mTitleList.add("短视频");
        mTitleList.add("直播");

        // 给变量赋值
        mFragments.add(lookFragment);
        mFragments.add(lookjFragment);
        mFragments.add(new DSPFragment());
        mFragments.add(new ZBFragment());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // 创建 FragmentPagerAdapter 对象
        BasePagerAdapter myAdapter = new BasePagerAdapter(supportFragmentManager, mFragments, mTitleList);
        vpContent.setAdapter(myAdapter);

        // 设置与 ViewPager 进行关联
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The limit equals the page count, 4, so every page stays alive off-screen and switching
        // tabs does not rebuild fragments.
        vpContent.setOffscreenPageLimit(mTitleList.size());
        //设置tab选项卡字体颜色
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.redTab));
        //设置指示器高度和颜色
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.redTab));
    }
    private void showPhotoDialog() {
        List<String> items = new ArrayList<>();
        items.add("鱼获");
        items.add("技巧");

        // Two items, so position is 0 or 1; each opens PhotoActivity with hdtype 1 or 2 and its
        // own request code.
        FXAlertDialog fxAlertDialog = new FXAlertDialog(getActivity(), null, items);
        fxAlertDialog.init(new FXAlertDialog.OnItemClickListner() {
            @Override
            public void onClick(int position) {
                switch (position) {

                    case 0:
                        Intent intent = new Intent(getActivity(), com.hjq.zhhd.ui.video.PhotoActivity.class);
                        intent.putExtra("hdtype",1);
                        // Request code 100 ties a successful post back to lookFragment in
                        // onActivityResult; 101 does the same for lookjFragment.
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(), com.hjq.zhhd.ui.video.PhotoActivity.class);
                        intent1.putExtra("hdtype",2);
                        startActivityForResult(intent1, 101);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(), com.hjq.zhhd.ui.video.VideoActivity.class);
                        startActivityForResult(intent2, 102);
                        break;
                    default:
                        break;
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        // When the helper uses Back to leave full-screen video, the activity stays open.
        if (VideoFragment.smallVideoHelper != null && VideoFragment.smallVideoHelper.backFromFull()) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static helper is used only when VideoFragment has set it, and then the shared
        // players are released too.
        if (VideoFragment.smallVideoHelper != null) {
            VideoFragment.smallVideoHelper.releaseVideoPlayer();
            GSYVideoManager.releaseAllVideos();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK refreshes a list; a cancelled post leaves it unchanged, and 102 refreshes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                   lookFragment.updateDate();
                    break;
                case 101:
                   lookjFragment.updateDate();
                    break;
                case 102:
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
