/*
 * Keeps a history of robot error notices for the current user and device in SharedPreferences and
 * posts a system notification for each new entry. handleResponse is the entry point: info type
 * 20003 carries one notification object, while info type 20001 carries a status whose error codes
 * each become an entry, sent at most once per five minutes unless the codes change. The prefs
 * handle and the cached list are static and opened lazily from the current user data, and reset
 * clears both so the next call reopens the store. Entries are kept newest first, capped at 50 and
 * written as JSON with an unread flag. Any code that SweepErrorCodeStore has no message for is
 * dropped.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import com.bralatix.sweeprobot.l9korean.JavaBean.Message;
import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationDevice;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepStatus;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceNotifier {


    /**
     * Null until loadPrefs finds a user id and SN; isRead, getDevices, setRead and handleResponse
     * each try to open it and return early while it stays null.
     */
    static private SharedPreferences prefs;
    /**
     * Newest first; getDevices replaces it with a fresh parse on each call, and handleResponse
     * trims it to 50 after each insert.
     */
    static private ArrayList<NotificationDevice> devices;
    static private Gson gson = new Gson();

    static private String keyNotification = "notification";
    static private String keyIsRead = "is_read";

    /**
     * Error codes of the last status that got past the throttle; a new status is compared against
     * it position by position.
     */
    static private int[] lastErrorState;
    /**
     * Millisecond time of the last notified status; 0 lets the next check pass, as now minus 0 far
     * exceeds five minutes.
     */
    static private long lastErrorTime;
    /**
     * After a status, true only if at least one of its codes produced a notification; false when
     * it had no error, was throttled or no code resolved to a message.
     */
    static private boolean enabled = true;

    /**
     * Reports true both when no store can be opened and when the flag was never written, so a
     * fresh history shows nothing unread.
     */
    public static Boolean isRead() {
        if (prefs == null) {
            loadPrefs();
            if (prefs == null) {
                return true;
            }
        }
        return prefs.getBoolean(keyIsRead, true);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns null when no store can be opened and an empty list when nothing was saved; otherwise
     * it parses the saved JSON and refreshes each entry's text from its code through
     * SweepErrorCodeStore.
     */
    public static ArrayList<NotificationDevice> getDevices() {
        if (prefs == null) {
            loadPrefs();
            if (prefs == null) {
                return null;
            }
        }

        String json = prefs.getString(keyNotification, null);

        if (json != null) {
            devices = gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<NotificationDevice>>() {
            }.getType());

            String errorMessage = null;
            for (NotificationDevice notificationDevice : devices) {
                if (notificationDevice.getMsg() != null) {
                    errorMessage = SweepErrorCodeStore.getErrorMessage(notificationDevice.getMsg().getCode());
                }
                if(errorMessage != null) {
                    notificationDevice.setMessage(errorMessage);
                }
            }
        } else {
            devices = new ArrayList<>();
        }
        return devices;
    }

    /**
     * The file name joins the key, user id and SN, so user "12" on device "AB" reads
     * "notification12AB"; if any part is missing, prefs stays null.
     */
    private static void loadPrefs() {
        UserData userData = MyApplication.getInstance().getUserData();
        if (userData != null && userData.getUserId() != null && userData.getNowSn() != null) {
            prefs = MyApplication.getInstance().getSharedPreferences(keyNotification
                    + userData.getUserId() + userData.getNowSn(), Context.MODE_PRIVATE);
        }
    }

    /**
     * The other methods only call loadPrefs while prefs is null, so clearing both fields is what
     * makes them pick up a changed user or device.
     */
    public static void reset() {
        prefs = null;
        devices = null;
    }


    public static void setRead(Boolean read) {
        if (prefs == null) {
            loadPrefs();
            if (prefs == null) {
                return;
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(keyIsRead, read);
        editor.commit();
    }


    /**
     * Synchronized so two socket callbacks cannot interleave their edits of the shared list and
     * prefs.
     */
    public synchronized static void handleResponse(SocketResponse response) {
        if (prefs == null) {
            loadPrefs();
            if (prefs == null) {
                return;
            }
        }

        // Loading the saved history first puts new entries in front of it, instead of starting a
        // new list that would overwrite it on save.
        if (devices == null) {
            getDevices();
            if (devices == null) {
                return;
            }
        }

        Logger.d("========================================================");
        if (response.getInfoType() == 20003) {
            NotificationDevice notificationDevice = RobotCommands.toObject(response.getData(), NotificationDevice.class);
            if (notificationDevice == null) {
                return;
            }
            notificationDevice.setTime(TimeUtil.getCurrentTime());
            String errorMessage = null;
            if (notificationDevice.getMsg() != null) {
                errorMessage = SweepErrorCodeStore.getErrorMessage(notificationDevice.getMsg().getCode());
            }
            if (errorMessage == null) {
                return;
            }
            notificationDevice.setMessage(errorMessage);
            devices.add(0, notificationDevice);
            // One insert can overflow by only one, so removing the last, oldest entry keeps the
            // list at 50.
            if (devices.size() > 50) {
                devices.remove(devices.size() - 1);
            }

            String json = gson.toJson(devices);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(keyNotification, json);
            editor.putBoolean(keyIsRead, false);
            editor.commit();

            showNotification(notificationDevice);
        } else if (response.getInfoType() == 20001) {
            SweepStatus sweepStatus = RobotCommands.toObject(response.getData(), SweepStatus.class);


            if (sweepStatus == null) {
                return;
            }
            int[] errorState = sweepStatus.getErrorState();
            if (errorState != null && errorState.length != 0) {  // 有异常
                if (lastErrorState != null) {
                    boolean changed = false;
                    // A different length or any differing code clears lastErrorTime, so the
                    // throttle below lets the new state through at once.
                    if (lastErrorState.length != errorState.length) {
                        lastErrorTime = 0;
                        changed = true;
                    } else {
                        for (int i = 0; i < lastErrorState.length; i++) {
                            if (i >= errorState.length) {
                                lastErrorTime = 0;
                                changed = true;
                                break;
                            }
                            if (lastErrorState[i] != errorState[i]) {
                                lastErrorTime = 0;
                                changed = true;
                                break;
                            }
                        }
                    }

                    // 只在状态变化的时候 判断 通知  或者 超时 再次通知
                    if (changed) {
                        enabled = true;
                    }
                }


                long now = System.currentTimeMillis();
                Logger.log("last==" + lastErrorTime + "timeout==" + now + "dalta==" + (now - lastErrorTime));
                // The window counts from the last notified state, not the last status: codes [3]
                // notified at t=0 and seen again at t=120000 give a delta of 120000 ≤ 300000 and
                // are dropped, while at t=300001 they notify again.
                if (now - lastErrorTime <= 5 * 60 * 1000) {
                    enabled = false;
                    return;
                }
                lastErrorTime = now;

                lastErrorState = errorState;
                // Stays false unless at least one code yields a message. An unknown code is
                // skipped and the codes after it still notify.
                enabled = false;
                // Each code gets its own entry, save and notification, so a status with three
                // known codes adds three entries.
                for (int code : errorState) {
                    String errorMessage = SweepErrorCodeStore.getErrorMessage(code);
                    if (errorMessage == null) {
                        continue;
                    }
                    NotificationDevice notificationDevice = new NotificationDevice();
                    Message message = new Message();
                    notificationDevice.setTime(TimeUtil.getCurrentTime());
                    notificationDevice.setMessage(errorMessage);
                    message.setCode(code);
                    notificationDevice.setMsg(message);

                    enabled = true;
                    devices.add(0, notificationDevice);
                    if (devices.size() > 50) {
                        devices.remove(devices.size() - 1);
                    }

                    String json = gson.toJson(devices);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(keyNotification, json);
                    editor.putBoolean(keyIsRead, false);
                    editor.commit();

                    showNotification(notificationDevice);
                }
            } else {   // 无异常
                // The last state and time are kept, so the same codes returning within five
                // minutes of their notification stay silent.
                enabled = false;
            }

        }

    }

    /**
     * Uses the entry's stored text, otherwise the text for its code, and posts nothing when
     * neither exists.
     */
    public static void showNotification(NotificationDevice notificationDevice) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance());
        builder.setSmallIcon(R.drawable.button_homepage_device);
        if (notificationDevice.getMessage() != null) {
            builder.setContentText(notificationDevice.getMessage());
        } else {
            String errorMessage = null;
            if (notificationDevice.getMsg() != null) {
                errorMessage = SweepErrorCodeStore.getErrorMessage(notificationDevice.getMsg().getCode());
            }
            if (errorMessage == null) {
                return;
            }
            builder.setContentText(errorMessage);
        }
        // Needs non-null user data; the title is the machine name, or the SN when no name is set.
        builder.setContentTitle(MyApplication.getInstance().getUserData().getMachineName() != null ? MyApplication.getInstance().getUserData().getMachineName() : MyApplication.getInstance().getUserData().getNowSn());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is only shown on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("device", MyApplication.getInstance().getString(R.string.notification_device), NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("device");
        }
        // The fixed id 0 makes each notification replace the previous one, so only the newest
        // stays in the shade.
        manager.notify(0, builder.build());
    }
}
