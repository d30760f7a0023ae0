/*
 * Shows the user's posts, fetched page by page from NetWorks.GetLook with hdtype "3", and shows
 * the stored avatar and name above them. initView builds the adapter over the shared list field
 * and wires the clicks. initData starts the first load. updateDate resets to page 1 and replaces
 * the list, while getMoreDate advances pageNo and appends to it. Both the refresh and load-more
 * callbacks wait 1000 ms before doing anything. A RESULT_OK return from request 103 (the camera
 * page opened from the title bar's right view) reloads page 1.
 */
package com.hjq.zhhd.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBo;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.LoginActivity;
import com.hjq.zhhd.ui.activity.MyWeiBActivity;
import com.hjq.zhhd.ui.adapter.WeiBoadapter;
import com.hjq.zhhd.ui.bean.news;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.ui.video.PhotoActivity;
import com.hjq.zhhd.ui.video.VideoActivity;
import com.hjq.zhhd.widget.FXAlertDialog;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Shows the user's posts in a pull-to-refresh list with the user's avatar and name on top. lastPage
 * holds the last response's isLastPage and makes load-more stop.
 */
public final class MessageFragment extends MyFragment<HomeActivity>
        implements StatusAction, OnRefreshLoadMoreListener {
    @BindView(R.id.myimg)
    ImageView myimg;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.quan)
    TitleBar titleBar;
    @BindView(R.id.mylist)
    MyListViewFill mylist;
    @BindView(R.id.srl_joke)
    SmartRefreshLayout srlJoke;

    int lastItem;
    /**
     * The adapter reads this list, but updateDate replaces the object, so every change is followed
     * by setData and notifyDataSetChanged.
     */
    private List<WeiBo> list = new ArrayList<>();
    private WeiBoadapter weiBoadapter;
    /**
     * Read only in initView with default "0". It goes into every request and is parsed as an int
     * for MyWeiBActivity.
     */
    private String userid;
    /**
     * The number of the most recently requested page. It goes back one only when a load-more
     * request errors.
     */
    private int pageNo = 1;
    private boolean lastPage = false;
    int index = 0;
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_b;
    }

    @Override
    protected void initView() {
        // A userid stored after this runs is not picked up, because nothing else reads the
        // preference into this field.
        userid = SharePreferenceUtils.getInstance(getActivity()).readConfig("userid", "0");
        mylist.setFocusable(false);
        weiBoadapter = new WeiBoadapter(getActivity(), list, userid, 0);
        mylist.setAdapter(weiBoadapter);
        // Returning true consumes each touch, so the list's own touch handling does not run; a
        // touch only hides the adapter's comment input.
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weiBoadapter.hideCommentEditText();
                return true;
            }
        });
        myimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyWeiBActivity opens only when startToLogin returns false.
                if (!MyApplication.startToLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), MyWeiBActivity.class);
                    // parseInt throws NumberFormatException if the stored userid is not numeric;
                    // the default "0" parses to 0.
                    intent.putExtra("userid",Integer.parseInt(userid));
                    intent.putExtra("username", SharePreferenceUtils.getInstance(getActivity()).readConfig("name", "海钓达人"));
                    intent.putExtra("userpic",SharePreferenceUtils.getInstance(getActivity()).readConfig("userpic", ""));
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            }
        });
        srlJoke.setOnRefreshLoadMoreListener(this);
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When startToLogin returns true, this also starts LoginActivity and does nothing
                // else.
                if (MyApplication.startToLogin(getActivity())) {
                    startActivity(LoginActivity.class);
                    return;
                }
                PackageManager pm = getActivity().getPackageManager();
                // Only CAMERA is checked, and only for the fixed package name given, even though
                // the request below also asks for storage.
                boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", "com.hjq.zhhd"));
                if (permission) {
                    Intent intent = new Intent(getActivity(), PhotoActivity.class);
                    intent.putExtra("hdtype", 3);
                    // Request code 103 is the one onActivityResult answers with updateDate. hdtype
                    // 3 matches the "3" sent to GetLook.
                    startActivityForResult(intent, 103);
                } else {
                    ToastManager.getInstance().showToast(getContext(),"对不起,您没有获取照片的权限，请打开手机相关权限");
                    // Below Android M the user only sees the toast, because no runtime request is
                    // made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which calls updateDate again after its 1000 ms delay, so
        // page 1 is requested twice at start.
        srlJoke.autoRefresh();
        updateDate();
    }

    @Override
    @SingleClick
    public void onClick(View v) {
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class returns.
        return !super.isStatusBarEnabled();
    }

    private List<news> analogData() {
        return null;
    }


    //加载监听
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once a response has set lastPage, the footer is finished after the delay without a
        // request.
        postDelayed(() -> {
            if (lastPage) {
                srlJoke.finishLoadMore();
            } else {
                getMoreDate();
            }
        }, 1000);
    }

    //刷新监听
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh animation is finished by updateDate's subscriber, not here.
        postDelayed(() -> {
            updateDate();
        }, 1000);
    }


    @Override
    public HintLayout getHintLayout() {
        return null;
    }

    //刷新
    public void updateDate() {
        //刷新头部
        String userpic=SharePreferenceUtils.getInstance(getActivity()).readConfig("userpic", "");
        // Both branches hand Glide the same text; in the else branch, concatenation turns a null
        // into the string "null". A failed or empty load shows em_default_face.
        if (userpic!=null&&userpic.contains("http")){
            Glide.with(getActivity()).load(userpic).placeholder(R.drawable.em_default_face).error(R.drawable.em_default_face).into(myimg);
        }else {
            Glide.with(getActivity()).load(""+userpic).placeholder(R.drawable.em_default_face).error(R.drawable.em_default_face).into(myimg);
        }
        nickname.setText(SharePreferenceUtils.getInstance(getActivity()).readConfig("name", "未登录"));
        //刷新列表
        pageNo = 1;
        // list stays the adapter's list until onNext installs page 1, so a load-more before that
        // (or after a failed refresh) appends below the rows shown.
        // This always asks for page 1, matching pageNo = 1. Later pages come from getMoreDate
        // with the same hdtype.
        NetWorks.GetLook(userid,"1","3", new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {
                // onCompleted and onError both end the refresh, so the header stops whether or not
                // the request succeeds.
                srlJoke.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                srlJoke.finishRefresh();
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                // The code is compared as the string "0". Any other code shows the server's msg
                // and leaves list and lastPage as they were.
                if (httpWeiBo.getCode().equals("0")) {
                    // The response's list becomes the field, so later appends in getMoreDate go
                    // into this object.
                    list = httpWeiBo.getData();
                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();
                    lastPage = httpWeiBo.isLastPage();
                } else {
                    ToastManager.getInstance().showToast(getActivity(),httpWeiBo.getMsg());
                }
            }
        });
    }

    //分页
    private void getMoreDate() {
        // pageNo advances before the request and goes back when it fails. Only updateDate resets
        // it.
        pageNo++;
        NetWorks.GetLook(userid, "" + pageNo, "3", new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {
                srlJoke.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                srlJoke.finishLoadMore();
                // Undoing the increment makes the next load-more ask for the same page again. For
                // example, pageNo goes from 2 to 3, the request fails, pageNo returns to 2, and
                // the retry asks for 3 again.
                pageNo--;
                toast("加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                if (httpWeiBo.getCode().equals("0")) {
                    // With code "0" the rows are appended. With another code pageNo stays
                    // advanced, so the next load-more asks for the following page.
                    list.addAll(httpWeiBo.getData());
                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();
                    lastPage = httpWeiBo.isLastPage();
                } else {
                    ToastManager.getInstance().showToast(getActivity(),httpWeiBo.getMsg());
                }
            }
        });
    }

    private void showPhotoDialog() {
        List<String> items = new ArrayList<>();
        items.add("海钓微博");
        items.add("海钓视频");
        FXAlertDialog fxAlertDialog = new FXAlertDialog(getActivity(), null, items);
        fxAlertDialog.init(new FXAlertDialog.OnItemClickListner() {
            @Override
            public void onClick(int position) {
                // Positions follow the order of items: 0 opens PhotoActivity and 1 opens
                // VideoActivity. Both use request code 100, which onActivityResult does not act
                // on.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(getContext(), PhotoActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    case 1:
                        Intent intentv = new Intent(getContext(), VideoActivity.class);
                        startActivityForResult(intentv, 100);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with code 103 reloads. super runs for every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                updateDate();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
