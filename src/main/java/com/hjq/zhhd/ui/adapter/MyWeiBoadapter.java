/*
 * Binds a list of posts to reusable list rows, each showing the author, text, pictures or a video
 * cover, location, a relative time, a thread of comments and replies, and the names of users who
 * liked it. Taps on a row start network calls through NetWorks. When a call succeeds, its rx
 * Subscriber changes the shared in-memory list and calls notifyDataSetChanged, so getView redraws
 * from that list without reloading it. Commenting uses an input panel that lives in the host
 * activity, not in a row: a tap records the row index in the pos field before opening the panel,
 * and the server callback later reads pos to know which row to update.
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
import android.provider.MediaStore.Video.Thumbnails;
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
 * Adapter that reads rows straight from the list it was given. Every later change, whether from
 * setData or from a callback, is made to that same list object.
 */
public class MyWeiBoadapter extends BaseAdapter {


    /**
     * Rows in display order. Callbacks change entries in place by row index, so an index captured
     * at tap time must still point to the same post when the response arrives.
     */
    private List<WeiBo> list;
    /**
     * Host activity, used to find the comment panel, start activities, build dialogs and show
     * toasts.
     */
    private Activity context;
    /**
     * Id of the logged-in user, kept as a string. It is passed to Integer.parseInt in several
     * places, so it must hold a number. It is compared with each author's member id to decide
     * ownership.
     */
    private String userid;
    /**
     * When 1, the first row can show a follow button. Any other value hides that button on every
     * row.
     */
    private int style;
    private LayoutInflater inflater;
    /**
     * Comment input panel found in the activity layout. It can be null if the layout has none,
     * which is why hideCommentEditText checks for null and the show methods look it up again.
     */
    public RelativeLayout re_edittext;
    /**
     * Row index of the post being commented on or replied to. It is written just before a panel
     * opens and read when the server answers.
     */
    private int pos=0;
    /**
     * Text field inside the comment panel. It is looked up again each time the panel is shown or
     * hidden.
     */
    private EditText et_comment;
    /**
     * Starts as the stored user id from preferences. When style is 1, getView overwrites it with
     * each bound row's author id.
     */
    private String gzid;
    /**
     * Current time formatted by getTime. It is rewritten on every call.
     */
    private String nowtime;

    public MyWeiBoadapter(Activity context, List<WeiBo> list, String userid, int style) {
        this.context = context;
        this.list = list;
        this.userid = userid;
        this.style = style;
        // The inflater is kept, but getView inflates rows with View.inflate.
        inflater = LayoutInflater.from(context);
        re_edittext = context.findViewById(R.id.re_edittext);
        // Reads the stored id with a default of "0" when none is saved.
        gzid = SharePreferenceUtils.getInstance(context).readConfig("userid", "0");
    }

    /**
     * Replaces the list reference without copying it, then asks the list view to redraw every
     * visible row.
     */
    public void setData(List<WeiBo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the WeiBo at that index. An index outside the list throws from List.get.
        return list.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot be used to tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled, so every view whose state depends on the post is set on both branches
     * below. The picture and comment containers are also emptied before they are filled. Skipping
     * either step would leave content from the row that used this view before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates a row and binds its holder only the first time. A recycled view brings its
        // holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mymarket_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example with userid "7": when row 0's author is 9, the button shows; when row 0's author
        // is 7, or for any row after 0, it is hidden.
        if (style==1){
            gzid=list.get(position).getMemberId()+"";
            if (!gzid.equals(userid)&&position==0){
                holder.money.setVisibility(View.VISIBLE);
            }else {
                holder.money.setVisibility(View.GONE);
            }
            // The label comes from the row's isFavor value, the same flag that drives the like
            // state further down.
            if (list.get(position).getIsFavor()==0){
                holder.money.setText("+ 关注");
            }else {
                holder.money.setText("取消关注");
            }
            holder.money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The follower id is read from preferences with an empty default. It must be
                    // stored as a number before this tap, because Integer.parseInt throws on an
                    // empty string.
                    NetWorks.Isguanzhu(list.get(position).getMemberId(),Integer.parseInt(SharePreferenceUtils.getInstance(context).readConfig("userid","")),
                            new Subscriber<JsonObject>() {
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
                                        // The response code arrives as a string: "1" turns the
                                        // label to unfollow, "0" turns it back to follow, and any
                                        // other code shows the server's msg. Only the label on
                                        // this holder changes.
                                        if (obj.getString("code").equals("1")){
                                            holder.money.setText("取消关注");

                                        }
                                        else if (obj.getString("code").equals("0")){
                                            holder.money.setText("+ 关注");
                                        }else {
                                            ToastManager.getInstance().showToast(context, obj.getString("msg"));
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
        // The location is hidden when it is null, empty, or contains "当前位置". Otherwise its text is
        // shown as it is.
        if (list.get(position).getLocation() == null || list.get(position).getLocation().equals("")|| list.get(position).getLocation().contains("当前位置")) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(list.get(position).getLocation());
        }
        // Only the current user's own posts get a delete button. The listener is set each time
        // because the holder may belong to a different post now.
        if (list.get(position).getMemberId() == Integer.parseInt(userid)) {
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the post id for the server call and the row index for removing the
                    // row locally.
                    showDialog(list.get(position).getId(), position);
                }
            });
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // A non-empty video URL shows the video overlay and loads the cover image into iv_img.
        // Tapping the cover hands the video URL to openView.
        if (list.get(position).getVideoUrl() != null && !list.get(position).getVideoUrl().equals("")) {
            holder.videoimg.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.zhanwei)
                    .error(R.mipmap.zhanwei)
                    .priority(Priority.HIGH);
            // Appending "" turns a null cover URL into the text "null". That fails to load, so the
            // zhanwei placeholder stays as the error image.
            Glide.with(context).load(list.get(position).getVideoImageUrl() + "").apply(options).into(holder.iv_img);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openView(list.get(position).getVideoUrl() + "");
                }
            });
        } else {
            holder.videoimg.setVisibility(View.GONE);
        }
        // Final copies so the anonymous popup listener can read the row index and the button view.
        final int weiids=position;
        final ImageView iv_temp=holder.iv_pop;
        // The tag records the like state for the popup: "赞" when the user has not liked the post,
        // "取消" when they have.
        if (list.get(position).getIsFavor()==0){
            iv_temp.setTag("赞");
        }else {
            iv_temp.setTag("取消");
        }
        holder.iv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only when MyApplication.startToLogin returns false.
                if(!MyApplication.startToLogin(context)){
                    AddPopWindow addPopWindow = new AddPopWindow(context, iv_temp, new AddPopWindow.ClickCallBack() {
                        @Override
                        public void clicked(int type) {
                            // Type 1 is the like action and any other type opens the comment
                            // panel. Both like branches make the same request and differ only in
                            // the toast text passed as the third argument. getZan decides locally
                            // whether to add or remove the like from isFavor.
                            if (type == 1) {
                                if ((iv_temp.getTag()).equals("赞")){
                                    getZan(list.get(weiids).getId()+"",weiids,"成功点赞");
                                }else {
                                    getZan(list.get(weiids).getId()+"",weiids,"取消点赞");
                                }
                            } else {
                                // Records the row before the panel opens, because update reads pos
                                // when its response arrives. The post id goes in as the argument.
                                pos = position;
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
        // Both branches load the avatar. The first adds "" so a null value becomes the text "null"
        // and shows the default face as the error image.
        String userpic = list.get(position).getMemberAvatar();
        if (userpic == null || !userpic.contains("http")) {
            Glide.with(context).load(userpic + "").apply(options).into(holder.rentou);
        } else {
            Glide.with(context).load(userpic).apply(options).into(holder.rentou);
        }
        holder.rentou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's profile with their id, name and avatar.
                // FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top.
                Intent intent=new Intent(context, MyWeiBActivity.class);
                intent.putExtra("userid",list.get(position).getMemberId());
                intent.putExtra("username",list.get(position).getMemberName());
                intent.putExtra("userpic",list.get(position).getMemberAvatar());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });

        holder.name.setText(list.get(position).getMemberName());
        // Post content is treated as HTML, so tags in it are rendered rather than shown as text.
        holder.title.setText(Html.fromHtml(list.get(position).getContent()));
        holder.tv_time.setText(getTime(list.get(position).getCreateTime()));
        // Clears picture views from the recycled row before adding this post's pictures.
        holder.imglay.removeAllViews();
        int lenth = list.get(position).getPictures().size();
        if (lenth > 0) {
            for (int i = 0; i < lenth; i++) {
                ImageView imageView = new ImageView(context);
                // Each thumbnail is a square with side ScreenWidth / 3 - 24. On a 1080 px wide
                // screen that gives 336 px, plus a 5 px margin on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MyApplication.ScreenWidth / 3 - 24, MyApplication.ScreenWidth / 3 - 24);
                layoutParams.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.mipmap.zhanwei);// 先给背景
                // The grid loads the thumbnail path, while a tap opens the full-size path.
                Glide.with(context).load(list.get(position).getPictures().get(i).getThumbnailPath() + "").into(imageView);
                final int ids = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL list is built at tap time from the current list, so it matches
                        // the post's pictures when tapped. ids tells the viewer which picture to
                        // open first.
                        ArrayList<String> urls = new ArrayList<>();
                        for (int j = 0; j < list.get(position).getPictures().size(); j++) {
                            urls.add(list.get(position).getPictures().get(j).getPath() + "");
                        }
                        imageBrower(ids, urls);
                    }
                });
                holder.imglay.addView(imageView);
            }
        }
        // Comments and their replies all go, as flat lines, into this single container.
        holder.huilist.removeAllViews();
        int texts = list.get(position).getComment().size();
        if (texts > 0) {
            for (int i = 0; i < texts; i++) {
                // Each comment is one HTML line: the author's name and a colon in blue, followed
                // by the content.
                String str = "<font color='#0A84E7'>" + list.get(position).getComment().get(i).getMemberName() + ":</font>" + list.get(position).getComment().get(i).getContent();
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(layoutParams);
                tv.setBackgroundColor(Color.rgb(238, 238, 238));
                tv.setTextSize(14);
                tv.setPadding(10, 0, 0, 0);
                tv.setTextColor(Color.rgb(63, 63, 63));
                tv.setText(Html.fromHtml(str));
                holder.huilist.addView(tv);
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A comment counts as the user's own when its member id equals userid, or
                        // when it is -1. That is the marker update and weihui give to comments
                        // added locally. Own comments open a delete dialog; others open the reply
                        // panel.
                        if (Integer.parseInt(userid) == list.get(position).getComment().get(finalI).getMemberId() || list.get(position).getComment().get(finalI).getMemberId() == -1) {//本人的评论或自己的回复
                            showRelyDialog(list.get(position).getComment().get(finalI).getId(), list.get(position).getComment().get(finalI).getContent(), position, finalI);
                        } else {
                            pos = position;
                            // Passes the commenter's name for the hint, the post id, the
                            // commenter's id, the comment's id, and the comment's index, which
                            // weihui uses to find the reply list to extend.
                            showCommentEditTextTo(list.get(position).getComment().get(finalI).getMemberName(), list.get(position).getId(), list.get(position).getComment().get(finalI).getMemberId(),list.get(position).getComment().get(finalI).getId(), finalI);//回复评论
                        }
                    }
                });
                // Replies follow their comment in the same container. Example: comment A with two
                // replies, then comment B, gives the order A, A reply 0, A reply 1, B. A null
                // reply list adds no lines.
                if (list.get(position).getComment().get(i).getReplyList() != null){
                    int textrely = list.get(position).getComment().get(i).getReplyList().size();
                    for (int j=0;j<textrely;j++){
                        final int finalJ = j;
                        // Reply lines read as the replier's name in blue, 回复, then the replied-to
                        // name and a colon in blue, then the content.
                        String relystr="<font color='#0A84E7'>" + list.get(position).getComment().get(i).getReplyList().get(j).getMemberName() + "</font>回复<font color='#0A84E7'>" + list.get(position).getComment().get(i).getReplyList().get(j).getReplyUserName() + ":</font>" + list.get(position).getComment().get(i).getReplyList().get(j).getContent();
                        TextView relytv = new TextView(context);
                        LinearLayout.LayoutParams relylayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        relytv.setLayoutParams(relylayoutParams);
                        relytv.setBackgroundColor(Color.rgb(238, 238, 238));
                        relytv.setTextSize(14);
                        relytv.setPadding(10, 0, 0, 0);
                        relytv.setTextColor(Color.rgb(63, 63, 63));
                        relytv.setText(Html.fromHtml(relystr));
                        holder.huilist.addView(relytv);
                        relytv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same ownership rule as for comments, including the -1 marker on
                                // replies added locally.
                                if (Integer.parseInt(userid) == list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberId() || list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberId() == -1) {//本人的评论或自己的回复
                                    showRelyHuiDialog(list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getId(), list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getContent(), position, finalI,finalJ);
                                } else {
                                    pos = position;
                                    // A reply to a reply still belongs to the parent comment: the
                                    // parent's id and index are passed, and only the replied-to
                                    // person comes from the reply.
                                    showCommentEditTextTo(list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberName(), list.get(position).getId(), list.get(position).getComment().get(finalI).getReplyList().get(finalJ).getMemberId(),list.get(position).getComment().get(finalI).getId(), finalI);//对回复的回复
                                }
                            }
                        });
                    }
                }
        }
        } if (list.get(position).getFavor() != 0) {
            // Shown only when the like count is not zero. The names come from the liker list, each
            // followed by a space, so ["A", "B"] becomes "A B ".
            holder.ll_goodmembers.setVisibility(View.VISIBLE);
            String zanstr = "";
            for (int i = 0; i < list.get(position).getFavorMemberList().size(); i++) {
                zanstr += list.get(position).getFavorMemberList().get(i).getName()+" ";
            }
            holder.zan.setText(zanstr);
        } else {
            holder.ll_goodmembers.setVisibility(View.GONE);
        }
        return convertView;
    }

    //视频点击事件
    public void openView(String path) {
        // A null or empty path returns without starting anything.
        if (TextUtils.isEmpty(path)) return;
        // The MIME type is guessed from the URL's extension, for example ".mp4" gives "video/mp4".
        // An unknown extension gives a null type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
        mediaIntent.setDataAndType(Uri.parse(path), mimeType);
        // If no installed app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(mediaIntent);
    }

    //点击图片放大
    protected void imageBrower(int position, ArrayList<String> urls) {
        // position is the index of the tapped picture within urls.
        ImageActivity.start(context, urls, position);
    }

    /**
     * Holds the row's views, bound once per inflated row and kept as the row's tag.
     */
    static class ViewHolder {

        @BindView(R.id.rentou)
        ImageView rentou;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.tv_delete)
        TextView tv_delete;
        @BindView(R.id.videoimg)
        RelativeLayout videoimg;
        @BindView(R.id.imglay)
        LinearLayout imglay;
        @BindView(R.id.iv_pop)
        ImageView iv_pop;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.zan)
        TextView zan;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.ll_goodmembers)
        LinearLayout ll_goodmembers;
        @BindView(R.id.huilist)
        LinearLayout huilist;


        /**
         * ButterKnife fills each annotated field with the view that has the matching id in the row
         * layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into relative text. If parsing fails, including for
     * a null input, the exception is caught and the empty string is returned.
     */
    private String getTime(String rel_time) {

        // Both the post time and the current time are read in the device's default time zone with
        // this format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        // Formatting and then parsing the current time drops its milliseconds, so both times are
        // compared at whole seconds.
        nowtime = sdf.format(curDate);
        String backStr = "";
        try {
            Date ruledate=sdf.parse(rel_time);
            Date d1=sdf.parse(nowtime);
            long diff = d1.getTime() - ruledate.getTime();
            // Minutes and hours are the remainders left after the larger units, and days are whole
            // 24-hour periods. Example: 2 h 30 min gives days 0, hours 2, so the text is "2小时前".
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // Days count elapsed 24-hour periods, not calendar dates. Example: 25 hours gives 1,
            // so "昨天"; 45 days gives "很久以前".
            if (diffDays != 0) {
                if (diffDays < 30) {
                    if (diffDays == 1) {
                        backStr = "昨天";
                    } else if (diffDays == 2) {
                        backStr = "前天";
                    } else {
                        int d = (int) diffDays;
                        backStr = d + "天前";
                    }
                } else {
                    backStr = "很久以前";
                }
            } else {
                if (diffHours != 0) {
                    backStr = diffHours + "小时前";
                } else {
                    // Less than a minute gives "刚刚".
                    if (diffMinutes > 0) {
                        backStr = diffMinutes + "分钟前";
                    } else {
                        backStr = "刚刚";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return backStr;
    }
    /**
     * The argument is the post id, and it shadows the pos field, which already holds the row index
     * set by getView.
     */
    public void showCommentEditText(int pos) {
        // An open panel is closed first, so the hint and send listener are set for this post.
        hideCommentEditText();
        // After the hide call the panel is either null or not visible, so this block runs on every
        // call.
        if(re_edittext==null || re_edittext.getVisibility()!=View.VISIBLE){
            // Looked up again so a panel that was null in the constructor is found now.
            re_edittext = context.findViewById(R.id.re_edittext);
            re_edittext.setVisibility(View.VISIBLE);
            et_comment = re_edittext.findViewById(R.id.et_comment);
            et_comment.requestFocus();
            et_comment.setHint("请发表评论");
            InputMethodManager manager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Button btn_send = re_edittext.findViewById(R.id.btn_send);
            // The send listener is replaced on each call, so it posts to the post passed in this
            // time.
            btn_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String comment = et_comment.getText().toString().trim();
                    // Text that is empty after trimming is rejected with a toast and the panel
                    // stays open.
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
                    }else {
                        // Sends the post id. The comment is attached locally to the row stored in
                        // the pos field.
                        update(pos,comment);
                        et_comment.setText("");
                        hideCommentEditText();
                    }
                }
            });
        }
        // The keyboard is shown, not toggled again, so the toggle above isn't undone.
        InputMethodManager manager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(et_comment, 0);
    }
    /**
     * Opens the same panel as showCommentEditText, but the hint names the person being replied to
     * and sending goes to weihui with the ids needed to attach the reply.
     */
    public void showCommentEditTextTo(final String relname, final int weiid, final int replyUserId, final int replyCommentId, final int ids) {
        hideCommentEditText();
        if(re_edittext==null || re_edittext.getVisibility()!=View.VISIBLE){
            re_edittext = context.findViewById(R.id.re_edittext);
            re_edittext.setVisibility(View.VISIBLE);
            et_comment = re_edittext.findViewById(R.id.et_comment);
            et_comment.requestFocus();
            et_comment.setHint("回复"+relname);
            InputMethodManager manager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            Button btn_send = re_edittext.findViewById(R.id.btn_send);
            btn_send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String comment = et_comment.getText().toString().trim();
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
                    }else {
                        // The field is cleared and the panel closed right after the request
                        // starts, before any answer arrives.
                        weihui(weiid,comment,replyUserId,replyCommentId,ids,relname);
                        et_comment.setText("");
                        hideCommentEditText();
                    }
                }
            });
        }
    }

    /**
     * 回复评论
     * @param weiid  微博id
     * @param con    内容
     * @param replyUserId  被回复的人的id
     * @param replyCommentId  所属评论的id
     * @param ids  所属评论在列表中的位置
     * @param relyname  被回复的人的名字
     */
    private void weihui(final int weiid, final String con, final int replyUserId, final int replyCommentId, final int ids,final String relyname) {
        // Sends the post id, the current user, the text, the replied-to user and the parent
        // comment id.
        NetWorks.WeiHuiFu(weiid,Integer.parseInt(userid),con,replyUserId,replyCommentId,new Subscriber<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network failure only shows a toast. The typed text was already cleared when
                // sending.
                ToastManager.getInstance().showToast(context, "提交失败，请检查网络");
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject obj=new JSONObject(jsonObject.toString());
                    // Code 3 means success, and data holds the new reply's id. The reply is added
                    // locally with member id -1, so taps treat it as the user's own and offer to
                    // delete it.
                    if (obj.getInt("code")==3){
                        replyList comme=new replyList();
                        comme.setId(obj.getInt("data"));
                        comme.setContent(con);
                        comme.setReplyUserName(relyname);
                        comme.setMemberId(-1);
                        comme.setMemberName(SharePreferenceUtils.getInstance(context).readConfig("name",""));
                        // A comment without replies may have a null reply list: it gets a new one.
                        if (list.get(pos).getComment().get(ids).getReplyList() == null) {
                            list.get(pos).getComment().get(ids).setReplyList(new ArrayList<>());
                        }
                        // The reply goes into comment ids of the row in the pos field, so that
                        // field must still point to the post where the panel was opened.
                        list.get(pos).getComment().get(ids).getReplyList().add(comme);
                        notifyDataSetChanged();
                    }else {
                        ToastManager.getInstance().showToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideCommentEditText() {
        // Does nothing when the panel is missing or already hidden.
        if(re_edittext!=null && re_edittext.getVisibility()==View.VISIBLE){
            re_edittext.setVisibility(View.GONE);
            et_comment = re_edittext.findViewById(R.id.et_comment);
            et_comment.clearFocus();
            InputMethodManager manager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the keyboard needs the field's window token, so the field is looked up before
            // this call.
            manager.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
        }
    }


    /**
     * id is the post id. The server's answer decides whether the new comment is added to the row
     * in the pos field.
     */
    public void update(final int id, final String str) {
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
                    JSONObject obj = new JSONObject(jsonObject.toString());
                    // Code 3 means success, and data holds the new comment's id. The name comes
                    // from the stored "name" setting.
                    if (obj.getInt("code") == 3) {
                        comment comme=new comment();
                        comme.setId(obj.getInt("data"));
                        // -1 marks the comment as the current user's own until the list is
                        // reloaded.
                        comme.setMemberId(-1);
                        comme.setMemberName(SharePreferenceUtils.getInstance(context).readConfig("name",""));
                        comme.setContent(str);
                        list.get(pos).getComment().add(comme);
                        notifyDataSetChanged();
                    }else {
                        ToastManager.getInstance().showToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One endpoint serves both like and unlike. On success the local state flips according to
     * isFavor, and str is only the toast text.
     */
    private void getZan(String id, final int weiid, final String str) {
        NetWorks.AddZan(id, userid,new Subscriber<JsonObject>() {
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
                    // getString turns a numeric code into text, so a numeric 3 also matches "3".
                    if (obj.getString("code").equals("3")){
                        // Example: a post with favor 2 and isFavor 1 ends with isFavor 0 and favor
                        // 1, and the user's name is removed from the liker list.
                        if (list.get(weiid).getIsFavor()!=0){
                            list.get(weiid).setIsFavor(0);
                            list.get(weiid).setFavor(list.get(weiid).getFavor()-1);
                            String myname=SharePreferenceUtils.getInstance(context).readConfig("name","");
                            for (int i=0;i<list.get(weiid).getFavorMemberList().size();i++){
                                // Likers are matched by display name. Only the first match is
                                // removed.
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
                            // The new liker has only a name, which is all the liker line shows.
                            list.get(weiid).getFavorMemberList().add(my);
                        }
                        notifyDataSetChanged();
                        ToastManager.getInstance().showToast(context, str);
                    }else{
                        ToastManager.getInstance().showToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取视频缩略图
     * @param filePath 视频文件的路径
     * @param kind Thumbnails.MINI_KIND 或 Thumbnails.MICRO_KIND
     * @return Bitmap 返回获取的Bitmap
     *
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        // Stays null if the retriever fails, and the method then returns null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote URLs are opened with the header-map overload, here with an empty map. Any
            // other string is treated as a local path.
            if (filePath.startsWith("http://")
                    || filePath.startsWith("https://")
                    || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // Takes the sync frame closest to the start of the video.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released even when reading failed. An error during release is
                // only printed.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) return null;

        if (kind == Thumbnails.MINI_KIND) {
            // Scale down the bitmap if it's too large.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // MINI_KIND shrinks the longer side to 512 and keeps the aspect ratio. Example:
            // 1920x1080 gives scale 0.2667, so 512x288. Smaller frames are left as they are.
            if (max > 512) {
                float scale = 512f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == Thumbnails.MICRO_KIND) {
            // MICRO_KIND center-crops to 96x96 and recycles the full frame. Any other kind returns
            // the frame unchanged.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap,
                    96,
                    96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
    /**
     * meid is the post's server id and ids its row index. Only the confirm button deletes.
     */
    private void showDialog(final int meid, final int ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除微博");
        builder.setMessage( "您确定要删除此条微博吗？");
        builder.setNegativeButton ("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeletetComt(meid, ids);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Deletes one of the user's comments. pos is the row and ids the comment's index in it.
     */
    private void showRelyDialog(final int id, final String con, final int pos, final int ids) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除回复");
        builder.setMessage( "确定删除‘"+con+"'吗？");
        builder.setNegativeButton ("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeletetpleyComt(id, con,pos,ids);
            }
        });
        builder.create().show();
    }
    /**
     * Deletes one of the user's replies. idss is the reply's index within comment ids of row pos.
     */
    private void showRelyHuiDialog(final int id, final String con, final int pos, final int ids, final int idss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("删除回复");
        builder.setMessage( "确定删除‘"+con+"'吗？");
        builder.setNegativeButton ("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeletetpleyHuiComt(id, con,pos,ids,idss);
            }
        });
        builder.create().show();
    }

    private void DeletetpleyHuiComt(int id, String content, final int pos, final int ids, final int idss) {
        // Uses the same endpoint as deleting a comment, with the reply's id.
        NetWorks.DeleteRelyWeiComt(id,Integer.parseInt(userid),content,new Subscriber<JsonObject>() {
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
                        // Removes by int index, so the reply at idss goes and the replies after it
                        // shift up by one.
                        list.get(pos).getComment().get(ids).getReplyList().remove(idss);
                        notifyDataSetChanged();
                    }else {
                        ToastManager.getInstance().showToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void DeletetpleyComt(int id, String content, final int pos, final int ids) {
        // The id sent is the comment's own id.
        NetWorks.DeleteRelyWeiComt(id,Integer.parseInt(userid),content,new Subscriber<JsonObject>() {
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
                        // Removing the comment also drops its replies from the display, because
                        // they are stored inside it.
                        list.get(pos).getComment().remove(ids);
                        notifyDataSetChanged();
                    }else {
                        ToastManager.getInstance().showToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void DeletetComt(int id, final int pos) {
        // Deletes the whole post.
        NetWorks.DeleteWeiComt(id,Integer.parseInt(userid),new Subscriber<JsonObject>() {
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
                    // Here success is code 1, while the comment and reply calls check for 3.
                    if (obj.getInt("code")==1){
                        // Rows after pos shift up one. Indices captured earlier by open dialogs or
                        // pending callbacks point one row further on.
                        list.remove(pos);
                        notifyDataSetChanged();
                    }else {
                        ToastManager.getInstance().showToast(context, obj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
