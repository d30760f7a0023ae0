/*
 * Shows the signed-in user's fishing certificates in a list that is reloaded from the server each
 * time the activity resumes. Tapping a row branches on its status string: "1" opens a dialog whose
 * image is the entry's QR code loaded through Glide, "0" shows a toast, and "2" and "9" show
 * message dialogs. Long-pressing the QR image writes the converted bitmap as a JPEG under external
 * storage, decodes that file as a QR code and, on success, opens a browser page. The fields
 * bitmap, bitmapName and path carry state from the Glide callback to the long-press handler and
 * into saveBitmap, and each status-1 tap overwrites them.
 */
package com.hjq.zhhd.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.base.BaseDialog;
import com.hjq.zhhd.R;
import com.hjq.zhhd.common.MyActivity;
import com.hjq.zhhd.http.glide.GlideApp;
import com.hjq.zhhd.http.retrofit.bean.HttpHDZ;
import com.hjq.zhhd.http.retrofit.beans.hdz;
import com.hjq.zhhd.http.retrofit.network.NetWorks;
import com.hjq.zhhd.ui.adapter.hdzadapter;
import com.hjq.zhhd.ui.dialog.MessageDialog;
import com.hjq.zhhd.ui.utils.SharePreferenceUtils;
import com.hjq.zhhd.widget.ToastManager;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 *我的海钓证管理
 */
public final class MyHDZActivity extends MyActivity {
    /**
     * Read from preferences in initView with default "0" and sent as the only argument identifying
     * the user to getFishcert.
     */
    String userid;
    @BindView(R.id.mylist)
    ListView mylist;
    hdzadapter adapter;
    /**
     * Shared with the adapter: onNext replaces this reference and hands the same list to setData,
     * so the click handler's list.get(position) reads the row that was tapped.
     */
    private List<hdz> list = new ArrayList<>();
    private Bitmap bitmap;
    FileOutputStream out;
    String path;
    /**
     * Reset to "<id>.jpg" on every status-1 tap, e.g. an entry with id 15 is saved as 15.jpg, so
     * certificates with distinct ids get separate files.
     */
    String bitmapName= "erweima.jpg";

    @Override
    protected int getLayoutId() {
        return R.layout.myhdz;
    }

    @Override
    protected void initView() {
        // A user with no stored id gets "0", which is still sent to the server.
        userid = SharePreferenceUtils.getInstance(this).readConfig("userid", "0");
        adapter = new hdzadapter(this, list);
        mylist.setAdapter(adapter);
        /**
         * ListView的点击事件
         */
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The status is compared with "1".equals rather than the other way round, so a
                // null status matches no branch and the tap does nothing.
                if ("1".equals(list.get(position).getStatus())) {
                    BaseDialog.Builder diao = new BaseDialog.Builder<>(MyHDZActivity.this);
                    diao.setContentView(R.layout.dzhdz);
                    // The view is looked up inside the dialog's content, so setContentView above
                    // has to run first.
                    AppCompatImageView img = (AppCompatImageView) diao.findViewById(R.id.btn_dialog_custom_ok);
                    //保存图片名称
                    bitmapName= list.get(position).getId() +".jpg";
                    bitmap = null;
                    // Concatenating with "" turns a null QR URL into the text "null" rather than
                    // passing null to Glide.
                    GlideApp.with(MyHDZActivity.this).load("" + list.get(position).getQRCodeUrl()).
                            into(new SimpleTarget<Drawable>() {

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    img.setImageDrawable(resource);
                                    // The bitmap for the long-press save is set only when Glide
                                    // delivers the image; opening the dialog clears it, so a long
                                    // press before then saves nothing.
                                    bitmap=drawableToBitmap(resource);
                                }
                            });

                    img.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (bitmap != null) {
                                saveBitmap(bitmap);
                            }
                            return false;
                        }
                    });
                    diao.show();
                }  else if ("0".equals(list.get(position).getStatus())) {
                    ToastManager.getInstance().showToast(MyHDZActivity.this, "还未生成电子证");
                }
                else if ("2".equals(list.get(position).getStatus())){
                    //审核不通过
                    new MessageDialog.Builder(MyHDZActivity.this)
                        .setTitle("审核不通过")
                        .setMessage("不通过原因")
                        // 确定按钮文本
                        .setConfirm("修改")
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {

                        @Override
                    public void onConfirm(BaseDialog dialog) {
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                    })
                            .show();
                }
                else if ("9".equals(list.get(position).getStatus())){
                    //海钓证已过期
                    new MessageDialog.Builder(MyHDZActivity.this)
                            .setTitle("海钓证已过期")
                            .setMessage("是否删除")
                            // 确定按钮文本
                            .setConfirm("删除")
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {
                                }
                            }) .show();
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View v) {
        Intent intent=new Intent(this,HDZActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in initData also refreshes the list after returning from
        // HDZActivity, opened by onRightClick; the dialog is closed by onCompleted or onError.
        loadingDialog.show();
        getMyhdz();
    }

    private void getMyhdz()
    {
        NetWorks.getFishcert(userid,new Subscriber<HttpHDZ>() {
            @Override
            public void onCompleted() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(HttpHDZ httpHDZ) {
                // Only code "0" replaces the rows; any other code shows the server's message and
                // leaves the previous rows on screen.
                if (httpHDZ.getCode().equals("0")) {
                    list.clear();
                    list=httpHDZ.getData();
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    ToastManager.getInstance().showToast(MyHDZActivity.this, httpHDZ.getMsg());
                }
            }
        });
    }

    /**
     * 保存图片到本地
     * @param bitmap
     */
    public void saveBitmap(Bitmap bitmap) {

        // The write and the decode sit in separate try blocks so a write failure returns before
        // the decode; a decode exception is only printed.
        try {
            //生成路径
            String sdCardDir = Environment.getExternalStorageDirectory()
                    + "/hdgy/";
            File dirFile = new File(sdCardDir);
            //检查文件夹是否存在
            if (!dirFile.exists()) {
                // mkdirs also creates any missing parent folders, so the first save works on a
                // fresh install.
                dirFile.mkdirs();// 创建文件夹
            }
            File file = new File(sdCardDir, bitmapName);
            FileOutputStream out = new FileOutputStream(file);
            // 格式为 JPEG
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // path is assigned only after compress returns. If writing fails, a toast says so and
            // nothing is decoded.
            path = Environment.getExternalStorageDirectory()
                    + "/hdgy/"+bitmapName;
            //保存好调用二维码扫描
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastManager.getInstance().showToast(MyHDZActivity.this, "保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastManager.getInstance().showToast(MyHDZActivity.this, "保存失败");
            return;
        }
        try {
            // Decodes the file just written rather than the in-memory bitmap, using the path set
            // in the block above.
            CodeUtils.analyzeBitmap(path, new  CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    // The decoded text is not read; any successful decode opens the same fixed
                    // page.
                    BrowserActivity.start(MyHDZActivity.this,"https://www.ctrip.com/?sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&ouid=index");
                }

                @Override
                public void onAnalyzeFailed() {
                    Toast.makeText(MyHDZActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a drawable at its intrinsic size, e.g. a 300×300 translucent image becomes a 300×300
     * ARGB_8888 bitmap. A drawable reporting -1 for either size makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽

        int height = drawable.getIntrinsicHeight();

        // ARGB_8888 keeps the alpha channel for images that aren't fully opaque; opaque ones use
        // RGB_565, which needs 2 bytes per pixel instead of 4.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

                : Bitmap.Config.RGB_565;            // 取 drawable 的颜色格式

        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap



        Canvas canvas = new Canvas(bitmap);            // 建立对应 bitmap 的画布

        // Without these bounds the drawable may draw into an empty rectangle, leaving the bitmap
        // blank.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);                      // 把 drawable 内容画到画布中



        return bitmap;
    }
}
