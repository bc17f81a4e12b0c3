/*
 * Runs the periodic allow-play check for the whole process through one shared instance. start
 * stores the request and activity, then startHeartbeat schedules AllowPlayCheck on the single
 * worker thread. Each check runs the request, counts the beat and posts an AllowPlayAnswer to the
 * UI thread, which parses the reply. When play is not allowed, the answer opens a dialog whose
 * only button finishes the activity. The running flag and heartbeatTask link start and stop: start
 * must come before the first check, since the check reads the request and the activity.
 */
package com.obmetro.sdk.model.wall;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obmetro.sdk.dialog.OkInfoLongDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.BaseRequest;
import com.obmetro.sdk.entity.response.BaseResponse;
import com.obmetro.sdk.entity.response.initwall.InfoResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.Model;
import com.obmetro.sdk.utils.OkLogger;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartbeatManager implements Model {

    /**
     * Heartbeats since the last stop; it is static, reset to zero by stopHeartbeat, and used only
     * for the log line.
     */
    private static int heartbeatCount = 0;

    Activity activity;
    BaseRequest request;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile HeartbeatManager instance;
    // One worker for the process: each start or restart schedules on it, so a cancelled task
    // leaves no thread behind.
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Null until the first startHeartbeat; stopHeartbeat cancels through it.
     */
    private ScheduledFuture heartbeatTask;
    private Dialog dialog;
    /**
     * Chooses in startHeartbeat between a fresh schedule and a restart.
     */
    private boolean running;

    private HeartbeatManager() {

    }

    private void showInfoDialog(InfoResponse response) {
        // Only one info dialog at a time: while one is still showing, later not-allowed answers
        // show nothing.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new OkInfoLongDialog(activity, response.getMessage(),new EndPlayClick(this, response));
        // Neither back nor an outside touch closes it, so EndPlayClick is the only way out, and it
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogManager.getInstance().addDialog(dialog);
        DialogManager.getInstance().showDialogs();
    }

    private void notifyHeartbeat(String json) {
        countHeartbeat();
        // This runs on the executor's worker thread, so the reply parsing and any dialog are moved
        // to the UI thread.
        activity.runOnUiThread(new AllowPlayAnswer(this, json));
    }

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    private void countHeartbeat() {
        heartbeatCount++;
        OkLogger.d("heartbeat....   " + heartbeatCount + "次");
    }

    /**
     * Calling this again replaces the request and activity and restarts the schedule through
     * startHeartbeat.
     */
    public Model start(BaseRequest request, Activity activity) {
        this.activity = activity;
        this.request = request;
        startHeartbeat();
        return this;
    }

    @Override
    public void startHeartbeat() {
        if (!running){
            OkLogger.d("heartbeat start is call");
            // The first check runs 1 second after scheduling, then each later one waits the
            // interval after the previous run ends, so slow requests never overlap; with an
            // interval of 30, checks start at 1 s, then 30 s after each finish.
            heartbeatTask = executor
                    .scheduleWithFixedDelay(new AllowPlayCheck(this), 1L, DataCacheHandler.getWallInfo().getHeartbeatInterval(), TimeUnit.SECONDS);
        }else {
            // Already running: cancel and schedule again, which picks up a new interval; it
            // reschedules only when cancel returns true.
            if (stopHeartbeat()) startHeartbeat();
        }
        running = true;
    }

    @Override
    public void onSuccess(BaseResponse response) {

    }

    @Override
    public void onFail(OkError error) {

    }

    @Override
    public boolean stopHeartbeat() {
        // Cleared even when no task exists, so the next startHeartbeat schedules anew.
        running = false;
        if (heartbeatTask == null) return false;
        OkLogger.d("heartbeat cancel  is call");
        heartbeatCount = 0;
        // cancel(true) interrupts a request that is in flight; it returns false when the task has
        // already ended or was cancelled.
        return heartbeatTask.cancel(true);
    }

    /**
     * Reads one heartbeat answer on the UI thread; when play is not allowed, shows its message.
     */
    static class AllowPlayAnswer implements Runnable {
        private final HeartbeatManager manager;
        private final String json;

        AllowPlayAnswer(HeartbeatManager manager, String json) {
            this.manager = manager;
            this.json = json;
        }

        @Override
        public void run() {
            InfoResponse response = new InfoResponse(manager, json);
            if (!response.isAllowPlay()) {
                manager.showInfoDialog(response);
            }
        }
    }

    /**
     * One heartbeat: sends the allow-play request and hands the answer on.
     */
    static class AllowPlayCheck implements Runnable {
        private final HeartbeatManager manager;

        AllowPlayCheck(HeartbeatManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            try {
                // execute blocks this worker thread; the IOException is caught because an
                // exception escaping run would stop all later scheduled runs.
                manager.notifyHeartbeat(manager.request.execute());
            } catch (IOException e) {
                OkLogger.e("heartbeat failed: " + e);
            }
        }
    }

    /**
     * The info dialog's button: play ends, the dialog closes and the game's activity finishes.
     */
    static class EndPlayClick implements View.OnClickListener {
        private final HeartbeatManager manager;
        private final InfoResponse response;

        EndPlayClick(HeartbeatManager manager, InfoResponse response) {
            this.manager = manager;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            OkLogger.d("play not allowed: " + response.getMessage());
            // Closes the dialog stored by showInfoDialog.
            manager.dialog.dismiss();
            manager.activity.finish();
        }
    }

}
