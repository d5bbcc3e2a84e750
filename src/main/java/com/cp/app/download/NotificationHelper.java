/*
 * Builds and posts one status-bar notification under a fixed ID, and starts follow-up activities
 * for a downloaded item. A constructor creates the legacy Notification and the PendingIntent it
 * fires on tap. showRemoteView or showNotification then fill that same Notification object and
 * post it, so fields set by one call persist into later ones, and cancel removes it. launchByMode
 * does not use that object: it starts an installer, messaging, player or browser activity, then
 * cancels a notification by the mode value, with getMimeType supplying the type for video.
 */
package com.cp.app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.io.File;

import log.Logger;

/**
 * 
 * mode 0:安装apk, 1:短信, 2:视频, 3:浏览器
 */
public class NotificationHelper {

    private static final String TAG="Notice";

    private final Notification notification;
    private final PendingIntent pendingIntent;
    private final NotificationManager notificationManager;
    private final Context context;

    /**
     * ID of the notification shown in the status bar
     */
    public static final int NOTIFICATION_ID = 4;
    
    /**
     * Mode values for launchByMode. Besides choosing the intent, each value is passed to
     * notificationManager.cancel as the notification ID, so the ID cancelled there is 0 to 3,
     * which differs from NOTIFICATION_ID.
     */
    public static final int MODE_APK=0x0;
    public static final int MODE_MMS=0x1;
    public static final int MODE_VIDEO=0x2;
    public static final int MODE_BROWSER=0x3;

    /**
     * @param ctx the context used to display the notification
     * @param name the ticker text of the notification
     */
    @SuppressWarnings("deprecation")
	public NotificationHelper(final Context ctx, final String name) {
        // get the notification manager
        this.context = ctx.getApplicationContext();
        notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent=new Intent();
        // The empty Intent names no component. FLAG_CANCEL_CURRENT drops an existing PendingIntent
        // matching request code 0 and this intent before the new one is made.
        pendingIntent= PendingIntent.getActivity(ctx,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        // Sets the icon, the ticker text and a timestamp of now; the content is filled later by
        // showRemoteView or showNotification.
        notification=new Notification(android.R.drawable.stat_notify_sync,name,System.currentTimeMillis());
    }

    /**
     * When clicked, the notification will start the given intent
     *
     * @param context
     * @param targetActivity the intent started when the notification is clicked
     * @param name the ticker text of the notification
     */
    public NotificationHelper(final Context context,Intent targetActivity,final String name) {
        this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike the first constructor, the caller's context is kept as given rather than replaced
        // by the application context.
        this.context=context;
        // Tapping starts targetActivity. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
        // for request code 0 and a matching intent, so its extras come from this call.
        pendingIntent=PendingIntent.getActivity(context,0,targetActivity,PendingIntent.FLAG_CANCEL_CURRENT);
        notification=new Notification(android.R.drawable.sym_action_email,name,System.currentTimeMillis());
    }

	/**
     * Display the Remote View
     */
    public void showRemoteView(final RemoteViews contentView) {
        // Assignment, not OR, so any earlier flags are replaced. Ongoing keeps the user from
        // swiping it away, and insistent repeats its sound until it is cancelled or the
        // notification window is opened.
        notification.flags=Notification.FLAG_ONGOING_EVENT|Notification.FLAG_INSISTENT;
        notification.contentView= contentView;
        notification.contentIntent= pendingIntent;
        // Every post uses the same ID, so a later call updates this entry in place instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID,notification);
    }

    /**
     * Display a native view of the notification
     *
     * @param uploadDescription the title of the notification
     * @param progressMessage the text of the notification
     */
    public void showNotification(final String uploadDescription, final String progressMessage) {
        // setLatestEventInfo is the deprecated pre-builder API that sets title, text and tap
        // intent. DEFAULT_ALL adds the default sound, vibration and lights, and any flags left by
        // showRemoteView still apply.
        notification.setLatestEventInfo(context,uploadDescription,progressMessage,pendingIntent);
        notification.defaults=Notification.DEFAULT_ALL;
        notificationManager.notify(NOTIFICATION_ID,notification);
    }

    /**
     * removes the notification from the notification bar.
     */
    public void cancel() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * 根据不同模式启动notice和intent
     */
    public void launchByMode(final Context context,final String url,final int mode){
    	try{
        	// A mode outside 0 to 3 matches no case, so nothing is started, but the cancel below
        	// still runs.
        	switch(mode){
         	 case MODE_APK:
         		 logDebug("apk_mode:"+url);
         		Uri apkurl=Uri.parse(url);
         		if (apkurl.getScheme()==null) {
         			apkurl=Uri.fromFile(new File(url));
         		}
         		Intent apkintent=new Intent(Intent.ACTION_VIEW,apkurl);
         		apkintent.setDataAndType(apkurl,"application/vnd.android.package-archive");
         		apkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION);
         		// Names the installer component explicitly, so the intent is not resolved among
         		// other apps. If that component is absent, startActivity throws and the catch
         		// below logs it.
         		apkintent.setClassName("com.android.packageinstaller","com.android.packageinstaller.PackageInstallerActivity");
         		context.startActivity(apkintent);
         		 break;
         	 case MODE_MMS:
         		 Intent mmsintent=new Intent(Intent.ACTION_MAIN);
         		 mmsintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
 						Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         		 // Carries only a MIME type and no data, so the system picks an activity that
         		 // handles that type.
         		 mmsintent.setType("vnd.android-dir/mms-sms");
         		 context.startActivity(mmsintent);
         		 break;
         	 case MODE_VIDEO:
         		 logDebug("video_mode:"+url);
         	     Uri videourl=Uri.parse(url);
         	     Intent videointent=new Intent(Intent.ACTION_VIEW,videourl);
         	     videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         	     // setDataAndType sets the data again together with the type derived from the
         	     // url's extension.
         	     videointent.setDataAndType(videourl, getMimeType(url));
         	     context.startActivity(videointent);
         		 break;
         	 case MODE_BROWSER:
         		 logDebug("ie_mode:"+url);
         		 Uri uri = Uri.parse(url); 
         		 Intent browserintent = new Intent(Intent.ACTION_VIEW, uri); 
         		 browserintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         		 context.startActivity(browserintent); 
         		 break;
         	}
    	}catch(Exception ex){
    		// Any failure, such as no activity for the intent, is only logged, so the method does
    		// not throw from startActivity.
    		logDebug("startActivity:"+ex.getMessage());
    	}
    	// Runs both after a successful start and after a caught failure.
    	notificationManager.cancel(mode);
    }
    
    /**
     * 获取mimeType类型
     */
    public static String getMimeType(String filePath) {
		String mime = "text/plain";
		// Worked example: "Clip.MP4?x=1" lowercases to "clip.mp4?x=1", and the query is cut to
		// give "clip.mp4". The last path segment and the last dot then leave ".mp4". A null path
		// throws at toLowerCase.
		filePath = filePath.toLowerCase().replaceAll("[?#].*$", "");
		filePath = filePath.substring(filePath.lastIndexOf('/') + 1);
		filePath = filePath.lastIndexOf('.') >= 0 ? filePath.substring(filePath.lastIndexOf('.')) : "";
		// indexOf > 0 requires the match to come after the leading dot, so ".mp4" gives 1 and maps
		// to video/mp4. An empty string or an unlisted extension keeps text/plain. Tests run in
		// order and the first match wins.
		if (filePath.indexOf("txt") > 0) {
			mime = "text/plain";
		} else if (filePath.indexOf("png") > 0) {
			mime = "image/png";
		} else if (filePath.indexOf("jpg") > 0) {
			mime = "image/jpg";
		} else if (filePath.indexOf("jpeg") > 0) {
			mime = "image/jpeg";
		} else if (filePath.indexOf("gif") > 0) {
			mime = "image/gif";
		} else if (filePath.indexOf("bmp") > 0) {
			mime = "image/bmp";
		} else if (filePath.indexOf("mp3") > 0) {
			mime = "audio/mp3";
		} else if (filePath.indexOf("mid") > 0) {
			mime = "audio/mid";
		} else if (filePath.indexOf("wav") > 0) {
			mime = "audio/wav";
		} else if (filePath.indexOf("mp4") > 0) {
			mime = "video/mp4";
		} else if (filePath.indexOf("3gp") > 0) {
			mime = "video/3gp";
		}
		return mime;
	}
    
    private static void logDebug(String msg){
    	Logger.debug(msg);
    }

}
