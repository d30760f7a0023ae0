/*
 * A list adapter that turns each WeiBo post into a market_item row: author avatar and name, HTML
 * content, a relative time, location, a video cover, a grid of picture thumbnails, comments with
 * their nested replies, and the names of likers. Taps open a like/comment popup, the host
 * activity's bottom input bar (re_edittext), or delete dialogs. Each action calls a NetWorks
 * endpoint with an rx Subscriber whose onNext reads the JSON "code", edits the shared list in
 * place and calls notifyDataSetChanged. Before the comment bar opens, the pos field must hold the
 * row index, because update and weihui read it when their responses arrive. createVideoThumbnail
 * and parseListToStr are static helpers that use no adapter state.
 */
package com.hjq.zhhd.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyApplication;
import com.hjq.zhhd.http.retrofit.beans.WeiBo;
import com.hjq.zhhd.http.retrofit.beans.comment;
import com.hjq.zhhd.http.retrofit.beans.favorMember;
import com.hjq.zhhd.http.retrofit.beans.pictures;
import com.hjq.zhhd.http.retrofit.beans.replyList;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.activity.ImageActivity;
import com.hjq.zhhd.ui.activity.MyWeiBActivity;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.AddPopWindow;
import com.hjq.zhhd.widget.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Every click handler reads list.get(position) when it fires, not at bind time, so callbacks see
 * any in-place edits made to the list since the row was drawn.
 */
public class WeiBoadapter extends BaseAdapter {

    /**
     * Input field inside re_edittext; each show and hide method looks it up again, so it always
     * belongs to the current bar.
     */
    private EditText et_comment;
    /**
     * Bottom comment bar found in the host activity's layout; it is null when that layout lacks
     * R.id.re_edittext, and the show methods then look it up again.
     */
    public RelativeLayout re_edittext;
    /**
     * Logged-in user id as text; several methods run Integer.parseInt on it, so it must be
     * numeric, and it is compared with member ids to choose between delete and reply.
     */
    private String userid;
    private Activity context;
    private LayoutInflater inflater;
    private List<WeiBo> list;

    /**
     * Row index of the post whose comment bar is open; click handlers set it before opening the
     * bar and the update/weihui responses read it, so the most recently opened bar wins.
     */
    private int pos=0;
    /**
     * Starts as the stored "userid" (default "0"); in style 1 getView overwrites it with each
     * bound row's author id.
     */
    private String gzid;
    /**
     * Current time string that getTime rewrites on every call.
     */
    private String nowtime;
    /**
     * Value 1 enables the follow button on the first row; any other value hides it.
     */
    private int style;

    /**
     * context must be an Activity because the constructor calls findViewById on it; list is kept
     * by reference, so the network callbacks edit the caller's list too.
     */
    public WeiBoadapter(Activity context, List<WeiBo> list, String userid,int style) {
        this.context = context;
        this.list = list;
        this.userid=userid;
        this.style=style;
        inflater=LayoutInflater.from(context);
        re_edittext=context.findViewById(R.id.re_edittext);
        gzid=SharePreferenceUtils.getInstance(context).readConfig("userid","0");
    }
    /**
     * Swaps the backing list reference and redraws; later callbacks act on the new list.
     */
    public void setData(List<WeiBo> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // list must be non-null, or getCount throws.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ListView cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: market_item is inflated once per recycled view and its ViewHolder is
        // cached in the tag. A reused view keeps the last row's listeners and children, so each
        // branch below resets visibility and clears imglay and huilist.
        ViewHolder holder=null;
        if(convertView==null){
            convertView=View.inflate(context, R.layout.market_item,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        // Example for style 1: with userid "7" and the row-0 author 12, the button shows; with
        // author 7, or on any row after the first, it is GONE.
        if (style==1) {
            gzid=list.get(position).getMemberId()+"";
            if (!gzid.equals(userid)&&position==0){
                holder.money.setVisibility(View.VISIBLE);
            }else {
                holder.money.setVisibility(View.GONE);
            }
            // The label follows getIsFavor: 0 gives "+ 关注", any other value gives "取消关注".
            if (list.get(position).getIsFavor()==0){
                holder.money.setText("+ 关注");
            }else {
                holder.money.setText("取消关注");
            }
            final ViewHolder finalHolder = holder;
            holder.money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current user id comes from preferences with an empty default, and
                    // Integer.parseInt throws NumberFormatException on "", so a numeric stored id
                    // is a precondition.
                    NetWorks.Isguanzhu(list.get(position).getMemberId(), Integer.parseInt(SharePreferenceUtils.getInstance(context).readConfig("userid","")), new Subscriber<JsonObject>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            try {
                                JSONObject obj=new JSONObject(jsonObject.toString());
                                // getString also turns a numeric code into text, so 1 and "1"
                                // match alike; code "1" shows the following label, "0" the follow
                                // label, and any other code toasts the server msg. Only the button
                                // text changes; list data is left as it was.
                                if (obj.getString("code").equals("1")){
                                    finalHolder.money.setText("取消关注");
                                }else if (obj.getString("code").equals("0")){
                                    finalHolder.money.setText("+ 关注");
                                }else{
                                    ToastManager.getInstance().showToast(context,obj.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            });
        }else {
            holder.money.setVisibility(View.GONE);
        }
        // Location is shown only when it is non-null, non-empty and does not contain "当前位置"; text
        // containing that phrase is hidden like an empty value.
        if (list.get(position).getLocation()!=null&&!list.get(position).getLocation().equals("")&&!list.get(position).getLocation().contains("当前位置")){
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(list.get(position).getLocation());
        }else {
            holder.location.setVisibility(View.GONE);
        }

        // The delete button appears only on the logged-in user's own posts; showDialog receives
        // the post id and the row index.
        if (list.get(position).getMemberId()==Integer.parseInt(userid)){
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(list.get(position).getId(),position);
                }
            });
        }else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // Posts with a non-empty video URL show the cover from getVideoImageUrl in iv_img, and a
        // tap opens the video through openView.
        if (list.get(position).getVideoUrl()!=null&&!list.get(position).getVideoUrl().equals("")){
            holder.videoimg.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .priority(Priority.HIGH);
            // Prefixing "" turns a null URL into the text "null" instead of passing null to Glide,
            // so the error placeholder appears.
            Glide.with(context).load(""+list.get(position).getVideoImageUrl())
                    .apply(options).into(holder.iv_img);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openView(""+list.get(position).getVideoUrl());
                }
            });
        }else {
            holder.videoimg.setVisibility(View.GONE);
        }

        // Final copies of the position and view let the anonymous listeners below capture them.
        final int weiids=position;
        final ImageView iv_temp=holder.iv_pop;
        // The tag records the like state at bind time; the popup reads it only to pick the toast
        // text.
        if (list.get(position).getIsFavor()==0){
            iv_temp.setTag("赞");
        }else {
            iv_temp.setTag("取消");
        }
        iv_temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built only when MyApplication.startToLogin returns false.
                if (!MyApplication.startToLogin(context)){
                    AddPopWindow addPopWindow=new AddPopWindow(context, iv_temp, new AddPopWindow.ClickCallBack() {
                        @Override
                        public void clicked(int type) {
                            // Popup type 1 toggles the like; any other type opens the comment bar
                            // for this post.
                            if (type==1){
                                if (((String)iv_temp.getTag()).equals("赞")){
                                    // Both branches send the same request; getZan decides add or
                                    // remove from the list's isFavor, and the string only sets the
                                    // success toast.
                                    getZan(""+list.get(weiids).getId(),weiids,"成功点赞");
                                }else {
                                    getZan(""+list.get(weiids).getId(),weiids,"取消点赞");
                                }
                            }else {
                                // pos must be set before the bar opens, because update's response
                                // appends to list.get(pos) and the method parameter is the post
                                // id, not the row.
                                pos=position;
                                showCommentEditText(list.get(position).getId());
                            }
                        }
                    });
                    addPopWindow.showPopupWindow(iv_temp);
                }
            }
        });

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.em_default_face)
                .error(R.drawable.em_default_face)
                .priority(Priority.HIGH);
        String userpic=list.get(position).getMemberAvatar();
        // Both branches load the same avatar value; only the else branch prefixes "", which turns
        // null into "null" for Glide.
        if (userpic!=null&&userpic.contains("http")){
            Glide.with(context).load(userpic).apply(options).into(holder.rentou);
        }else {
            Glide.with(context).load(""+userpic).apply(options).into(holder.rentou);
        }
        holder.rentou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, MyWeiBActivity.class);
                intent.putExtra("userid",list.get(position).getMemberId());
                intent.putExtra("username",list.get(position).getMemberName());
                intent.putExtra("userpic",list.get(position).getMemberAvatar());
                // SINGLE_TOP reuses MyWeiBActivity when it is already on top instead of stacking a
                // second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
        holder.name.setText(list.get(position).getMemberName());
        // Post content is rendered as HTML, so tags in getContent format the text.
        holder.title.setText(Html.fromHtml(list.get(position).getContent()));
        holder.tv_time.setText(getTime(list.get(position).getCreateTime()));
        // Cleared first because a recycled row still holds the previous post's thumbnails.
        holder.imglay.removeAllViews();
        int lenth=list.get(position).getPictures().size();
        if (lenth>0){
            for (int i=0;i<lenth;++i){
                final int ids=i;
                ImageView imageView=new ImageView(context);
                // Each thumbnail is a square of ScreenWidth/3 - 24 pixels with 5 px side margins;
                // for a screen 1080 px wide that is 336 px, which leaves room for three per line.
                LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(MyApplication.ScreenWidth/3-24,MyApplication.ScreenWidth/3-24);
                layoutParams.setMargins(5,0,5,0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.mipmap.zhanwei);
                Glide.with(context).load(""+list.get(position).getPictures().get(i).getThumbnailPath()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the full-size getPath URLs, not the thumbnails, and
                        // opens at ids, the index of the tapped image.
                        ArrayList<String> urls=new ArrayList<>();
                        for (int j=0;j<list.get(position).getPictures().size();j++){
                            urls.add(""+list.get(position).getPictures().get(j).getPath());
                        }
                        imageBrower(ids,urls);
                    }
                });
                holder.imglay.addView(imageView);
            }
        }
        // Cleared for the same reason as imglay; comments and their replies are added below as one
        // flat column of TextViews.
        holder.huilist.removeAllViews();
        int texts=list.get(position).getComment().size();
        if (texts>0){
            for (int i=0;i<texts;i++){
                // Each line is HTML: the author name and a colon in blue, then the comment text.
                String str="<font color='#0A84E7'>"+list.get(position).getComment().get(i).getMemberName()+":</font>"+list.get(position).getComment().get(i).getContent();
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(layoutParams);
                tv.setBackgroundColor(Color.rgb(238, 238, 238));
                tv.setTextSize(14);
                tv.setPadding(10,0,0,0);
                tv.setTextColor(Color.rgb(63, 63, 63));
                tv.setText(Html.fromHtml(str));
                holder.huilist.addView(tv);
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rule: a comment by someone else opens a reply bar; one by the current
                        // user, or marked -1, opens the delete dialog. update and weihui give
                        // locally added entries member id -1, so a fresh own comment is deletable
                        // before any reload. Example: userid 7 and author 12 give a reply; author
                        // 7 or -1 gives delete.
                        if (!MyApplication.startToLogin(context)){
                            if (Integer.parseInt(userid)!=list.get(position).getComment().get(finalI).getMemberId()
                                    &&list.get(position).getComment().get(finalI).getMemberId()!=-1){
                                pos=position;
                                // Passes the post id, the target user, the parent comment id and
                                // its index finalI, so weihui's response appends the reply under
                                // this comment.
                                showCommentEditTextTo(list.get(position).getComment().get(finalI).getMemberName(),list.get(position).getId(),list.get(position).getComment().get(finalI).getMemberId(),list.get(position).getComment().get(finalI).getId(),finalI);
                            }else {
                                showRelyDialog(list.get(position).getComment().get(finalI).getId(),list.get(position).getComment().get(finalI).getContent(),position,finalI);
                            }
                        }
                    }
                });
                // Replies are drawn right after their parent comment in the same container, in
                // "name 回复 target: text" form.
                if (list.get(position).getComment().get(i).getReplyList()!=null){
                    int textrely=list.get(position).getComment().get(i).getReplyList().size();
                    for (int j=0;j<textrely;j++){
                        final int finalJ = j;
                        String relystr="<font color='#0A84E7'>"+list.get(position).getComment().get(i).getReplyList().get(j).getMemberName()+"</font>回复<font color='#0A84E7'>"+
                                list.get(position).getComment().get(i).getReplyList().get(j).getReplyUserName()+":</font>"
                                +list.get(position).getComment().get(i).getReplyList().get(j).getContent();
                        TextView relytv = new TextView(context);
                        LinearLayout.LayoutParams relylayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relytv.setLayoutParams(relylayoutParams);
                        relytv.setBackgroundColor(Color.rgb(238, 238, 238));
                        relytv.setTextSize(14);
                        relytv.setPadding(10,0,0,0);
                        relytv.setTextColor(Color.rgb(63, 63, 63));
                        relytv.setText(Html.fromHtml(relystr));
                        holder.huilist.addView(relytv);
                        relytv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same reply-or-delete rule as a comment tap, but without the
                                // startToLogin check.
                                if (Integer.parseInt(userid)!=list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberId()
                                        &&list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberId()!=-1){
                                    pos=position;
                                    // Replying to a reply still targets the parent comment's id
                                    // and index, so every reply lands in that comment's single
                                    // flat replyList.
                                    showCommentEditTextTo(list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberName(),list.get(position).getId(),list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberId(),list.get(position).getComment().get(finalI).getId(),finalI);
                                }else {
                                    showRelyHuiDialog(list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getId(),list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getContent(),position,finalI,finalJ);
                                }
                            }
                        });
                    }
                }
            }
        }
        // The likers row appears when the like count is non-zero; names are joined with a trailing
        // space, so ["A","B"] becomes "A B ".
        if (list.get(position).getFavor()!=0){
            holder.ll_goodmembers.setVisibility(View.VISIBLE);
            String zanstr="";
            for (int i=0;i<list.get(position).getFavorMemberList().size();i++){
                zanstr+=list.get(position).getFavorMemberList().get(i).getName()+" ";
            }
            holder.zan.setText(zanstr);
        }else {
            holder.ll_goodmembers.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * The MIME type is looked up from the URL's extension: "…/clip.mp4" gives "mp4" and then
     * "video/mp4". With no known extension the type is null and the Intent carries only the Uri.
     */
    public void openView(String filepath){
        if (TextUtils.isEmpty(filepath)){
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(filepath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse(filepath), mimeType);
        context.startActivity(mediaIntent);
    }
    /**
     * Starts ImageActivity on the given URL list, opening at the given index.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        ImageActivity.start(context, urls, position);
    }
    /**
     * rel_time must match "yyyy-MM-dd HH:mm:ss"; if parsing fails, the stack trace is printed and
     * "" is returned. The current time is formatted and parsed back with the same pattern, which
     * drops milliseconds before the difference is taken.
     */
    private String getTime(String rel_time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate =    new    Date(System.currentTimeMillis());//获取当前时间
        nowtime = simpleDateFormat.format(curDate);
        String backStr="";
        try {
            Date d1 = simpleDateFormat.parse(rel_time);
            Date d2 = simpleDateFormat.parse(nowtime);
            long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
            // minutes and hour are remainders within their larger unit, while day counts whole
            // days. Examples: 26h05m gives day 1, "昨天"; 3h20m gives "3小时前"; 45m gives "45分钟前"; 40s
            // gives "刚刚"; 30 days or more gives "很久以前".
            long minutes = diff / (1000 * 60) % 60;
            long hour = diff / (1000 * 60 * 60) % 24;
            long day = diff / (1000 * 60 * 60 * 24);
            if (day != 0){
                if (day < 30) {
                    if (day == 1L) {
                        backStr = "" + "昨天";
                    } else if (day == 2L) {
                        backStr = "" + "前天";
                    } else {
                        backStr = day + "" + "天前";
                    }
                }else {
                    backStr="很久以前";
                }
            }else if (hour != 0) {
                backStr = hour + "" + "小时前";
            }else if (minutes>0){
                backStr = minutes + "" + "分钟前";
            }else {
                backStr = "刚刚";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backStr;
    }
    /**
     * Here pos is the parameter, the post id, which hides the pos field. The field must already
     * hold the row index, because update's response appends to list.get(pos). An open bar is
     * closed first, so the hint and send listener are always set for this post.
     */
    public void showCommentEditText(final int pos) {
        hideCommentEditText();
        // hideCommentEditText has just set the bar to GONE or left it unset, so this block runs on
        // every call and rebinds the send listener for the new post.
        if (re_edittext == null || re_edittext.getVisibility() != View.VISIBLE) {
            //设置布局为可见
            re_edittext = context.findViewById(R.id.re_edittext);
            re_edittext.setVisibility(View.VISIBLE);
            //获取焦点，进入编辑模式
            et_comment = re_edittext.findViewById(R.id.et_comment);
            et_comment.requestFocus();
            et_comment.setHint("请发表评论");
            InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            final Button btn_send = re_edittext.findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Blank or whitespace-only text only shows a toast and leaves the bar open.
                    String comment = et_comment.getText().toString().trim();
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The field is cleared and the bar closed right after the request is sent,
                    // before the server answers, so a failed send loses the typed text.
                    update(pos,comment);
                    et_comment.setText("");
                    hideCommentEditText();
                }
            });
        }
        // 显示软键盘（不再切换，以免把上面刚打开的键盘又关掉）
        InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_comment, 0);
    }
    /**
     * Reply variant: the hint names the target and the send listener carries the post, target
     * user, parent comment id and comment index. Like showCommentEditText, it closes an open bar
     * first.
     */
    public void showCommentEditTextTo(String relname, final int weiid, final int replyUserId, final int replyCommentId,final int ids) {
        // Closing first means the hint and send listener always describe the latest reply target.
        hideCommentEditText();
        if (re_edittext == null || re_edittext.getVisibility() != View.VISIBLE) {
            //设置布局为可见
            re_edittext = context.findViewById(R.id.re_edittext);
            re_edittext.setVisibility(View.VISIBLE);
            //获取焦点，进入编辑模式
            et_comment = re_edittext.findViewById(R.id.et_comment);
            et_comment.requestFocus();
            et_comment.setHint("回复"+relname);
            InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Unlike showCommentEditText, no showSoftInput follows, so the keyboard depends on
            // this toggle alone.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            final Button btn_send = re_edittext.findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String comment = et_comment.getText().toString().trim();
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // relname travels along so the local reply can show whom it answers before any
                    // reload.
                    weihui(weiid,comment,replyUserId,replyCommentId,ids, relname);
                    et_comment.setText("");
                    hideCommentEditText();
                }
            });
        }

    }

    /**
     * Code 3 is treated as success: "data" becomes the new reply id and member id -1 marks it as
     * local. The reply is appended under comment ids of row pos, which is the field, not a
     * parameter. A null replyList is created first; errors only show a network toast.
     */
    private void weihui(int weiid, final String con, int replyUserId, int replyCommentId,final int ids,final String relyname) {
        NetWorks.WeiHuiFu(weiid, Integer.parseInt(userid), con, replyUserId, replyCommentId, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showToast(context, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    if (obj.getInt("code")==3){
                        replyList comme = new replyList();
                        comme.setId(obj.getInt("data"));
                        comme.setContent(con);
                        comme.setReplyUserName(relyname);
                        comme.setMemberId(-1);
                        comme.setMemberName(SharePreferenceUtils.getInstance(context).readConfig("name",""));
                        if (list.get(pos).getComment().get(ids).getReplyList() == null) {
                            list.get(pos).getComment().get(ids).setReplyList(new ArrayList<>());
                        }
                        list.get(pos).getComment().get(ids).getReplyList().add(comme);
                        notifyDataSetChanged();
                    }else{
                        ToastManager.getInstance().showToast(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Acts only when the bar is visible, so repeated calls are harmless; it also clears focus and
     * hides the keyboard through the field's window token.
     */
    public void hideCommentEditText() {
        if (re_edittext != null && re_edittext.getVisibility() == View.VISIBLE) {
            re_edittext.setVisibility(View.GONE);
            //隐藏软键盘
            et_comment = re_edittext.findViewById(R.id.et_comment);
            et_comment.clearFocus();
            InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        }
    }
    /**
     * id is the post id sent to AddWeiBo. On code 3 a comment with the returned id, member id -1
     * and the stored user name is appended to list.get(pos), the row recorded by the click
     * handler.
     */
    public void update(int id,final String str){
        NetWorks.AddWeiBo(id, str, Integer.parseInt(userid), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastManager.getInstance().showToast(context, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    if (obj.getInt("code")==3){
                        comment comme = new comment();
                        comme.setId(obj.getInt("data"));
                        comme.setMemberId(-1);
                        comme.setMemberName(SharePreferenceUtils.getInstance(context).readConfig("name",""));
                        comme.setContent(str);
                        list.get(pos).getComment().add(comme);
                        notifyDataSetChanged();
                    }else{
                        ToastManager.getInstance().showToast(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * On code "3" the like state flips from the local isFavor, not from the server reply. Example:
     * favor 4 with isFavor 1 becomes favor 3 with isFavor 0, and the first liker whose name equals
     * the stored name is removed; the other way, a favorMember with that name is appended. Errors
     * are ignored.
     */
    private void getZan(String id, final int weiid, final String str) {
        NetWorks.AddZan(id, userid, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    if (obj.getString("code").equals("3")){
                        if (list.get(weiid).getIsFavor()!=0){
                            list.get(weiid).setIsFavor(0);
                            list.get(weiid).setFavor(list.get(weiid).getFavor()-1);
                            String myname=SharePreferenceUtils.getInstance(context).readConfig("name","");
                            for (int i=0;i<list.get(weiid).getFavorMemberList().size();i++){
                                if (list.get(weiid).getFavorMemberList().get(i).getName().equals(myname)){
                                    list.get(weiid).getFavorMemberList().remove(i);
                                    break;
                                }
                            }
                        }else {
                            list.get(weiid).setIsFavor(1);
                            list.get(weiid).setFavor(list.get(weiid).getFavor()+1);
                            favorMember my=new favorMember();
                            my.setName(SharePreferenceUtils.getInstance(context).readConfig("name",""));
                            list.get(weiid).getFavorMemberList().add(my);
                        }
                        notifyDataSetChanged();
                        ToastManager.getInstance().showToast(context,str);
                    }else {
                        ToastManager.getInstance().showToast(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Remote schemes use the setDataSource overload that takes a header map; local paths use the
     * plain one. Any IllegalArgumentException or RuntimeException is logged and yields null, and
     * the retriever is released in finally either way.
     */
    public static Bitmap createVideoThumbnail(String filePath,int kind) {   // 获取视频第一帧缩略图
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (filePath.startsWith("http://") || filePath.startsWith("https://") || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            }else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) return null;
        // MINI_KIND scales the longest side down to 512: for 1920x1080 the scale is 512/1920 ≈
        // 0.267, giving 512x288. MICRO_KIND center-crops to 96x96 and recycles the source bitmap.
        // Other kinds return the frame unscaled.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
    /**
     * Holds the market_item child views that ButterKnife binds by id, so getView skips repeated
     * lookups.
     */
    static class ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.videoimg)
        RelativeLayout videoimg;
        @BindView(R.id.rentou)
        ImageView rentou;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.imglay)
        LinearLayout imglay;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.huilist)
        LinearLayout huilist;
        @BindView(R.id.iv_pop)
        ImageView iv_pop;
        @BindView(R.id.zan)
        TextView zan;
        @BindView(R.id.ll_goodmembers)
        LinearLayout ll_goodmembers;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * meid is the post id for the server and ids is the row index removed on success; cancelling
     * only dismisses the dialog.
     */
    private void showDialog(final int meid, final int ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除微博");
        builder.setMessage("您确定要删除此条微博吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }       });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeletetComt(meid,ids);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Confirms deleting comment ids of row pos; the comment text is both shown in the message and
     * passed to the delete request.
     */
    private void showRelyDialog(final int id, final String con, final int pos, final int ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除回复");
        builder.setMessage("确定删除‘"+con+"'吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }       });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeletetpleyComt(id,con,pos,ids);
            }
        });
        builder.create().show();
    }
    /**
     * Same as showRelyDialog, with idss added to point at one reply inside that comment's
     * replyList.
     */
    private void showRelyHuiDialog(final int id, final String con, final int pos, final int ids, final int idss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除回复");
        builder.setMessage("确定删除‘"+con+"'吗？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }       });
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeletetpleyHuiComt(id,con,pos,ids,idss);
            }
        });
        builder.create().show();
    }
    /**
     * Uses the same DeleteRelyWeiComt endpoint as comment deletion; on code 3 it removes reply
     * idss under comment ids of row pos. These indices were captured at bind time, so they match
     * only if the lists have not shifted since then.
     */
    private void DeletetpleyHuiComt(int id, String content, final int pos, final int ids,final int idss) {
        NetWorks.DeleteRelyWeiComt(id, Integer.parseInt(userid), content, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    if (obj.getInt("code")==3){
                        list.get(pos).getComment().get(ids).getReplyList().remove(idss);
                        notifyDataSetChanged();
                    }else{
                        ToastManager.getInstance().showToast(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On code 3 it removes the whole comment at index ids, replies included, from row pos.
     */
    private void DeletetpleyComt(int id, String content, final int pos, final int ids) {
        NetWorks.DeleteRelyWeiComt(id, Integer.parseInt(userid), content, new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    if (obj.getInt("code")==3){
                        list.get(pos).getComment().remove(ids);
                        notifyDataSetChanged();
                    }else{
                        ToastManager.getInstance().showToast(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success here is code 1, unlike the code 3 the comment and reply endpoints use; the whole
     * post row at pos is removed from the list.
     */
    private void DeletetComt(int id, final int pos) {
        NetWorks.DeleteWeiComt(id, Integer.parseInt(userid), new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    if (obj.getInt("code")==1){
                        list.remove(pos);
                        notifyDataSetChanged();
                    }else{
                        ToastManager.getInstance().showToast(context,obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Joins the elements with commas and no spaces, using string concatenation, so null elements
     * become "null": [1, 2, 3] gives "1,2,3", and an empty list gives "".
     */
    public static <T> String parseListToStr(List<T> list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i <= list.size() - 1; i++) {
            if (i < list.size() - 1) {
                sb.append(list.get(i) + ",");
            } else {
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

}
