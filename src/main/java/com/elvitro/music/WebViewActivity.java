package com.elvitro.music;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.elvitro.base.BaseActivity;
import com.elvitro.network.FileSavedListener;
import com.elvitro.network.ImageDownloader;
import com.elvitro.network.Logger;
import com.elvitro.unity.UnityUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class WebViewActivity extends BaseActivity {


    WebView webView;
    View leftView, rightView;
    Button verticalButton, horizontalButton, autoButton;

    /**
     * Read once from the "url" extra in onCreate; it is loaded only when non-empty.
     */
    String url;
    UrlWebViewClient webViewClient;
    /**
     * Shared between the long-press listener and its dialog's confirm button, which reads
     * getExtra() from whatever result was stored most recently.
     */
    WebView.HitTestResult hitTestResult;
    /**
     * appFolderName holds a bare folder name until onCreate replaces it with a full DCIM path; the
     * download target and the save toast both use the replaced value.
     */
    String appFolderName, itemUrlPrefix, telUrlPrefix , taobaoUrlPrefix;

    public WebViewActivity() {
        appFolderName = "AIMusic";
        itemUrlPrefix = "elvitro://item?id=";
        telUrlPrefix = "tel:";
        taobaoUrlPrefix = "tbopen://";
    }


    /**
     * 启动页面的入口
     */
    public static Intent newIntent(Context context, String url) {
        // The caller must start the returned Intent; onCreate reads the same "url" key back.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window's fullscreen flag is set before setContentView; hideSystemUi adds the
        // decor-view flags that hide the navigation bar too.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示

        hideSystemUi(getWindow());
        setContentView(R.layout.activity_web_view);

        //获取控件
        webView = findViewById(R.id.web_view);
        leftView = findViewById(R.id.fl_left);
        rightView = findViewById(R.id.fl_right);


        // A missing extra yields null, which TextUtils.isEmpty treats as empty, so the WebView
        // then stays blank.
        url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(url)) {
            // The initial URL does not pass through applyOrientationFromUrl, so its node parameter
            // does not set the orientation; only later navigations and back presses do.
            webView.loadUrl(url);
        }

        initOrientationButtons();

        webViewClient = new UrlWebViewClient();

        //左边按钮的点击监听
        leftView.setOnClickListener(finishClickListener);
        //右边按钮的点击监听
        rightView.setOnClickListener(reloadClickListener);


        //将client对象赋于webView
        webView.setWebViewClient(webViewClient);
        // The scroll bars and zoom buttons are hidden, but pinch zoom stays on through
        // setBuiltInZoomControls below.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);


        webView.getSettings().setDisplayZoomControls(false);
        //设置Cache模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置可使用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        //保存表单数据
        webView.getSettings().setSaveFormData(true);
        //设置 缩放控制
        webView.getSettings().setBuiltInZoomControls(true);
        //自适应网页分辨率

        webView.getSettings().setLoadWithOverviewMode(true);
        // With a wide viewport and overview mode, a page is laid out at its own viewport width and
        // then zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);

        //设置长按事件监听
        webView.setOnLongClickListener(imageLongClickListener);

        // 图片保存的文件夹路径
        appFolderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "AIMusic";

    }

    /**
     * Binds three buttons to fixed orientations. A manual choice holds only until the next in-app
     * navigation or back press calls applyOrientationFromUrl again.
     */
    void initOrientationButtons() {
        autoButton = findViewById(R.id.btA);
        verticalButton = findViewById(R.id.btV);
        horizontalButton = findViewById(R.id.btH);

        autoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAutoOrientation();
            }
        });
        horizontalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLandscapeOrientation();
            }
        });
        verticalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPortraitOrientation();
            }
        });
    }

    void setPortraitOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    void setLandscapeOrientation() {
        // Sensor landscape lets the device flip between both landscape directions; it is also the
        // fallback for any URL without a recognised node value.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    void setAutoOrientation() {
        // SENSOR follows the rotation sensor in every direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps the node query parameter to an orientation: "vertical" gives portrait, "auto" gives
     * sensor rotation, and anything else gives landscape, including a missing or unparseable
     * value. Matching ignores case, so "?node=Vertical" gives portrait, while "?node=v" gives
     * landscape.
     */
    void applyOrientationFromUrl(String url) {
        String node = "";
        try {
            Uri uri = Uri.parse(url);
            // getQueryParameter returns null when the key is absent, which equalsIgnoreCase
            // answers with false. For opaque URIs such as tel: it throws; the catch leaves node
            // empty, so both cases end in landscape.
            node = uri.getQueryParameter("node");
        }catch (Exception e){
            e.printStackTrace();
        }

        if ("vertical".equalsIgnoreCase(node)) {
            setPortraitOrientation();
        } else if ("auto".equalsIgnoreCase(node)) {
            setAutoOrientation();
        } else {
            setLandscapeOrientation();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            //网页中回退
            if (webView.canGoBack()) {
                try {
                    //根据回退栈获取上一层的url，调整屏幕方向
                    WebBackForwardList backForwardList = webView.copyBackForwardList();
                    int currentIndex = backForwardList.getCurrentIndex();
                    // canGoBack already ensures an earlier entry exists; any failure while reading
                    // the list is caught, so goBack still runs.
                    if(backForwardList.getSize()>1){
                        String previousUrl = backForwardList.getItemAtIndex(currentIndex-1).getUrl();
                        Logger.error("Goback______________"+currentIndex+"_______"+previousUrl);
                        applyOrientationFromUrl(previousUrl);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                webView.goBack();
                return true;
            } else {
                // With no page history left, back closes the activity.
                finish();
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The page reloads on every pause. That includes when a link launches another app and when
        // the activity is finishing.
        webView.reload();
        super.onPause();

    }

    /**
     * 跳转淘宝app，不存在时尝试天猫app，再用浏览器打开
     */
    void openTaobaoItem(String id) {
        String webUrl = "http://h5.m.taobao.com/awp/core/detail.htm?id=" + id;
        String appUrl = "taobao://item.taobao.com/item.htm?id=" + id;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(appUrl);
        intent.setData(content_url);
        try {
            String pack = "com.taobao.taobao";
            String cls = "com.taobao.tao.detail.activity.DetailActivity";
            // setClassName pins the exact component. If that package or activity is absent,
            // startActivity throws ActivityNotFoundException instead of resolving to another
            // handler, and that triggers the Tmall and then browser fallback.
            intent.setClassName(pack, cls);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有安装淘宝客户端，尝试天猫或web页面
            e.printStackTrace();
            Log.e("", "TaobaoActivityNotFoundException_________");
            // openTmallItem returning false is the only path to the browser chooser.
            if(!openTmallItem(id)){
                openBrowserChooser(webUrl);
            }

        }
    }

    /**
     * 打开天猫app
     * @return 是否成功启动
     */
    boolean openTmallItem(String id) {
        String appUrl = "tmall://tmallclient/?{\"action\":\"item:id="+id+"\"}";
        Intent intentTmall = new Intent();
        intentTmall.setAction(Intent.ACTION_VIEW);
        Uri tmall_url = Uri.parse(appUrl);
        intentTmall.setData(tmall_url);
        boolean status;

        try {
            String pack = "com.tmall.wireless";
            String cls = "com.tmall.wireless.detail.ui.TMItemDetailsActivity";
            intentTmall.setClassName(pack, cls);
            // Returns true only when startActivity completes; only ActivityNotFoundException is
            // caught, so other exceptions reach the caller.
            startActivity(intentTmall);
            status = true;
        } catch (ActivityNotFoundException e) {
            // 没有安装天猫客户端
            e.printStackTrace();
            Log.e("", "TmallActivityNotFoundException_________");
            status = false;
        }

        return status;
    }

    /**
     * 使用系统方式调用浏览器打开页面
     */
    void openBrowserChooser(String url){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The chooser lists every app that handles ACTION_VIEW for the URL; a failure to start
            // is logged and otherwise ignored.
            Intent chooser = Intent.createChooser(intent, "请选择浏览器");
            startActivity(chooser);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            Log.e("", "ActivityNotFoundException_________");
        }
    }


    /**
     * 自定义一个Client对象，父类是WebViewClient类，此类是准备处理各种通知、请求事件
     * 通过shouldOverrideUrlLoading方法控制所有WebView的页面跳转
     */
    class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拦截淘宝的URL，交给淘宝客户端打开
            if(url.startsWith(taobaoUrlPrefix)){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有安装淘宝客户端
                    e.printStackTrace();
                    Log.e("", "TaobaoActivityNotFoundException_________");
                }
            }else if(url.startsWith(itemUrlPrefix)){
                //自定义的商品URL，跳转到淘宝客户端
                UnityUtil.toastMsg("正在启动淘宝...");
                String id = url.substring(itemUrlPrefix.length());
                Logger.error("OpenItem___"+id);
                openTaobaoItem(id);
            }else if (url.endsWith(".apk")){
                //拦截apk类型下载
                Uri uri =Uri.parse(url);
                // The match is on the suffix only, so "x.apk?v=1" skips this branch and loads in
                // the WebView instead.
                Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.e("", "ApkActivityNotFoundException_________");
                }

            }else if(url.startsWith(telUrlPrefix)){
                //拦截电话请求
                Uri uri = Uri.parse(url);
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Log.e("", "DialActivityNotFoundException_________");
                }
            }else{
                applyOrientationFromUrl(url);

                //在当前WebView中加载，不使用浏览器
                webView.loadUrl(url);
            }


            return true;
        }

    }

    /**
     * 返回按钮的响应
     */
    View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 长按事件的响应，长按图片时询问是否保存
     */
    View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            // The result describes the element under the last touch; both plain images and linked
            // images open the dialog.
            hitTestResult = webView.getHitTestResult();

            if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                builder.setTitle("保存图片");
                builder.setMessage("是否下载图片到本地");
                builder.setCancelable(true);

                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //下载图片
                        String picUrl = hitTestResult.getExtra();
                        if (!TextUtils.isEmpty(picUrl)) {
                            // The file goes into appFolderName, and completion comes back through
                            // saveCallback.
                            ImageDownloader.downloadPic(picUrl, appFolderName, saveCallback);
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //关闭Dialog

                    }
                });


                AlertDialog dialog = builder.create();
                dialog.show();


            }

            //返回true，消费长按事件
            return true;

        }
    };

    /**
     * 图片保存完毕后，将图片插入系统图库并通知媒体扫描
     */
    Handler imageSaveHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String imagePath = (String) msg.obj;

            //把文件插入到系统图库
            String[] pathArr = imagePath.split("/");
            // The name is the text after the last "/", e.g. ".../DCIM/AIMusic/a.jpg" gives
            // "a.jpg", which becomes the gallery title.
            String imageName = pathArr[pathArr.length - 1];
            try {
                MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(),
                        imagePath, imageName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 最后通知图库更新
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + imagePath)));


            UnityUtil.toastMsg("图片已保存到:" + appFolderName);
        }
    };

    /**
     * Ignores empty paths and logs paths whose file does not exist; only an existing file gets the
     * success toast and is handed to imageSaveHandler.
     */
    FileSavedListener saveCallback = new FileSavedListener() {
        @Override
        public void onSaved(String filePath) {
            if (!TextUtils.isEmpty(filePath)) {
                Logger.error(filePath);

                File filePathInfo = new File(filePath);

                Logger.error(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());

                if (filePathInfo.exists()) {
                    UnityUtil.toastMsg("保存成功");

                    Message msg = Message.obtain();
                    msg.obj = filePath;
                    imageSaveHandler.sendMessage(msg);
                } else {
                    Logger.error("DownLoad_________________Err");
                }
            }
        }
    };

    /**
     * 重新加载点击事件
     */
    View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webView.reload();
        }
    };

    /**
     * 隐藏状态栏和导航栏
     */
    public void hideSystemUi(Window w) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        w.getDecorView().setSystemUiVisibility(uiOptions);
    }

}
