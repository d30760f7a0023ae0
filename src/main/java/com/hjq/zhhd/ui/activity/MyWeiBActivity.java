/*
 * Shows one member's profile and posts: avatar and name come from the intent, follow and fan
 * counts from getInfo, and posts from GetMyWeiBoList in pages of 30. The viewer's id from
 * preferences and the member id from the intent go with each request, and the follow button is
 * hidden when the two are equal. updateDate loads page 1 and replaces the list, while getMoreDate
 * advances pageNo and appends. flag stores the server's last-page answer and stops further
 * load-more requests. The follow button's text comes from the first post's isFavor and is updated
 * again from the code Isguanzhu returns after a tap.
 */
package com.hjq.zhhd.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpWeiBo;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.MyWeiBoadapter;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.MyListViewFill;
import com.hjq.zhhd.widget.ToastManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public final class MyWeiBActivity extends MyActivity implements StatusAction, OnRefreshLoadMoreListener {
    @BindView(R.id.myimg)
    ImageView myimg;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.guanzhutext)
    TextView guanzhutext;
    @BindView(R.id.fensitext)
    TextView fensitext;
    @BindView(R.id.dizhi)
    TextView dizhi;
    @BindView(R.id.mylist)
    MyListViewFill mylist;
    @BindView(R.id.srl_joke)
    SmartRefreshLayout srlJoke;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.quan)
    TitleBar titleBar;
    /**
     * Stored as a string and parsed with Integer.parseInt on each request; the default "0" parses
     * to 0.
     */
    private String userid;
    /**
     * Read from the intent extra named "userid", default 0; this is the member whose posts and
     * counts are shown.
     */
    private int memberId;
    private List<WeiBo> list = new ArrayList<>();
    //当前页码
    private int pageNo = 1;
    //分页大小
    private int pageSize = 30;
    /**
     * True once the server reports the last page; onLoadMore then only shows a toast and ends the
     * load.
     */
    private boolean flag = false;
    private String username;
    private String userpic;
    private MyWeiBoadapter weiBoadapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_myweib;
    }
    int index=0;
    int lastItem;
    @Override
    protected void initView() {
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");

        memberId = getIntent().getIntExtra("userid", 0);

        username = getIntent().getStringExtra("username");
        userpic=getIntent().getStringExtra("userpic");
        mylist.setFocusable(false);

        // The adapter starts with the field's list; updateDate later hands it a new list through
        // setData.
        weiBoadapter = new MyWeiBoadapter(this, list, "" + userid,1);
        mylist.setAdapter(weiBoadapter);
        // Returning true consumes every touch on the list, so each touch only hides the comment
        // input and the list does not handle the event itself.
        mylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weiBoadapter.hideCommentEditText();
                return true;
            }
        });
        if(userpic!=null && userpic.contains("http")) {
            Glide.with(getActivity()).load(userpic).into(myimg);
        } else {
            Glide.with(getActivity()).load("" + userpic).into(myimg);
        }

        nickname.setText(username);

        // Compares the intent's member id with the viewer's own id, e.g. both 42 hides the follow
        // button on one's own page.
        if(memberId ==Integer.parseInt(userid))
        {
            money.setVisibility(View.GONE);
        }
        else
        {
            money.setVisibility(View.VISIBLE);
        }
        money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the shown member's id and then the viewer's id; returned code "1" shows
                // "取消关注", "0" shows "+ 关注", and any other code shows the server's message.
                NetWorks.Isguanzhu(memberId, Integer.parseInt(userid), new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        try {
                            JSONObject obj = new JSONObject(jsonObject.toString());
                            if (obj.getString("code").equals("1")) {
                                money.setText("取消关注");
                            }
                            else if (obj.getString("code").equals("0")) {
                                money.setText("+ 关注");
                            }
                            else {
                                ToastManager.getInstance().showToast(MyWeiBActivity.this,obj.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        myimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // 设置下拉刷新和加载更多的监听器
        srlJoke.setOnRefreshLoadMoreListener(this);
    }
    @Override
    protected void initData() {
        // autoRefresh starts the refresh header, and updateDate and getData are also called
        // directly so the first page and the counts are requested at once.
        srlJoke.autoRefresh();
        updateDate();
        getData();
    }
    @Override
    public HintLayout getHintLayout() {
        return null;
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Waits one second before checking flag, so a load past the last page still shows the
        // loading footer briefly.
        postDelayed(() -> {
            if (flag) {
                toast("没有更多数据");
                srlJoke.finishLoadMore();
            } else {
                getMoreDate();
            }
        }, 1000);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> updateDate(), 1000);
    }
    /**
     * 更新数据
     */
    public void updateDate() {
        // Resetting to 1 makes the next load-more ask for page 2.
        pageNo = 1;
        // The adapter keeps showing its old rows until onNext passes it the server's list.
        list = new ArrayList<>();
        NetWorks.GetMyWeiBoList(Integer.parseInt(userid), memberId, pageNo, pageSize, new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {
                srlJoke.finishRefresh();
            }

            @Override
            public void onError(Throwable e) {
                srlJoke.finishRefresh();
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }

            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                // For this API, code "3" means success.
                if (httpWeiBo.getCode().equals("3")) {
                    list = httpWeiBo.getData();
                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();
                    flag = httpWeiBo.isLastPage();
                    if (!list.isEmpty()) {
                        // The follow state is taken from the first post: isFavor 0 shows "+ 关注",
                        // any other value shows "取消关注"; an empty page leaves the text unchanged.
                        if(list.get(0).getIsFavor()==0)
                        {
                            money.setText( "+ 关注");
                        }
                        else
                        {
                            money.setText( "取消关注");
                        }
                    }
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpWeiBo.getMsg());
                }
            }
        });
    }
    private void getMoreDate()
    {
        //当前页码
        pageNo++;
        // pageNo was incremented above, e.g. from 1 to 2; onError steps it back so a retry asks
        // for the same page.
        NetWorks.GetMyWeiBoList(Integer.parseInt(userid), memberId, pageNo, pageSize, new Subscriber<HttpWeiBo>() {
            @Override
            public void onCompleted() {
                srlJoke.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                srlJoke.finishLoadMore();
                // 页码回退，下次重新加载这一页
                pageNo--;
                ToastManager.getInstance().showToast(getActivity(), "加载失败，请检查网络");
            }
            @Override
            public void onNext(HttpWeiBo httpWeiBo) {
                if (httpWeiBo.getCode().equals("3")) {
                    List<WeiBo> newlist = httpWeiBo.getData();
                    // Appends to the list that updateDate gave the adapter, so rows from page 1
                    // stay in front.
                    list.addAll(newlist);
                    weiBoadapter.setData(list);
                    weiBoadapter.notifyDataSetChanged();
                    flag = httpWeiBo.isLastPage();
                } else {
                    ToastManager.getInstance().showToast(getActivity(), httpWeiBo.getMsg());
                }

            }
        });

    }
    private void getData() {
        NetWorks.getInfo(memberId,new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj = new JSONObject(jsonObject.toString());
                    if (obj.getString("code").equals("3")) {
                        // The data field is read as text and parsed again to reach myFavorCount
                        // and myFansCount.
                        JSONObject object=new JSONObject(obj.getString("data"));
                        guanzhutext.setText(""+object.getInt("myFavorCount"));
                        fensitext.setText(""+object.getInt("myFansCount"));
                    } else {
                        ToastManager.getInstance().showToast(getActivity(), obj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
