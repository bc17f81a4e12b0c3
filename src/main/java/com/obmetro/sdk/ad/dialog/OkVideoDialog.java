/*
 * Plays a local video ad in a full-screen dialog with an on-screen countdown of the ad's duration
 * in seconds. When the countdown ends or the video completes, it shows a detail panel holding the
 * ad image and a close button. The constructor records the activity's requested orientation and
 * wires every listener; playVideo must then be called to set the path, show the dialog and start
 * playback. A touch on the video or a tap on the panel image reports a click through the ad dot
 * and opens the jump URL. Closing restores the orientation and reports success from the close
 * button, or failure from the back key or a playback error.
 */
package com.obmetro.sdk.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.obmetro.sdk.ad.entity.AdInfo;
import com.obmetro.sdk.callback.OkCallBackEcho;
import com.obmetro.sdk.entity.addot.OkAdDot;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtils;
import com.obmetro.sdk.utils.ToastUtils;

@Deprecated
public class OkVideoDialog extends Dialog {

    private Activity activity;
    private String videoPath;
    private int targetOrientation;
    private int originalOrientation;
    /**
     * True only when playVideo found the ad orientation different from the saved one;
     * applyOrientation does nothing otherwise, so an activity whose orientation was never changed
     * is never reset on close.
     */
    private boolean orientationLocked;
    private OkAdDot adDot;
    private OkCallBackEcho<String> callback;


    VideoView videoView;
    TextView countdownText;
    /**
     * Whole seconds left at the last tick, truncated by integer division; a re-prepare seeks to
     * the ad duration minus this value.
     */
    int remainingSeconds;
    boolean countdownStarted;
    boolean countdownFinished;

    public OkVideoDialog(Activity activity, String videoPath, AdInfo adInfo,
                         OkAdDot adDot, OkCallBackEcho<String> callback) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);
        this.activity = activity;
        this.videoPath = videoPath;
        this.adDot = adDot;
        this.callback = callback;
        saveOrientation();
        initViews(adInfo);
    }

    private void applyOrientation(int orientation) {
        if (orientationLocked) {
            activity.setRequestedOrientation(orientation);
        }
    }

    final void startCountdown(TextView countdown, int time) {
        // time * 1000 is int arithmetic widened to long: a 15-second ad gives a 15000 ms timer
        // ticking every 1000 ms, and a tick at 14600 ms shows 14.
        final CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000);
                countdown.setText("" + remainingSeconds);
            }

            @Override
            public void onFinish() {
                countdownFinished = true;
                videoView.pause();
                showApkDetail();
                countdown.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
        countdownStarted = true;
        countdown.setVisibility(View.VISIBLE);
        // Cancelling on dismiss keeps onFinish from pausing the video and showing the panel after
        // the dialog is gone; this replaces any dismiss listener set earlier.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                countDownTimer.cancel();
            }
        });
    }

    private void initViews(AdInfo adInfo) {
        setContentView(ResourceUtils.getLayoutId(activity.getBaseContext(), "ok_video_layout"));
        videoView = findViewById(ResourceUtils.getViewId(activity, "ok_ad_video"));
        countdownText = findViewById(ResourceUtils.getViewId(activity, "ok_ad_tx"));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        if (countdownFinished) {
                            mediaPlayer.start();
                            videoView.setAlpha(1);
                        } else {
                            videoView.start();
                        }
                        OkLogger.e("ok --------seek complete");
                    }
                });

                // 倒计时已开始时（如重新准备），跳回到剩余时间对应的位置
                if (countdownStarted) {
                    if (countdownFinished) {
                        // Once the countdown has ended the player is muted before seeking, and the
                        // seek-complete handler above restarts it and makes the view fully opaque.
                        mediaPlayer.setVolume(0, 0);
                    }
                    // The seek target is the elapsed time: a 15-second ad with 6 seconds left
                    // seeks to 9000 ms, and playback resumes in the seek-complete listener.
                    videoView.seekTo((adInfo.getDuration() - remainingSeconds) * 1000);
                } else {
                    // The first prepare starts the countdown, which sets countdownStarted, so any
                    // later prepare takes the seek branch instead.
                    startCountdown(countdownText, adInfo.getDuration());
                }
                OkLogger.e("开始播放");
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showApkDetail();
                countdownText.setVisibility(View.GONE);
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every MotionEvent that reaches the view calls onAdClick, not only a completed
                // tap; returning false lets the VideoView's own touch handling run as well.
                onAdClick(adInfo);
                return false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                closeWithFailure();
                return false;
            }
        });

        if (adInfo.isLandscape()) {
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        bindApkDetail(adInfo);
    }


    final void onAdClick(AdInfo adInfo) {
        // The click is reported before the jump, so it is recorded even when the jump URL is
        // missing.
        adDot.executeTask("OkAdSDK&ad_state=onClick&ad_adid=" + adInfo.getAdId() + "&ad_node=" + adInfo.getNode());
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows a
        // toast instead of starting an activity.
        if (TextUtils.isEmpty(adInfo.getJumpUrl())) {
            ToastUtils.show(activity, "Jump failure");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adInfo.getJumpUrl()));
            activity.startActivity(intent);
        }
    }


    private void bindApkDetail(final AdInfo adInfo) {
        View apkDetailView = findViewById(ResourceUtils.getViewId(activity, "ok_apk_detail"));
        // Kept hidden until showApkDetail; the image is loaded now so it is ready when the panel
        // appears.
        apkDetailView.setVisibility(View.GONE);
        ImageView iv = apkDetailView.findViewById(ResourceUtils.getViewId(activity, "ok_apk_detail_iv"));
        Glide.with(activity).load(adInfo.getImageUrl()).into(iv);
        TextView close = apkDetailView.findViewById(ResourceUtils.getViewId(activity, "ok_ad_close"));
        //详情中点击 ，
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick(adInfo);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeWithSuccess();
            }
        });
    }

    private void saveOrientation() {
        originalOrientation = activity.getRequestedOrientation();
        OkLogger.d("save ScreenOrientation " + originalOrientation);
    }

    final void showApkDetail() {
        View apkDetailView = findViewById(ResourceUtils.getViewId(activity, "ok_apk_detail"));
        apkDetailView.setVisibility(View.VISIBLE);

    }

    public void playVideo() {
        // The lock is set only on a difference: an activity already requesting landscape that
        // plays a landscape ad is left untouched and not reset later, while an unspecified
        // orientation differs from both targets and so gets locked.
        if (targetOrientation != originalOrientation) {
            orientationLocked = true;
        }
        applyOrientation(targetOrientation);

        OkLogger.d("本地代理视频: " + videoPath);
        videoView.setVideoPath(videoPath);
        show();
        videoView.start();
    }

    public void closeWithSuccess() {
        applyOrientation(originalOrientation);
        if (callback != null) {
            callback.onSuccess("dismiss");
        }
        super.dismiss();
    }

    /**
     * The back key closes the ad unwatched: a failure, as a playback error is.
     */
    @Override
    public void cancel() {
        // super.cancel is not called, so no cancel listener runs; the dialog closes only through
        // closeWithFailure.
        closeWithFailure();
    }

    public void closeWithFailure() {
        applyOrientation(originalOrientation);
        if (callback != null) {
            callback.onFail();
        }
        // Both close paths end in super.dismiss, which still fires the dismiss listener that
        // cancels the countdown.
        super.dismiss();
    }
}
