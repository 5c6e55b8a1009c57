/*
 * Gathers device and launch details: the time zone id, the country code, the package that launched
 * an activity, and the advertising id. reportReferrer reads the launching package on a new thread.
 * It looks up that app's name, install state and last install time through AppUtils and hands them
 * to ReportManager. getAdvertisingId binds to the Play services advertising id service and waits
 * for the binder through AdServiceConnection. It then sends one raw transaction and caches the
 * reply in the shared static advertisingId, so later calls return without binding again.
 */
package com.bravavik.android.deviceinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import com.bravavik.android.apps.AppUtils;
import com.bravavik.android.report.ReportManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceInfo {
    /**
     * Cache shared by every getAdvertisingId call. While TextUtils.isEmpty holds for it, each call
     * tries the bind again.
     */
    public static String advertisingId = "";

    /**
     * Passes the binder from the binding callback to the thread waiting in waitForBinder through a
     * blocking queue.
     */
    public static class AdServiceConnection implements ServiceConnection {

        public boolean bound = false;
        public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

        /**
         * Works once per connection: a second call throws IllegalStateException. It waits up to
         * 1500 ms and returns null if the service has not connected by then.
         */
        public IBinder waitForBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            }
            bound = true;
            return binderQueue.poll(1500, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                binderQueue.put(iBinder);
            } catch (Throwable throwable) {
                Logger.instance.error(throwable);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    /**
     * Fills a Configuration from system settings to get its locale, falling back to the default
     * locale when none is set. It returns the time zone id of a Calendar for that locale, or null
     * if anything throws.
     */
    public static String getTimeZoneId(Context context) {
        String id = null;
        try {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            Settings.System.getConfiguration(context.getContentResolver(), configuration);
            Locale locale = configuration.locale;
            if (locale == null) {
                locale = Locale.getDefault();
            }
            Calendar calendar = Calendar.getInstance(locale);
            if (calendar != null) id = calendar.getTimeZone().getID();
        } catch (Throwable e) {
            Logger.instance.error(e);
        }
        Logger.instance.debug("" + id);
        return id;
    }

    public static void reportReferrer(final Activity activity) {
        // Runs on a new thread so the package lookups do not block the caller; failures are only
        // printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    String packageName = getReferrer(activity);

                    String appName = "";
                    long lastInstallTime = 0;
                    boolean isAppInstalled = false;
                    // With no referrer, the empty name, false and zero defaults are reported
                    // unchanged.
                    if(!TextUtils.isEmpty(packageName)){
                        appName = AppUtils.getAppName(activity,packageName);
                        isAppInstalled = AppUtils.isAppInstalled(activity,packageName);
                        lastInstallTime = AppUtils.getLastInstallTime(activity,packageName);
                    }
                    Logger.instance.debug("获取启动来源："
                            + "packageName:" + packageName + " appName:" + appName
                            + isAppInstalled + " lastInstallTime:" + lastInstallTime);
                    ReportManager.instance.reportLaunchSource(packageName,appName,isAppInstalled,lastInstallTime);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns the empty string for a null, finishing or destroyed activity, and also when the
     * reflective read throws. It can return null if the field itself holds null.
     */
    public static String getReferrer(Activity activity){
        String referrer = "";
        if (activity == null || activity.isFinishing() || activity.isDestroyed()){
            return referrer;
        }
        try {
            // the referrer is kept in a hidden field of Activity
            Field field = Activity.class.getDeclaredField("mReferrer");
            field.setAccessible(true);
            referrer = (String) field.get(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return referrer;
    }

    @SuppressLint("WrongConstant")
    public static String getAdvertisingId(Context context) throws Throwable {
        // Blocking is ruled out on the main thread because waitForBinder can wait up to 1500 ms.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new Throwable("Do not call this function from the main thread !");
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        AdServiceConnection connection = new AdServiceConnection();
        try{
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            // If the service does not connect in time, this yields null and the current cached
            // value is returned.
            IBinder binder = connection.waitForBinder();
            if (binder == null) {
                return advertisingId;
            }
            // query the advertising id service directly over its binder
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // readException rethrows any exception the service reported. The catch below then logs
            // it, and advertisingId keeps its previous value.
            reply.readException();
            advertisingId = reply.readString();
            reply.recycle();
            data.recycle();
            return advertisingId;
        } catch (Throwable e) {
            Logger.instance.error(e);
        } finally {
            // Unbinding runs on every path, including the early return when no binder arrived.
            context.unbindService(connection);
        }
        return advertisingId;
    }
}
