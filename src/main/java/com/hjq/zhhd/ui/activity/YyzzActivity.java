/*
 * Search screen that looks up records by keyword and shows them in a list, with suggested keywords
 * shown above. initView hides the result list and connects the keyboard search action. initData
 * fetches the suggestions, each shown as a tag that runs the same search when tapped. A successful
 * search hides the title area and shows the list; network failures and non-zero result codes leave
 * the screen as it was.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.retrofit.bean.HttpCgbg;
import com.hjq.zhhd.http.retrofit.network.NetWorksgk;
import com.hjq.zhhd.ui.adapter.Yyzzadapter;
import com.hjq.zhhd.ui.bean.cgbg;
import com.hjq.zhhd.widget.ToastManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public final class YyzzActivity extends MyActivity {

    @BindView(R.id.tv_test_hint)
    EditText tv_test_hint;
    @BindView(R.id.mytitle)
    LinearLayout mytitle;
    @BindView(R.id.mylist)
    ListView mylist;
    private Yyzzadapter yyzzadapter;
    @BindView(R.id.search_page_flowlayout)
    TagFlowLayout search_page_flowlayout;
    /**
     * Results of the latest search, replaced rather than merged on each success.
     */
    private List<cgbg> new_list = new ArrayList<>();
    /**
     * Suggested keywords from getRm, shown only in the flow layout.
     */
    private List<cgbg> rm_list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yyzz;
    }

    @Override
    protected void initView() {
        // The list stays hidden until the first successful search.
        mylist.setVisibility(View.GONE);
        yyzzadapter = new Yyzzadapter(this, new_list);
        mylist.setAdapter(yyzzadapter);
        tv_test_hint.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or enter; returning true marks the event as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    ((InputMethodManager) tv_test_hint.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Blank or whitespace-only input only shows a toast; otherwise the trimmed
                    // text is the keyword.
                    if (tv_test_hint.getText().toString().trim().equals("")) {
                        ToastManager.getInstance().showToast(YyzzActivity.this, "不能为空");

                    } else {
                        getShips(tv_test_hint.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        getRm();
    }


    /**
     * Runs a keyword search; errors are ignored, and only result code 0 changes the screen.
     */
    private void getShips(String keyworwd) {
        NetWorksgk.getBussinessInfo(keyworwd, new Subscriber<HttpCgbg>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpCgbg httpCatch) {
                if (httpCatch.getCode() == 0) {

                    mytitle.setVisibility(View.GONE);
                    mylist.setVisibility(View.VISIBLE);
                    // The response list replaces new_list and is handed to the adapter before the
                    // redraw.
                    new_list.clear();
                    new_list = httpCatch.getData();
                    yyzzadapter.setData(new_list);
                    yyzzadapter.notifyDataSetChanged();


                }
            }
        });
    }

    private void getRm() {
        // Fetches suggested keywords with the argument "12"; a failure or non-zero code leaves the
        // flow layout without tags.
        NetWorksgk.getBussinessSearchInfo("12", new Subscriber<HttpCgbg>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpCgbg httpCatch) {
                if (httpCatch.getCode() == 0) {
                    rm_list.clear();
                    rm_list = httpCatch.getData();
                    final LayoutInflater mInflater = LayoutInflater.from(YyzzActivity.this);
                    // Each suggestion is inflated as a TextView that shows its search name.
                    search_page_flowlayout.setAdapter(new TagAdapter<cgbg>(rm_list) {
                        @Override
                        public View getView(FlowLayout parent, int position, cgbg t) {
                            final TextView tv = (TextView) mInflater.inflate(R.layout.activity_rmitem,
                                    search_page_flowlayout, false);
                            tv.setText(t.getSearchName());
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a tag searches with its displayed text, skipping the
                                    // blank check used for typed input.
                                    getShips(tv.getText().toString());
                                }
                            });
                            return tv;
                        }
                    });
                }
            }
        });
    }
}
