/*
 * Downloads one file while showing its progress in a custom status-bar notification. start shows
 * the RemoteViews and runs a NotificationDownloadTask on a new thread. That task fills totalSize
 * and feeds progress, while NotificationHandler, on the thread that built this object, updates
 * progress, progressText and the views, or cancels the notification. The fields are
 * package-visible because the task and the handler read and write them directly.
 */
package com.cp.app.download;

import android.content.Context;
import android.os.Handler;
import android.widget.RemoteViews;

import com.cp.app.R;

/**
 * 文件下载，并显示通知
 * 
 */
public class DownloadNotification {
    final FileDownloader downloader;
    int progress = 0;
    private final String title;
    int totalSize;
    String progressText;
    final RemoteViews remoteViews;
    final NotificationHelper notifier;
    final String url;
    final Context context;
    final int notifyId;
    /**
     * Built with Handler's no-argument constructor, so this object must be created on a thread
     * with a Looper, normally the main thread, and its messages are handled there.
     */
    final Handler handler = new NotificationHandler(this);
    private static final String TAG = "DownLoadNotice";
    
    /**
     * 构造方法
     * @param context 下载过程执行所在的上下文环境
     * @param title 显示的标题
     * @param url  要下载的源文件地址
     * @param fileName 要保存的文件名
     * @param notifyId 要通知的Notification framework的 id
     */
    public DownloadNotification(Context context, String title, String url, String fileName,
            int notifyId) {
        this.downloader = new FileDownloader(context);
        this.title = title;
        this.progress = 0;
        this.totalSize = 0;
        this.progressText = "0%";
        this.url = url;
        this.context = context;
        this.notifyId = notifyId;

        // The initial view shows 0% on a bar whose maximum is 100, matching the percentage
        // NotificationHandler computes.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notice_download);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.ic_download);
        remoteViews.setProgressBar(R.id.progressbar, 100, this.progress, false);
        remoteViews.setTextViewText(R.id.title, this.title);
        remoteViews.setTextViewText(R.id.progress_text, this.progressText);
        notifier = new NotificationHelper(context, title);
        this.downloader.setFileName(fileName);
    }

	
    public RemoteViews getRemoteViews(){
        return remoteViews;
    }

    /**
     * 启动下载过程
     */
    public void start() {
        notifier.showRemoteView(remoteViews);
        new Thread(new NotificationDownloadTask(this)).start();
    }
}
