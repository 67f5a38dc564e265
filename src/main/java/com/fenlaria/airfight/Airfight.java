/*
 * Hosts the Cocos2d-x game and drives a forced app update. Lifecycle events are forwarded to
 * SDKBridge and SDKMgr, and a full wake lock is held only while the activity is resumed. The
 * static doDownloadNewVersion moves onto the UI thread and calls showForceUpdateProgress, which
 * starts a DownloadManager download into DOWNLOAD_PATH and shows a progress dialog that cannot be
 * dismissed. DownloadManager then calls back onStartDownload, then onRefresh for each progress
 * step, then either onDownloadCompleted or onApkExist. The last two both end in doInstall's
 * prompt. onRefresh reads the static params and the dialog views that showForceUpdateProgress set,
 * so it relies on that method having run first.
 */
package com.fenlaria.airfight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlaria.plane.sdkmgr.SDKMgr;
import com.fenlaria.quicksdk.SDKBridge;
import com.chartboost.sdk.Chartboost;
import com.elinkent.airforcefury.R;
import com.update.download.DownloadManager;
import com.update.download.DownloadManager.DownloadTask;
import com.update.download.DownloadParams;
import com.update.download.WMProgressBar;

import java.io.File;
import java.math.BigDecimal;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Airfight extends Cocos2dxActivity implements
		DownloadManager.IDownloadLinstener, DownloadManager.IUiCallBack {

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	/**
	 * A hidden folder (the name starts with a dot) at the external storage root. It is both the
	 * download target and the folder named in the install prompt.
	 */
	private String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/." + "airfightDownLoad";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created once here, but acquired in onResume and released in onPause, so each acquire is
		// paired with one release and the screen stays on only while in the foreground.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Lock");

		SDKBridge.onCreate(this, savedInstanceState);

		SDKMgr.getInstance().onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKBridge.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
		SDKMgr.getInstance().onResume();
		SDKBridge.onResume(this);
	}

	@Override
	protected void onPause() {
		// Releasing before super.onPause balances the acquire made in onResume.
		wakeLock.release();
		super.onPause();
		SDKMgr.getInstance().onPause();
		SDKBridge.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKBridge.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKBridge.onDestroy(this);
	}

	@Override
	public void onBackPressed() {
		// Chartboost gets the back press first; if it reports handling it, the activity is not
		// finished.
		if (Chartboost.onBackPressed()) {
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees the result before the superclass does.
		SDKBridge.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	// -----------------------------------强制更新------------------------------------------
	public static final String EXTRA_MODE = "mode";
	public static final String ACTION_DOWNLOAD = "download";
	public static final String ACTION_REDOWNLOAD = "redownload";
	public static final String ACTION_INSTALL = "install";

	private Dialog progressDialog;
	/**
	 * Static and shared with the callbacks. Its packageName is the key that onRefresh and
	 * onDownloadCompleted use to look up the download task.
	 */
	private static DownloadParams params;
	private TextView progressSize;
	private WMProgressBar bar;
	/**
	 * Whole megabytes once known; zero or less means it has not been read yet.
	 */
	private long apkSize;
	/**
	 * Treated as a percentage: the bar's maximum is 100 and onRefresh divides by 100.
	 */
	private long downRate;

	public void showForceUpdateProgress(String downUrl) {
		// The literal "packageName" is the task key stored in params, and the same value is used
		// later to look the task up.
		params = new DownloadParams(downUrl, "packageName", new File(
				DOWNLOAD_PATH));
		// 设置下载监听
		DownloadManager.getInstanse(Airfight.this).download(Airfight.this,
				params, this);
		// 设置UI界面更新监听
		DownloadManager.getInstanse(Airfight.this).setOnRefreshListener(this);

		progressDialog = new Dialog(this, R.style.dialog);
		View updateLay = LayoutInflater.from(this).inflate(
				R.layout.download_dialog, null);
		progressSize = (TextView) updateLay
				.findViewById(R.id.wm_dialog_progress_size);
		bar = (WMProgressBar) updateLay
				.findViewById(R.id.wm_dialog_progress_bar);
		progressDialog.setContentView(updateLay);

		// 设置window属性
		WindowManager.LayoutParams attributes = progressDialog.getWindow().getAttributes();
		progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		attributes.gravity = Gravity.CENTER;
		attributes.dimAmount = 0.5f;// 设置Dialog的透明度
		WindowManager wm = this.getWindowManager(); // 获取屏幕宽高
		Display display = wm.getDefaultDisplay();
		attributes.height = (int) (display.getHeight() * 0.2); // 高度设置为屏幕的0.2
		attributes.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		progressDialog.getWindow().setAttributes(attributes);

		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Initial text shown before any sizes are known.
		progressSize.setText("文件大小:" + 0 + "/" + "M");
		bar.setMaxCount(100);
		progressDialog.show();
	}

	@Override
	public void onStartDownload(String urlString) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Airfight.this, "下载开始  ", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void onDownloadCompleted(String urlString, final File file) {
		// May be called off the main thread, so the task lookup hops to the UI thread. The lookup
		// uses SDKMgr.getContext() rather than this activity.
		runOnUiThread(new Runnable() {// 只在主线程执行的任务
					@Override
					public void run() {
						DownloadTask downloadTask = DownloadManager.getInstanse(
								SDKMgr.getContext()).getDownloadTask(
								params.packageName);
						doInstall(downloadTask, file);
					}
				});
	}

	@Override
	public void onRefresh() {

		DownloadTask downloadTask = DownloadManager.getInstanse(Airfight.this)
				.getDownloadTask(params.packageName);
		// 获取下载速率
		if (downloadTask != null)
			downRate = downloadTask.rate;
		// The size is read once and integer-divided to MB, e.g. 52,428,800 bytes gives 50. A
		// missing task leaves it at 0, and a file under 1 MB also gives 0, so the read repeats on
		// every refresh.
		if (apkSize <= 0) {
			if (downloadTask != null)
				apkSize = downloadTask.fileSize;
			apkSize = apkSize / 1024 / 1024;
		}
		// Downloaded MB as a percentage of the total: downRate 37 and apkSize 50 give 1850 / 100f
		// = 18.5.
		float downsize = downRate * apkSize / 100f;

		// 设置显示的精度为小数点后两位
		BigDecimal b = new BigDecimal(downsize);
		// Rounds half up to two decimals, so 18.456 becomes 18.46.
		downsize = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// 显示已下载大小与文件大小
		progressSize.setText("文件大小:" + downsize + "M" + "/" + (apkSize) + "M");
		bar.setCurrentCount(downRate);
	}

	@Override
	public void onApkExist(DownloadTask downloadTask, final File apkfile) {

		// doInstall posts to the UI thread itself, so this callback may arrive on any thread.
		doInstall(downloadTask, apkfile);

	}

	/**
	 * Both a finished download and an already present file lead here. It offers install, delete
	 * the file, or cancel, and the message always says the file already exists.
	 */
	private void doInstall(final DownloadTask downloadTask, final File apkfile) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Airfight.this);
				builder.setTitle("温馨提示");
				String message = "该程序安装文件已存在于" + DOWNLOAD_PATH
						+ "目录下，您可以直接安装或删除安装包！";
				builder.setMessage(message);

				builder.setPositiveButton("直接安装", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						install(downloadTask, apkfile);
					}
				});
				builder.setNeutralButton("删除安装包", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// 删除apk
						apkfile.delete();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
				builder.show();
			}
		});
	}

	private void install(DownloadTask downloadTask, final File apkfile) {
		// A file Uri with the package-archive MIME type hands the APK to the system installer.
		Uri uri = Uri.fromFile(apkfile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);

	}

	public static void doDownloadNewVersion(final String url) {

		// The cast requires SDKMgr.getContext() to be this activity. The work is posted because
		// showForceUpdateProgress builds views.
		final Airfight airfight = (Airfight) SDKMgr.getContext();
		airfight.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				airfight.showForceUpdateProgress(url);
			}
		});
	}

	// ---------------------------------------------------------------
	static {
		// Loads the native "game" library when the class initialises, before onCreate runs.
		System.loadLibrary("game");
	}

}
