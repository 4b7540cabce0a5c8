/*
 * Handles JPush broadcasts for the app, switching on the intent action. For a received
 * notification it reads a "type" from the JSON extras. For a logged-in user, types 10, 20 and 40
 * play sounds from two static SoundPools, and type 10 also raises a stored count and sends a
 * CUSTOM_INTENT broadcast. processCustomMessage then opens MainActivity for a type 10 if
 * isRunningForeground finds the app on screen. An opened notification starts MainActivity,
 * MessageActivity or LoginActivity by the same type, and every other action is only logged.
 */
package com.jaldarex.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jaldarex.app.LoginActivity;
import com.jaldarex.app.MainActivity;
import com.jaldarex.app.MessageActivity;
import com.jaldarex.common.App;
import com.jaldarex.masterApp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * The pools and sample ids are static, so they persist across receiver instances; sound serves
     * type 10, and sound1 serves types 20 and 40.
     */
    static SoundPool sound = null;
    static SoundPool sound1 = null;

    static int soundId;
    static int soundId1;
    /**
     * An instance field starting at 0, so the value saved for type 10 counts only notifications
     * handled by this instance.
     */
    private int count=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // The registration id is only logged here, not stored.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
            // Null or empty extras skip the type checks but still reach processCustomMessage
            // below.
            if (extrasJson != null && extrasJson.length() > 0) {
                try {
                    JSONObject extrasObj = new JSONObject(extrasJson);
                    // A missing type becomes "0", which matches no branch, so nothing plays.
                    String type = extrasObj.optString("type", "0");
                    // For example, the third type 10 handled by one instance saves 3, and only
                    // then is CUSTOM_INTENT broadcast.
                    if ("10".equals(type) && App.getInstance().GetLoginstate()) {
                        count=count+1;
                        playMusic(context);
                        App.getInstance().SaveNotifyCount(count);
                        Intent intent2=new Intent();
                        intent2.setAction("CUSTOM_INTENT");
                        context.sendBroadcast(intent2);
                    }else if("20".equals(type) && App.getInstance().GetLoginstate()){
                        playMusic1(context);
                    }else if("40".equals(type) && App.getInstance().GetLoginstate()){//取消订单通知
                        // Type 40 shares sound1 and soundId1 with playMusic1. Whichever creates
                        // the pool first fixes its stream type; each type 40 loads the cancel
                        // sample again, as a type 20 loads dididi.
                        if (sound1 == null) {
                            sound1 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                            soundId1 = sound1.load(context, R.raw.cancel, 1);
                            sound1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                @Override
                                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                    sound1.play(soundId1, 1, 1, 1, 0, 1);
                                }
                            });
                        } else {
                            soundId1 = sound1.load(context, R.raw.cancel, 1);
                            sound1.play(soundId1, 1, 1, 1, 0, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed extras end handling here, so processCustomMessage is not reached.
                    return;
                }
            }
            // Runs for every received notification, type 10 or not; the type check is inside.
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知"+intent.getAction());
            String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
            // With null extras no activity is started for the tap.
            if (extrasJson != null) {
                try {
                    JSONObject extrasObj = new JSONObject(extrasJson);
                    String type = extrasObj.optString("type", "0");
                    // orderId from the extras is passed to MainActivity under the key orderCode.
                    String orderCode=extrasObj.optString("orderId");
                    if (!TextUtils.isEmpty(type) && type.equals("10") && App.getInstance().GetLoginstate()) {
                        Intent intent_detail=   new Intent(context,MainActivity.class);
                        intent_detail.putExtra("orderCode",orderCode);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                        // Activity; CLEAR_TOP closes activities above an existing MainActivity in
                        // its task.
                        intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent_detail);
                    }else   if (!TextUtils.isEmpty(type) && type.equals("20") && App.getInstance().GetLoginstate()) {//消息通知
                        Intent i = new Intent(context, MessageActivity.class);
                        // MessageActivity gets the whole JPush bundle, not just the parsed fields.
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else {
                        //直接启动程序
                        Intent i = new Intent(context, LoginActivity.class);
                        // Any other type, and any type while logged out, opens LoginActivity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /***
     * 打印所有的 intent extra 数据
     */
    private static String printBundle(Bundle bundle) {
        // The two JPush keys known to hold an int and a boolean are read with matching getters;
        // all other values are read as strings.
        StringBuilder sb = new StringBuilder();
        for (String keys : bundle.keySet()) {
            if (keys.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + keys + ", value:" + bundle.getInt(keys));
            } else if (keys.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + keys + ", value:" + bundle.getBoolean(keys));
            } else {
                sb.append("\nkey:" + keys + ", value:" + bundle.getString(keys));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {

        Log.d(TAG, "[MyReceiver] 判断是否前台，需要处理通知");
        // In the background nothing is done here, so an order then opens only through the tap
        // handled in the NOTIFICATION_OPENED branch of onReceive.
        if (isRunningForeground()) {
            Log.d(TAG, "[MyReceiver] 当前在前台，处理通知");

            String extrasJson = bundle.getString("cn.jpush.android.EXTRA");
            if (extrasJson != null) {
                try {
                    JSONObject extrasObj = new JSONObject(extrasJson);
                    String type = extrasObj.optString("type", "0");
                    String orderCode=extrasObj.optString("orderId");
                    // Repeats the type 10 route of the opened branch, so a type 10 arriving while
                    // the app is on screen opens MainActivity with its orderCode at once.
                    if (App.getInstance().GetLoginstate() && !TextUtils.isEmpty(type) && type.equals("10")) {
                        Intent intent_detail=   new Intent(context,MainActivity.class);
                        intent_detail.putExtra("orderCode",orderCode);
                        intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent_detail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * This compares the package of the top activity in the most recent task with the hard-coded
     * app package. With no task in the list the app is not in the foreground.
     */
    private boolean isRunningForeground() {
        String packageName = "com.jaldarex.masterApp";
        ActivityManager am = (ActivityManager) App.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
        // 找到当前应该的task的名称
        ComponentName cn = cinfo.topActivity;
        // 判断当前界面是否是应用的界面
        String currentPackageName = cn.getPackageName();
        // For example, a top activity from another app's package gives false even when this app
        // has a task in the background.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(packageName)) {
            return true;
        } else {
            return false;
        }
    }


    void playMusic(Context context) {
        // The first call creates the pool and plays only in the load-complete listener, since a
        // sample can't play before it loads; later calls load the sample again and play at once.
        if (sound == null) {
            // With maxStreams of 1, a new play stops any sample still sounding in this pool.
            sound = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            soundId = sound.load(context, R.raw.notificationsound_qiao, 1);
            sound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at full left and right volume, priority 1, no loop, normal rate.
                    sound.play(soundId, 1, 1, 1, 0, 1);
                }
            });
        } else {
            soundId = sound.load(context, R.raw.notificationsound_qiao, 1);
            sound.play(soundId, 1, 1, 1, 0, 1);
        }

    }

    void playMusic1(Context context) {
        // Same load-then-play pattern as playMusic, with the dididi sample on sound1.
        if (sound1 == null) {
            sound1 = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            soundId1 = sound1.load(context, R.raw.dididi, 1);
            sound1.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    sound1.play(soundId1, 1, 1, 1, 0, 1);
                }
            });
        } else {
            soundId1 = sound1.load(context, R.raw.dididi, 1);
            sound1.play(soundId1, 1, 1, 1, 0, 1);
        }

    }

}
