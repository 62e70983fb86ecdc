/*
 * Shows a dialog saying the network test is running and starts the live SDK's speed test. When the
 * callback arrives, the message is replaced with either the error description or the average delay
 * in ms and the upload and download loss rates in percent. The dialog is built once in the
 * constructor; each start call shows it and starts a new test.
 */
package com.tencent.qcloud.suixinbo.views.customviews;

import android.app.Activity;
import android.app.AlertDialog;

import com.tencent.ilivesdk.tools.speedtest.ILiveSpeedTestCallback;
import com.tencent.ilivesdk.tools.speedtest.ILiveSpeedTestManager;

/**
 * Runs the live SDK's network speed test and shows its answer: the average delay and the packet
 * loss up and down.
 */
public class SpeedTestDialog {
    private final AlertDialog dialog;

    public SpeedTestDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("网络测速")
                .setMessage("正在测速……")
                .setPositiveButton("确定", null)
                .create();
    }

    public void start() {
        dialog.show();
        ILiveSpeedTestManager.getInstance().requestSpeedTest(new ILiveSpeedTestCallback() {
            @Override
            public void onError(int code, String desc) {
                dialog.setMessage("测速失败：" + desc);
            }

            @Override
            public void onFinish(int avgRtt, int upLossRate, int downLossRate) {
                dialog.setMessage("平均延时：" + avgRtt + "ms\n上行丢包率：" + upLossRate + "%\n下行丢包率：" + downLossRate + "%");
            }
        });
    }
}
