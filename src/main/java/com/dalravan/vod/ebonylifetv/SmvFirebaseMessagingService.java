/*
 * Receives push messages whose data map holds a JSON string under "message", which has an inner
 * "message" text. A text ending in concurrent-stream-quota-exceeded becomes a local CutVideoPlayer
 * broadcast, sent only while the video_player_active preference is true. Any other text becomes a
 * system notification keyed by its "uniq_id"; tapping it opens MainActivity with the
 * "notification" action. New tokens are registered with SmvManager only once an identity key is
 * stored.
 */
package com.dalravan.vod.ebonylifetv;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.midedex.SmvManager;
import com.midedex.utils.SmvUtils;

import org.json.JSONObject;

public class SmvFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            if (remoteMessage.getData().get("message") != null) {

                JSONObject json = new JSONObject(remoteMessage.getData().get("message"));
                String notification = json.getString("message");

                // This case posts nothing to the notification tray; the broadcast carries 500 in
                // its "value" extra.
                if(notification.endsWith("concurrent-stream-quota-exceeded")){

                    boolean active = getSharedPreferences("mSharedPreference", Context.MODE_PRIVATE).getBoolean("video_player_active", false);

                    if(active) {
                        Intent intent = new Intent("CutVideoPlayer");
                        intent.putExtra("value", 500);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }

                }else{
                    showPushNotification(notification, json.getInt("uniq_id"));
                }


            }

        } catch (Exception e) {
            // Malformed JSON or a missing field ends handling here without any notification.
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken (String token){
        super.onNewToken(token);

        // A token that arrives before an identity key is stored is not registered.
        if(!SmvUtils.Companion.getStoredIdentityKey(getApplicationContext()).equals("no_identity_key")){
            SmvManager.ConfigStore.get().registerToken(token, getApplicationContext());
        }
    }

    private void showPushNotification(String message, int uniqueId){

        // MainActivity reads this action and the "message" extra in onCreate or onNewIntent.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("notification");
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // uniqueId serves as both the request code and the notification id. Notices with different
        // ids keep separate intents, while a repeated id replaces the earlier notice and updates
        // its extras. FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent pIntent =
                PendingIntent.getActivity(this, uniqueId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo_push_notitfication)
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        notificationManager.notify(uniqueId, notificationBuilder.build());

    }
}
