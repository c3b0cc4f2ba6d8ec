/*
 * Splash screen that, once the layout is drawn, checks a stored privacy-consent flag and shows a
 * consent dialog when it is unset, then requests banners and plays one randomly chosen
 * advertisement before moving on. An advertisement is shown either as an image loaded by Glide or
 * as a video that must already sit in the cache directory. A countdown on the skip label and a
 * delayed runnable both run for the advertisement's duration, and the runnable then calls
 * jumpToHome. Every exit path (skip, timeout, no ads, request error, playback error) goes through
 * jumpToHome, which picks the home or login screen and finishes. onDestroy cancels the request,
 * the timer, playback and the pending runnable.
 */
package edu.selnotro.infoplus.taskcenter.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.fragment.app.Fragment;

import cn.com.belbenor.utils.ktx.MultiLanguageKt;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.app.TaskCenter;
import edu.selnotro.infoplus.taskcenter.net.entity.Banners;
import edu.selnotro.infoplus.taskcenter.net.task.TaskCallback;
import edu.selnotro.infoplus.taskcenter.net.task.impl.GetBannerTask;
import edu.selnotro.infoplus.taskcenter.service.DownLoadService;
import edu.selnotro.infoplus.taskcenter.util.Global;
import edu.selnotro.infoplus.taskcenter.util.SpUtils;
import edu.selnotro.infoplus.taskcenter.widget.FlashLightingView;
import edu.selnotro.infoplus.taskcenter.widget.PrivacyPolicyDialog;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * 启动闪屏页，展示广告后跳转到首页或登录页
 */
public class QdAct extends BaseActivity {

    private ImageView lottieView;

    private FlashLightingView flashView;

    private ImageView ivText1, ivText2, ivLogo, ivAd;

    private TextView tvSkip;

    private VideoView vvAd;

    /**
     * Created only once an advertisement is shown; cancelled in onDestroy.
     */
    private CountDownTimer timer;

    /**
     * Milliseconds; starts at 5000 but is replaced by the chosen advertisement's duration, which
     * drives both the countdown and the delayed jump.
     */
    private long duration = 5 * 1000;

    private Random random = new Random();

    /**
     * Kept so that a new request or onDestroy can cancel the running one.
     */
    private GetBannerTask getBannerTask;

    /**
     * The delayed jump is posted here and removed by the same runnable reference in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, the splash screen is closed.
        if (!isTaskRoot()) {
            finish();
        }
        setContentView(R.layout.main_bitmap_layout);

        //启动闪屏
        overridePendingTransition(0, 0);
        flashView = (FlashLightingView) findViewById(R.id.flash_view);
        ivText1 = (ImageView) findViewById(R.id.iv_text1);
        ivText2 = (ImageView) findViewById(R.id.iv_text2);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        ivAd = (ImageView) findViewById(R.id.iv_ad);
        lottieView = (ImageView) findViewById(R.id.lottie_view);
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        vvAd = (VideoView) findViewById(R.id.vv_ad);

        // Posting defers the consent check and ad loading until the view is attached and queued
        // after layout.
        flashView.post(new Runnable() {
            @Override
            public void run() {
                performAnimate();
            }
        });

        // Skipping leaves immediately, whether or not the advertisement has finished loading.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToHome();
            }
        });
    }

    private void getAd() {
        // Cancelling the previous request keeps its callback from also delivering.
        if (getBannerTask != null) {
            getBannerTask.cancel();
        }
        getBannerTask = new GetBannerTask(true);
        getBannerTask.execute(new TaskCallback<Banners>() {
            @Override
            public void deliverResponse(Banners result) {
                List<Banners.Advertise> advertising = result.getAdvertising();
                // A null or empty list means there is nothing to show, so the screen moves on at
                // once.
                if (null == advertising || advertising.isEmpty()) {
                    jumpToHome();
                    return;
                }
                // For a list of three ads, nextInt(3) yields 0, 1 or 2, so each ad is equally
                // likely.
                Banners.Advertise ad = advertising.get(random.nextInt(advertising.size()));
                duration = ad.getDuration();
                // Only these exact lowercase types are treated as images; any other type goes down
                // the video path.
                if ("png".equals(ad.getType()) || "jpg".equals(ad.getType()) || "gif".equals(ad.getType())) {
                    ivAd.setVisibility(View.VISIBLE);
                    Glide.with(QdAct.this)
                            .load(ad.getUrl())
                            .into(ivAd);
                } else {
                    // The last path segment is the file name, e.g. a URL ending in "/clip.mp4"
                    // gives "clip.mp4".
                    String[] strings = ad.getUrl().split("/");
                    String name = strings[strings.length - 1];
                    // A video is played only if it already exists in the cache directory;
                    // otherwise the screen moves on without showing it.
                    boolean downloaded = new File(getCacheDir() + "/" + DownLoadService.getFileName(ad.getUrl())).exists();
                    if (downloaded) {
                        vvAd.setVisibility(View.VISIBLE);
                        vvAd.setVideoURI(Uri.parse(getCacheDir().getAbsolutePath() + "/" + name));
                        vvAd.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                jumpToHome();
                                return true;
                            }
                        });
                        // On completion the same file is reloaded and restarted, so the video
                        // loops until the timer or the skip label ends the screen.
                        vvAd.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                vvAd.setVideoPath(getCacheDir().getAbsolutePath() + "/" + name);
                                vvAd.start();
                            }
                        });
                        vvAd.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // The info listener is attached once the player is prepared, so it
                                // sees the rendering-start event.
                                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                                    @Override
                                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                        // 视频开始渲染后去掉首帧背景
                                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                            vvAd.setBackgroundColor(Color.TRANSPARENT);
                                        }
                                        return true;
                                    }
                                });
                            }
                        });
                        // A frame near the start (time in microseconds, nearest sync frame)
                        // becomes the view's background so the video area isn't blank before
                        // rendering begins.
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {
                            retr.setDataSource(getCacheDir().getAbsolutePath() + "/" + name);
                            Bitmap bitmap = retr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                            vvAd.setBackground(drawable);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            jumpToHome();
                        } finally {
                            try {
                                // The retriever is released in every case; release is declared to
                                // throw IOException, which is only logged.
                                retr.release();
                            } catch (java.io.IOException e) {
                                e.printStackTrace();
                            }
                        }
                        vvAd.start();
                    } else {
                        jumpToHome();
                        return;
                    }
                }
                // Reached by both the image and the video path: the skip label shows a per-second
                // countdown while the runnable waits the same duration to move on.
                tvSkip.setVisibility(View.VISIBLE);
                timer = new SplashCountDownTimer(duration, 1000, tvSkip);
                timer.start();
                handler.postDelayed(runnable, duration);
            }

            @Override
            public void deliverError(VolleyError error) {
                // A failed request skips the advertisement entirely.
                jumpToHome();
            }
        });
    }

    private void performAnimate() {
        // The flag stays false until the user confirms, so the dialog appears on every launch
        // before that.
        if (!SpUtils.getBoolean(QdAct.this, "PRIVACY")) {
            // A dialog restored after rotation has lost its listener: a new one replaces it.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("privacy");
            if (restored != null) {
                ((PrivacyPolicyDialog) restored).dismiss();
            }
            // Cancel closes the splash without loading anything; confirm stores the flag before
            // loading the ad, so later launches take the else branch.
            new PrivacyPolicyDialog().setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onCancel(PrivacyPolicyDialog dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onConfirm(PrivacyPolicyDialog dialog) {
                    dialog.dismiss();
                    SpUtils.putBoolean(QdAct.this, "PRIVACY", true);
                    getAd();
                    ((TaskCenter) getApplication()).initBugly(getApplicationContext());
                }
            }).show(getSupportFragmentManager(), "privacy");
        } else {
            // Consent was already given, so the ad loads straight away.
            getAd();
            ((TaskCenter) getApplication()).initBugly(getApplicationContext());
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            jumpToHome();
        }
    };

    private void jumpToHome() {
        Intent intent;
        // Both the user id and the access token must be non-empty (TextUtils treats null as
        // empty); otherwise the login screen is chosen.
        if (!TextUtils.isEmpty(Global.getUserId()) && !TextUtils.isEmpty(Global.getAccessTokenJAccount())) {
            intent = new Intent(this, HomeNewAct.class);
        } else {
            intent = new Intent(this, LoginAct.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup stops callbacks from reaching a destroyed activity; without removing the
        // runnable, jumpToHome could still start another screen later.
        if (null != getBannerTask) {
            getBannerTask.cancel();
        }
        if (null != timer) {
            timer.cancel();
        }
        if (vvAd.isPlaying()) {
            vvAd.stopPlayback();
        }
        handler.removeCallbacks(runnable);
        // Suppresses the exit transition, matching the one suppressed in onCreate.
        overridePendingTransition(0, 0);
    }

    /**
     * Static, so it keeps no implicit reference to the activity, only to the label it updates.
     */
    static class SplashCountDownTimer extends CountDownTimer {
        private TextView tv;

        public SplashCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            tv.setText(MultiLanguageKt.getLocalizedString(R.string.skip));
        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division plus one rounds the remaining seconds up: 4998 ms remaining shows
            // "5", and 999 ms shows "1".
            tv.setText(millisUntilFinished / 1000 + 1 + " " + MultiLanguageKt.getLocalizedString(R.string.skip));
        }
    }

}
