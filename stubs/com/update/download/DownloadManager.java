/*
 * Replacement for the update downloader (outside code that no registry serves): an HTTP GET on a
 * background thread into <dir>/<packageName>.apk, written under a temporary name until it is whole.
 * A whole file already there is handed to onApkExist without a download. Refreshes come on the main
 * thread as bytes arrive.
 */
package com.update.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
	private static DownloadManager sInstance = null;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<String, DownloadTask> mTasks = new HashMap<String, DownloadTask>();
	private IUiCallBack mRefreshListener = null;

	public interface IDownloadLinstener {
		void onStartDownload(String urlString);

		void onDownloadCompleted(String urlString, File file);

		void onApkExist(DownloadTask downloadTask, File file);
	}

	public interface IUiCallBack {
		void onRefresh();
	}

	public static class DownloadTask {
		/** The file's size in bytes, or -1 while unknown. */
		public long fileSize = -1;
		/** Percent done, 0 to 100. */
		public long rate = 0;
	}

	public static synchronized DownloadManager getInstanse(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}

	public void setOnRefreshListener(IUiCallBack listener) {
		mRefreshListener = listener;
	}

	public DownloadTask getDownloadTask(String packageName) {
		return mTasks.get(packageName);
	}

	public void download(Context context, final DownloadParams params, final IDownloadLinstener listener) {
		final DownloadTask task = new DownloadTask();
		mTasks.put(params.packageName, task);
		final File file = new File(params.dir, params.packageName + ".apk");
		if (file.exists()) {
			task.fileSize = file.length();
			task.rate = 100;
			listener.onApkExist(task, file);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File part = new File(params.dir, params.packageName + ".part");
				try {
					params.dir.mkdirs();
					HttpURLConnection connection = (HttpURLConnection) new URL(params.url).openConnection();
					InputStream in = connection.getInputStream();
					task.fileSize = connection.getContentLengthLong();
					listener.onStartDownload(params.url);
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[16384];
					long done = 0;
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						if (task.fileSize > 0) {
							task.rate = done * 100 / task.fileSize;
						}
						refresh();
					}
					out.close();
					in.close();
					if (!part.renameTo(file)) {
						throw new IOException("cannot rename " + part + " to " + file);
					}
					task.fileSize = file.length();
					task.rate = 100;
					refresh();
					listener.onDownloadCompleted(params.url, file);
				} catch (IOException e) {
					Log.e("DownloadManager", "download of " + params.url + " failed", e);
					part.delete();
				}
			}
		}).start();
	}

	private void refresh() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh();
				}
			}
		});
	}
}
