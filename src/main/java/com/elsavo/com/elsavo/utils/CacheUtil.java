package com.elsavo.com.elsavo.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavo.com.elsavo.R;

import java.io.File;
import java.math.BigDecimal;

/*
 * 清除缓存
 */
public class CacheUtil {
	/**
	 * Folders under this app's data folder, only assigned to the File fields in getTotalCacheSize.
	 */
	private static final String CACHE_DATA_DB = "databases";
	private static final String CACHE_DATA_SF = "shared_prefs";
	private static final String CACHE_DATA_CACHE = "cache";
	/**
	 * Set only by getTotalCacheSize; if clearAllCache runs first these are null and deleteDir
	 * returns false for them.
	 */
	private static File databaseFolder, sharedPrefsFolder, cacheFolder;

	//清除成功与否
	static boolean isClearSuccess = true;
	private static Dialog waitingDialog;

	/**
	 * Created in a static initializer, so this class must first be loaded on a thread with a
	 * Looper, normally the main thread.
	 */
	static Handler mHandler = new Handler();
	private static Runnable mRunnableDialogDismiss = new Runnable() {
		@Override
		public void run() {
			if (waitingDialog == null) {
				return;
			} else {
				waitingDialog.dismiss();
				waitingDialog = null;
				// listener is never null-checked; clearAllCache must have set it before this runs.
				listener. Clear(isClearSuccess);
			}
		}
	};

    static ShowClearResultListener listener;
	public interface ShowClearResultListener{
		void Clear(boolean isClearSuccess);
	}
	/**
	 * 获取系统总缓存
	 */
	public static String getTotalCacheSize(Context mContext) throws Exception {
		databaseFolder =new File(mContext.getApplicationInfo().dataDir, CACHE_DATA_DB);

		sharedPrefsFolder =new File(mContext.getApplicationInfo().dataDir, CACHE_DATA_SF);

		cacheFolder=new File(mContext.getApplicationInfo().dataDir, CACHE_DATA_CACHE);


		long cacheSizeDB = getFolderSize(databaseFolder);
		long cacheSizeSF = getFolderSize(sharedPrefsFolder);
		long cacheSizeC = getFolderSize(cacheFolder);
		// Files and external cache are added on top of the three data folders; external cache
		// counts only when storage is mounted.
		long cacheSize = cacheSizeDB + cacheSizeSF + cacheSizeC
				+ getFolderSize(mContext.getFilesDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(mContext.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除所有缓存，包括内部缓存和外部缓存<br/>
	 * <br/>
	 * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)<br/>
	 * 清除本应用数据库(/data/data/com.xxx.xxx/databases)<br/>
	 * 清除本应用配置(/data/data/com.xxx.xxx/shared_prefs)<br/>
	 * 清除/data/data/com.xxx.xxx/files下的内容<br/>
	 * 清除外部缓存(/mnt/sdcard/android/data/com.xxx.xxx/cache)
	 *
	 */

	public static void clearAllCache(final Context mContext,ShowClearResultListener showClearResultListener) {
		listener=showClearResultListener;
		// The deletions below run on their own thread; the dialog closes and the listener fires one
		// second after they end.
		showWaitingDialog(mContext);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any failed deletion makes the reported result a failure.
				isClearSuccess = deleteDir(databaseFolder);

				isClearSuccess &= deleteDir(sharedPrefsFolder);

				isClearSuccess &= deleteDir(cacheFolder);

				isClearSuccess &= deleteDir(mContext.getFilesDir());
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					isClearSuccess &= deleteDir(mContext.getExternalCacheDir());
				}
				if (mContext.getCacheDir() != null) {
					// Result ignored, so failure here never affects isClearSuccess.
					deleteDir(mContext.getCacheDir());
				}
				sleepToWaitClear();
			}
		}).start();
	}

	/**
	 * Deletes depth-first and stops at the first child that fails, leaving the rest in place;
	 * returns false for null, true for a dir that is already gone.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			// list() can return null on an I/O error, which would throw here.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir != null && (dir.delete() || !dir.exists());
	}

	/**
	 * 获取目录文件大小
	 */
	public static long getFolderSize(File dir) throws Exception {
		long size = 0;
		try {
			// A null or unreadable dir throws inside the try, is logged and counts as size 0.
			File[] fileList = dir.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				Log.d("test11","file"+i+" = "+fileList[i].toString());
				if (fileList[i].isDirectory()) {
					size += getFolderSize(fileList[i]);
				} else {
					size += fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 格式化单位
	 */
	public static String getFormatSize(double size) {
		// Below 1024 bytes reports "0.0M" instead of a byte count; e.g. 1536 bytes gives "1.50KB",
		// 3145728 gives "3.00MB".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0.0M";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		// Unlike the other branches this builds the BigDecimal from the double directly, so it
		// carries the binary expansion before rounding.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}
	/**
	 *  显示弹出对话框
	 */
	public static void showWaitingDialog(Context context) {

		popupWaitingDialog(context,
				"清除中...",R.mipmap.yi_f);

	}

	/**
	 * 根据文字和图标显示等待对话框，清除完成后延时关闭
	 *
	 * @param message
	 * @param resId
	 */
	private static void popupWaitingDialog(final Context context,
                                           String message, int resId) {

		// A dialog left from a previous clear is reused, keeping its old message and icon.
		if (waitingDialog == null) {

			View contentView = LayoutInflater.from(context).inflate(
					R.layout.dialog_waiting_for_opr, null);
			TextView modifyContent = (TextView) contentView
					.findViewById(R.id.dialog_content_text);
			modifyContent.setText(message);

			ImageView modifyImage = (ImageView) contentView
					.findViewById(R.id.dialog_content_image);
			modifyImage.setImageDrawable(context.getResources().getDrawable(
					resId));


			waitingDialog = new Dialog(context, R.style.clearCacheDialogTheme);
			waitingDialog.setCanceledOnTouchOutside(false);
			waitingDialog.setContentView(contentView);
		}

		waitingDialog.show();

	}

	// 延时操作
	private static void sleepToWaitClear() {

		// Posted from the clearing thread to the main thread's handler; extra runs find waitingDialog null and return.
		mHandler.postDelayed(mRunnableDialogDismiss
				, 1 * 1000);

	}

}
