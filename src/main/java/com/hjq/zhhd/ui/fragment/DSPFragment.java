/*
 * Shows a fixed grid of six sample entries, built in code, through Dspadapter. initView creates
 * the adapter on the shared goods_list and must run before initData. initData then adds the
 * entries, refreshes the adapter and registers the grid's item listener. Tapping any entry opens
 * ViewPagerLayoutManagerActivity with no extras. The entries are not fetched from anywhere.
 */
package com.hjq.zhhd.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.hjq.zhhd.R;
import com.hjq.zhhd.action.StatusAction;
import com.hjq.zhhd.aop.SingleClick;
import com.hjq.zhhd.common.MyFragment;
import com.hjq.zhhd.ui.activity.HomeActivity;
import com.hjq.zhhd.ui.activity.ViewPagerLayoutManagerActivity;
import com.hjq.zhhd.ui.adapter.Dspadapter;
import com.hjq.zhhd.ui.bean.goods;
import com.hjq.zhhd.widget.HintLayout;
import com.hjq.zhhd.widget.QGridView;

import java.util.ArrayList;

/**
 *    desc   : 列表演示
 */
public final class DSPFragment extends MyFragment<HomeActivity> implements StatusAction {

    @BindView(R.id.goods_gridview)
    QGridView goods_gridview;
    private Dspadapter zbadapter;
    private ArrayList<goods> goods_list=new ArrayList<>();

    public static DSPFragment newInstance() {
        return new DSPFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_zhibo;
    }

    @Override
    protected void initView() {

        // The adapter and initData share this list, and initData appends to it in place.
        zbadapter=new Dspadapter(getActivity(),goods_list);
        goods_gridview.setAdapter(zbadapter);

    }



    @Override
    protected void initData() {
        // Each entry sets four text fields: the image URL, a tag line, a name and an amount. The
        // amount is display text only, for example "10万".
        goods g=new goods();
        g.setGoodsimg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590471765848&di=3f89942d418c544a903248f9cd50a684&imgtype=0&src=http%3A%2F%2Fdpic.tiankong.com%2Fbw%2F8k%2FQJ6578276246.jpg");
        g.setGoodsbq("老鬼亚湾海钓");
        g.setGoodsname("钓鱼老鬼");
        g.setGoodsmoney("10万");
        goods_list.add(g);

        goods g1=new goods();
        g1.setGoodsimg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590471704026&di=ea4368d5d2ffc407613db2848b6048bc&imgtype=0&src=http%3A%2F%2Fdpic.tiankong.com%2Fuj%2Fc0%2FQJ8595709861.jpg");
        g1.setGoodsbq("碰碰车海钓");
        g1.setGoodsname("碰碰车");
        g1.setGoodsmoney("5万");
        goods_list.add(g1);

        goods g2=new goods();
        g2.setGoodsimg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590471704026&di=05fb46f873da4d2935feff2d5a729e56&imgtype=0&src=http%3A%2F%2Fimg.pconline.com.cn%2Fimages%2Fupload%2Fupc%2Ftx%2Fphotoblog%2F1212%2F09%2Fc2%2F16458259_16458259_1355017082781_mthumb.jpg");
        g2.setGoodsbq("海钓");
        g2.setGoodsname("海钓人");
        g2.setGoodsmoney("8万");
        goods_list.add(g2);

        goods g3=new goods();
        g3.setGoodsimg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1586771991672&di=44599e25d794e1c256ea2f5c95902545&imgtype=0&src=http%3A%2F%2Fm.tuniucdn.com%2Ffb2%2Ft1%2FG1%2FM00%2FB3%2F1B%2FCii-U1jR4mmIf7AiAAuFG40iSO0AAJBjADdumIAC4Uz424_w640_h480_c1_t0.jpg");
        g3.setGoodsbq("游艇海钓");
        g3.setGoodsname("资深海钓人");
        g3.setGoodsmoney("18万");
        goods_list.add(g3);

        goods g4=new goods();
        g4.setGoodsimg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590471704025&di=c64cca33826cc472e3debddfd6c08069&imgtype=0&src=http%3A%2F%2Fdpic.tiankong.com%2Fhu%2F3e%2FQJ8833015977.jpg");
        g4.setGoodsbq("海钓走起");
        g4.setGoodsname("厦门大大");
        g4.setGoodsmoney("13万");
        goods_list.add(g4);

        goods g5=new goods();
        g5.setGoodsimg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1586771991669&di=d0a101563ffb2db13f08b02ea3bacbd8&imgtype=0&src=http%3A%2F%2Fimgs.soufunimg.com%2Fnews%2F2018_05%2F18%2F1526637178969.jpg");
        g5.setGoodsbq("夕阳海钓");
        g5.setGoodsname("老余人");
        g5.setGoodsmoney("6万");
        goods_list.add(g5);

        // The same list instance goes back to the adapter after the six entries are appended, so
        // the grid redraws with all of them.
        zbadapter.setData(goods_list);
        zbadapter.notifyDataSetChanged();
        /**
         *点击item事件
         *
         * */
        goods_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is not used, so every entry opens the same activity with no extras.
                Intent intent=new Intent(getActivity(), ViewPagerLayoutManagerActivity.class);

                startActivity(intent);


            }
        });


    }

    @SingleClick
    @Override
    public void onClick(View view) {

    }

    /**
     * Returns the opposite of the base class setting.
     */
    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    /**
     * Returns null, so this fragment gives StatusAction no hint layout.
     */
    @Override
    public HintLayout getHintLayout() {
        return null;
    }



}
