/*
 * Drives a demo screen with independent actions: playing a fixed local video with a media
 * controller, launching a payment from a fixed charge and showing its result, opening an item page
 * in the shopping app or a URL through a browser chooser, and sharing an image to social
 * platforms. Sharing starts from buttons found by name. bindTestButtons tags each one with its
 * index, testClickListener passes that index to shareToPlatform, shareToPlatform maps it to a
 * channel number, and shareByChannel picks the ShareUtils call. Every share reports back through
 * shareListener, which posts a toast on the main thread; payment outcomes return through
 * onActivityResult.
 */
package com.elvitro.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.elvitro.music.share.ShareUtils;
import com.pingplusplus.android.Pingpp;

import java.util.HashMap;

public class MainActivity extends Activity {

    public final int tagOne = 1;

    /**
     * Tag values double as button indices from bindTestButtons, so button btn_test22 shares to the
     * tagWechat channel. As final fields with constant initializers they are constant expressions,
     * which the switch in shareToPlatform needs for its case labels.
     */
    public final int tagQZone = 6;
    public final int tagWechat = 22;
    public final int tagWechatMoments = 23;
    public final int tagQQ = 24;

    public static final String CHARGE_URL = "http://203.0.113.10/demo/charge";

    EditText phoneInput;
    VideoView videoView;
    Button videoButton;
    MediaController mediaController;
    /**
     * A fixed file path on external storage; playback works only if a file exists there.
     */
    String videoPath = "/storage/emulated/0/0/test.mp4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_main);
        phoneInput = findViewById(R.id.ed_phone);

        videoView = findViewById(R.id.videoview);
        videoButton = findViewById(R.id.btn_video);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts only on this click, not on preparation. The log records the
                // position at the moment start is requested.
                videoView.start();
                Log.e("", "video____________________Start___" + videoView.getCurrentPosition());
            }
        });
        videoView.setVideoPath(videoPath);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("", "video____________________onPrepared");
                // The seek listener can only be attached to the MediaPlayer handed over here, so
                // it is registered once the video is prepared. It then logs the position reached
                // after each seek, such as one made by dragging the controller's bar.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        Log.e("", "video____________________onSeekComplete___" + mp.getCurrentPosition());
                    }
                });
            }
        });

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // The timeout is in milliseconds, so 1000000 keeps the controller visible for about 16.7
        // minutes instead of the default few seconds.
        mediaController.show(1000000);

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });

        findViewById(R.id.btn_taobao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDefaultTaobaoItem();
            }
        });

        findViewById(R.id.btn_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser();
            }
        });

        bindTestButtons();
    }

    void openDefaultTaobaoItem() {
        openTaobaoItem("541168895998");
    }

    void openBrowser() {
        openUrlInBrowser("http://music-app.example/");
    }

    void shareToPlatform(int platformTag, String imagePath) {
        // Starts at 0, so any tag not listed below falls through to channel 0, which
        // shareByChannel sends to Weibo.
        int channel_id = 0;
        switch (platformTag) {
            // Example: tag 22 gives channel 1 (Wechat), 23 gives 3 (Moments), 24 gives 2 (QQ) and
            // 6 gives 4 (QZone). The channel numbers do not follow the tag order.
            case tagWechat:
                channel_id = 1;
                break;
            case tagWechatMoments:
                channel_id = 3;
                break;
            case tagQQ:
                channel_id = 2;
                break;
            case tagQZone:
                channel_id = 4;
                break;
            default:
                break;
        }
        // Always shares with an empty message text.
        shareByChannel(channel_id, imagePath, "");
    }

    void shareByChannel(int channelId, String imagePath, String message) {
        // A channel number outside 0 to 4 matches no case, so nothing is shared and shareListener
        // is never called.
        switch (channelId) {
            case 0:
                ShareUtils.shareToWeibo(this, message, "http://music-app.example/", imagePath, shareListener);
                break;
            case 1:
                ShareUtils.shareToWechat(this, message, "http://music-app.example/", imagePath, shareListener);
                break;
            case 2:
                ShareUtils.shareToQQ(this, message, "http://music-app.example/", imagePath, shareListener);
                break;
            case 3:
                ShareUtils.shareToWechatMoments(this, message, "http://music-app.example/", imagePath, shareListener);
                break;
            case 4:
                ShareUtils.shareToQZone(this, message, "http://music-app.example/", imagePath, shareListener);
                break;
        }
    }

    void openTaobaoItem(String itemId) {
        try {
            String uri = "taobao://item.taobao.com/item.htm?id=" + itemId;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(uri);
            intent.setData(content_url);
            // Naming the class makes the intent explicit. If the shopping app is absent,
            // startActivity throws ActivityNotFoundException, which is only logged, so the user
            // sees nothing.
            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.e("", "ActivityNotFoundException_________");
        }
    }

    void openUrlInBrowser(String url) {
        try {
            Intent launchBrowser = new Intent();
            launchBrowser.setAction("android.intent.action.VIEW");
            launchBrowser.setData(Uri.parse(url));
            // Wrapping the intent in a chooser lets the user pick among the apps that handle the
            // URL, instead of going to a single default.
            startActivity(Intent.createChooser(launchBrowser, "请选择浏览器"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.e("", "ActivityNotFoundException_________");
        }
    }

    void showToast(int resid) {
        // Uses the application context, so the toast does not depend on this activity still being
        // shown when a later share callback runs.
        String s = IMusicApplication.getInstance().getString(resid);
        Toast toast = Toast.makeText(IMusicApplication.getInstance(), s, Toast.LENGTH_LONG);
        // Anchored to the bottom edge and raised by 180 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }

    View.OnClickListener testClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Views without a tag are ignored. bindTestButtons always sets an Integer tag, so the
            // cast holds for every view it bound.
            if (v.getTag() != null) {
                int tagIndex = (Integer) v.getTag();
                String imgPath;
                // One device model keeps images under /sdcard and all others under
                // /storage/emulated/0; both paths end in the same file name, 26.jpg.
                if ("MI 5".equalsIgnoreCase(Build.MODEL)) {
                    imgPath = "/sdcard/Pictures/26.jpg";
                } else {
                    imgPath = "/storage/emulated/0/Pictures/26.jpg";
                }
                shareToPlatform(tagIndex, imgPath);
            }
        }
    };


    PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onComplete(final Platform platform, final int i, HashMap<String, Object> hashMap) {
            // Share callbacks are not assumed to arrive on the main thread, so the toast is posted
            // to a Handler on the main looper, where toasts must be shown.
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    showToast(R.string.share_success);
                }

            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    showToast(R.string.share_error);

                }

            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            // A cancelled share shows the same error message as a failed one.
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    showToast(R.string.share_error);
                }

            });
        }
    };

    void bindTestButtons() {
        // Tries ids btn_test0 through btn_test49. Any name without a matching view is skipped, so
        // the layout may define any subset of them.
        for (int i = 0; i < 50; i++) {
            View v = findViewById(getResources().getIdentifier("btn_test" + i, "id", getPackageName()));
            if (v != null) {
                // Stores the index as an Integer tag, which testClickListener reads back as the
                // platform tag.
                v.setTag(i);
                v.setOnClickListener(testClickListener);
            }
        }
    }

    // Starts a payment with a fixed sample charge
    void startPayment() {
        // The charge is a fixed JSON string passed unchanged. The outcome comes back through
        // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this,
                "{\"use_wallet\":false,\"uid\":0,\"order_no\":\"1497005753285\",\"extra\":{},\"app\":\"YOUR_PINGPP_APP_ID\",\"livemode\":true,\"currency\":\"cny\",\"time_settle\":null,\"message\":null,\"time_expire\":1497092153,\"id\":\"ch_qH4q18Xz5yDG48mrP8bnDabH\",\"subject\":\"\u8d2d\u4e70\u5546\u54c1\",\"area\":-1,\"has_transport\":true,\"failure_msg\":null,\"channel\":\"alipay\",\"transport_fee\":0,\"status\":0,\"credential\":{\"alipay\":{\"orderInfo\":\"service=\\\"mobile.securitypay.pay\\\"&_input_charset=\\\"utf-8\\\"&notify_url=\\\"https%3A%2F%2Fnotify.pingxx.com%2Fnotify%2Fcharges%2Fch_qH4q18Xz5yDG48mrP8bnDabH\\\"&partner=\\\"YOUR_ALIPAY_PARTNER_ID\\\"&out_trade_no=\\\"1497005753285\\\"&subject=\\\"\u8d2d\u4e70\u5546\u54c1\\\"&body=\\\"\u8d2d\u4e70\u5546\u54c1\u660e\u7ec6 ch_qH4q18Xz5yDG48mrP8bnDabH\\\"&total_fee=\\\"0.01\\\"&payment_type=\\\"1\\\"&seller_id=\\\"YOUR_ALIPAY_PARTNER_ID\\\"&it_b_pay=\\\"2017-06-10 18:55:53\\\"&sign=\\\"YOUR_ALIPAY_SIGN\\\"&sign_type=\\\"RSA\\\"\"},\"object\":\"credential\"},\"client_ip\":\"203.0.113.20\",\"description\":null,\"amount_refunded\":0,\"promo\":null,\"refunded\":false,\"object\":\"charge\",\"body\":\"\u8d2d\u4e70\u5546\u54c1\u660e\u7ec6\",\"paid\":false,\"amount_settle\":1,\"phone\":\"NULL\",\"address\":\"NULL\",\"time_paid\":null,\"failure_code\":null,\"goods\":[[\"58d396d04255bf31ec545291\",\"\u7ea2\",1]],\"refunds\":{\"url\":\"/v1/charges/ch_qH4q18Xz5yDG48mrP8bnDabH/refunds\",\"has_more\":false,\"object\":\"list\",\"data\":[]},\"created\":1497005753,\"metadata\":{},\"transaction_no\":null,\"amount\":1,\"receiver\":\"1245653\",\"_id\":1497005753285,\"vamount\":0}");
    }

    //Processing callback of the payment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or any result code other than RESULT_OK, are
        // ignored and nothing is shown.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // pay_result holds the outcome text that appears first in the dialog; the other
                // two extras are optional additions to it.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // Error information 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // Other information 其他信息
                showPaymentResult(result, errorMsg, extraMsg);
            }
        }
    }

    //Shows the payment result in a dialog
    public void showPaymentResult(String result, String errorMsg, String extraMsg) {

        // Only non-empty extras are appended, each on its own line. For example, result "x",
        // errorMsg "y" and an empty extraMsg give the message "x\ny".
        if (errorMsg != null && errorMsg.length() != 0) {
            result += "\n" + errorMsg;
        }
        if (extraMsg != null && extraMsg.length() != 0) {
            result += "\n" + extraMsg;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(result);
        builder.setTitle("提示");
        // A null listener means the OK button simply closes the dialog.
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

}
