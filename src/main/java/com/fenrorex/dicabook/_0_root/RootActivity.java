/*
 * Base activity that other screens extend to share push handling, a static registry of open
 * activities, receivers that are unregistered automatically, a single progress dialog, and device
 * and version helpers. onCreate hands the launch extras to BelnoVexUtil and prunes finishing
 * activities from actList; subclasses add themselves with addLists and can close a screen by class
 * name with removeExistActivity. Receivers added through registerBroadcastReceiver are kept in
 * mBroadcastReceivers and released in onDestroy, which also dismisses basicProgress. Network
 * changes reach onNetworkChanged only after setNetworkChangeListener registers this activity with
 * ZXNetworkManagingApplication, which holds one callback at a time.
 */
package com.fenrorex.dicabook._0_root;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenrorex.dicabook.MainActivity;
import com.fenrorex.dicabook._0_photo_select._0_2image_storage.activity.ImageStorageFolderActivity;
import com.fenrorex.dicabook.belnovex.BelnoVexUtil;
import com.fenrorex.dicabook.network.detect_connect.ZXNetworkState;
import com.fenrorex.dicabook.utils.AndroidUtils;
import com.fenrorex.dicabook.utils.PhotoBookUtils;
import com.fenrorex.dicabook.utils.popup.BasicProgress;
import com.fenrorex.dicabook.utils.pref.ZXPreferences;

import java.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RootActivity extends AppCompatActivity {
   private String TAG = RootActivity.class.getSimpleName();
   /**
    * Filled by registerBroadcastReceiver; onDestroy unregisters and empties it.
    */
   protected List<BroadcastReceiver> mBroadcastReceivers = new ArrayList<BroadcastReceiver>();
   /**
    * The one progress dialog of this activity; the showProgress variants reuse or replace it, and
    * dismissProgress and onDestroy close it.
    */
   public BasicProgress basicProgress = null;
   /**
    * Static, so one list is shared by every activity in the process and outlives each of them;
    * entries come from addLists and leave through removeFinishingAct or removeExistActivity.
    */
   public static ArrayList<Activity> actList = new ArrayList<Activity>();


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle bundle = getIntent().getExtras();
      BelnoVexUtil.belnoVexCheckPush(this, bundle);

      // Runs on every creation so the shared list drops activities that started finishing since
      // the last check.
      removeFinishingAct();

   }

   @Override
   protected void onResume() {
      super.onResume();

   }


   /**
    * Empty hook for subclasses; it is reached on the UI thread through the callback installed by
    * setNetworkChangeListener.
    */
   protected void onNetworkChanged(ZXNetworkState isNetworkConnect){

   }


   public void setNetworkChangeListener(Activity activity){
      // The application keeps a single static callback, so a later call from another activity
      // replaces this one, and removeNetworkCallback clears it for whichever activity set it last.
      ZXNetworkManagingApplication.onReceiveCallback(activity, new ZXNetworkManagingApplication.OnReceiveCallback() {
         @Override
         public void onConnectivity(ZXNetworkState mZXNetworkState) {
            onNetworkChanged(mZXNetworkState);
         }
      });

   }

   protected void removeNetworkCallback(){
      ZXNetworkManagingApplication.removeCallback();
   }

   private void removeFinishingAct() {
      StringBuilder testActLog = new StringBuilder();
      for (int i = 0; i < actList.size(); i++) {
         // 액티비티가 종료중인지 확인(.finish())
         if (!actList.get(i).isFinishing()) {
            testActLog.append(actList.get(i).getClass().getSimpleName()).append(", ");
         } else {
            // The index is stepped back after a removal so the element shifted into slot i is not
            // skipped; with [A, B(finishing), C], B goes at i=1, i becomes 0, the loop increments
            // to 1 and checks C.
            actList.remove(i);
            i--;
         }
      }

      // Lists only the activities left after pruning.
      Log.d(TAG, AndroidUtils.TEST_LOG + "testActLog:" + testActLog);
   }

   protected void registerBroadcastReceiver(IntentFilter intentFilter, BroadcastReceiver receiver) {
      // Stored before registering so onDestroy can find and unregister it later.
      mBroadcastReceivers.add(receiver);
      AndroidUtils.registerReceiver_(this, receiver, intentFilter);
   }

   @Override
   protected void onDestroy() {
      if (basicProgress != null && basicProgress.isShowing()) {
         basicProgress.dismiss();
      }

      // Walks backward so removing the current entry does not shift the entries still to be
      // visited.
      for (int i = mBroadcastReceivers.size() - 1; i >= 0; i--) {
         BroadcastReceiver receiver = mBroadcastReceivers.get(i);
         // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
         // caught so the remaining receivers are still released.
         try {
            unregisterReceiver(receiver);
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         }
         mBroadcastReceivers.remove(receiver);
      }
      super.onDestroy();
   }

   public void showProgress(final Activity activity) {
      try {
         // Posted to the UI thread so it may be called from any thread; the checks below run when
         // the Runnable executes, not at call time.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (activity == null || activity.isFinishing()) {
                  return;
               }
               // Keeps a single dialog: if one is already visible the call does nothing.
               if (basicProgress != null && basicProgress.isShowing()) {
                  return;
               }
               BasicProgress.Builder builder = new BasicProgress.Builder(activity);
               basicProgress = builder.create();
               basicProgress.setCancelable(false);
               basicProgress.show();
            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Same as the one-argument form but runs on the calling thread, so it must be called on the UI
    * thread; isDismiss is not read.
    */
   public void showProgress(final Activity activity,boolean isDismiss) {
      try {
         if (activity != null && !activity.isFinishing()) {
            if (basicProgress != null && basicProgress.isShowing()) {
               return;
            }
            BasicProgress.Builder builder = new BasicProgress.Builder(activity);
            basicProgress = builder.create();
            basicProgress.setCancelable(false);
            basicProgress.show();

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }


   /**
    * Unlike the other variants, a visible dialog is dismissed and replaced rather than kept;
    * returns the new dialog, or null if building or showing it threw.
    */
   public BasicProgress showProgress(final Activity activity, Boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
      try {
         if (basicProgress != null && basicProgress.isShowing()) {
            basicProgress.dismiss();
         }
         BasicProgress.Builder builder = new BasicProgress.Builder(activity);
         basicProgress = builder.create();
         // Unboxing a null cancelable throws here, which the catch turns into a null return.
         basicProgress.setCancelable(cancelable);
         if(cancelable){
            basicProgress.setOnCancelListener(onCancelListener);

         }
         basicProgress.show();
         return basicProgress;
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   public void setProgressText(String text) {
      try {
         // Does nothing before any dialog was created; after a dismiss the text still goes to the
         // last dialog.
         if (basicProgress != null) {
            basicProgress.setText(text);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void dismissProgress(){
      try {
         if (basicProgress != null && basicProgress.isShowing()) {
            basicProgress.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   protected void sendAnalytics(String screen_name){
      FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
      Bundle params = new Bundle();
      params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen_name);
      // The screen name serves both as the event name and as the SCREEN_NAME parameter.
      mFirebaseAnalytics.logEvent(screen_name, params);
   }

   @SuppressLint("HardwareIds")
   public String getDeviceId_() {
      // Holds the settings key, which the next line replaces with the value stored under it.
      String deviceId = Settings.Secure.ANDROID_ID;
      deviceId = Settings.Secure.getString(getContentResolver(), deviceId);
      // Concatenating with "" turns a null ANDROID_ID into the text "null", so hashCode cannot
      // throw.
      String deviceId_ = "" + deviceId;
      // Only the 32-bit hashCode fills the high half and the low half is zero, so the result is a
      // UUID-shaped string derived from the ID; the same ID always gives the same string.
      final UUID uuid = new UUID(deviceId_.hashCode(), 0L);
      deviceId = uuid.toString();
      // Every call also saves the value to preferences and sets it as the Crashlytics user id.
      ZXPreferences.getInstance().setDeviceId(deviceId);
      FirebaseCrashlytics.getInstance().setUserId(deviceId);
      return deviceId;
   }

   public String getWidevineId() {
      UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
      // Stays empty when the scheme is unsupported, so callers get "" instead of an exception.
      String providerUniqueId = "";
      try {
         MediaDrm widevineDrm = new MediaDrm(WIDEVINE_UUID);

         byte[] widevineId = widevineDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);

         // Base64 인코딩
         providerUniqueId = Base64.getEncoder().encodeToString(widevineId);
         providerUniqueId = providerUniqueId.trim();

      } catch (UnsupportedSchemeException e) {

      }
      Log.d(TAG, "encodedWidevineId: " + providerUniqueId);
      return providerUniqueId;
   }

   public int getVersionCode(Context context) {
      int versionCode;
      try {
         // Returns -1 instead of throwing when the package is not found.
         versionCode = context.getPackageManager()
                 .getPackageInfo(context.getPackageName(), 0).versionCode; // versionCode 반환
         return versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         Log.d("error log", "Could not get package name: " + e);

         // versionCode 반환 대신 -1 반환
         return -1;
      }
   }

   public String getVersionName(Context context) {
      String versionName = null;
      try {
         // Stays null when the lookup fails.
         versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      }
      return versionName;
   }


   // 현재 연결된 네트워크가 와이파이인지 확인하는 함수
   @Deprecated
   protected boolean wifiCheck() {
      // True only when an active network exists and its type is Wi-Fi; with no active network it
      // stays false.
      boolean isWifi = false;

      ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
      if (activeNetwork != null) { // 연결이 되있으면
         if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
         }
      }

      return isWifi;
   }

   public void actionCloud() {
      startActivity(new Intent(this, ImageStorageFolderActivity.class));
   }

   public boolean actionCartItem() {
      // The result is always true, whatever actBasket does.
      PhotoBookUtils.actBasket(this, false);
      return true;
   }

   //이미 실행되어 있는 액티비티를 제거하는함수
   public boolean removeExistActivity(String actName){
      // Matches simple class names ignoring case and finishes and removes every match, stepping
      // the index back after each removal as removeFinishingAct does; always returns true.
      for (int i = 0; i< actList.size(); i++) {
         if (actList.get(i).getClass().getSimpleName().equalsIgnoreCase(actName)) {
            actList.get(i).finish();
            actList.remove(i);
            i--;
         }
      }
      return true;
   }

   // 액티비티를 리스트에 넣어주는 함수
   public void addLists(Activity act) {
      // Appends without checking for duplicates, so the same activity can be listed twice; the
      // loop only logs the list.
      actList.add(act);
      Log.d(TAG, "actLists start");
      for (int i = 0; i < actList.size(); i++) {
         String str = actList.get(i).getClass().getSimpleName();
         Log.d(TAG, "actLists:" + str);
      }
      Log.d(TAG, "actLists end");
   }

   public void actionHome() {
      // Finishing after starting the main screen keeps this screen out of the back stack.
      startActivity(MainActivity.getIntent(this, true));
      finish();
   }


}
