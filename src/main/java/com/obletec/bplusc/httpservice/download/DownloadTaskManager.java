/*
 * Downloads each URL on its own thread, keyed by destination path so one file never has two tasks.
 * A task resumes from an existing partial file with a Range request and stores the total size in
 * its id's record. It broadcasts a DownloadData on the caller's action: status 2 on each percent
 * change, then 3 on completion or 4 on an I/O error. removeTask only sets a flag, so the thread
 * stops before its next read, reports nothing and leaves the partial file for a later resume.
 */
package com.obletec.bplusc.httpservice.download;

import android.content.Intent;

import com.obletec.bplusc.database.entity.DownloadData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 正在进行的下载，按文件路径管理。下载状态以广播发出，extra "downloadData"为DownloadData
 */
public class DownloadTaskManager {

	private static final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	/**
	 * 下载url到filePath，已有部分文件时从其末尾续传；记录保存在id下，状态以action广播
	 */
	public static synchronized void addTask(String id, String url, String filePath, String action) {
		// A second request for a path that is already downloading is ignored, even if it carries
		// another id or action.
		if (!tasks.containsKey(filePath)) {
			DownloadTask task = new DownloadTask(id, url, filePath, action);
			tasks.put(filePath, task);
			task.start();
		}
	}

	/** 停止并移除下载，已下载的部分保留在磁盘上 */
	public static synchronized void removeTask(String filePath) {
		DownloadTask task = tasks.remove(filePath);
		if (task != null) {
			task.cancelled = true;
		}
	}

	private static synchronized void forget(DownloadTask task) {
		// Removes the entry only if it is still this task, so a finishing thread cannot drop a
		// newer task added for the same path after removeTask.
		if (tasks.get(task.filePath) == task) {
			tasks.remove(task.filePath);
		}
	}

	private static class DownloadTask extends Thread {
		final String id;
		final String url;
		final String filePath;
		final String action;
		final long startTime = System.currentTimeMillis();
		volatile boolean cancelled = false;
		long downloadedSize = 0;
		String totalSize = null;

		DownloadTask(String id, String url, String filePath, String action) {
			this.id = id;
			this.url = url;
			this.filePath = filePath;
			this.action = action;
		}

		@Override
		public void run() {
			int status = 3;
			try {
				download();
			} catch (IOException e) {
				status = 4;
			}
			forget(this);
			// A cancelled task stays silent, so receivers keep whatever state they set when they
			// paused it.
			if (!cancelled) {
				report(status);
			}
		}

		private void download() throws IOException {
			File file = new File(filePath);
			file.getParentFile().mkdirs();
			downloadedSize = file.length();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			if (downloadedSize > 0) {
				connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			}
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持续传时从头下载
				downloadedSize = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			// A 206 reply's length counts only the remaining bytes, so the bytes on disk are added
			// back: 300000 kept plus 700000 sent gives 1000000.
			long total = downloadedSize + connection.getContentLengthLong();
			totalSize = String.valueOf(total);
			DownloadHelper.setDownloadValue(id, "totalSize", totalSize);
			InputStream in = connection.getInputStream();
			// Appends only when resuming; a new or restarted download truncates the file.
			OutputStream out = new FileOutputStream(file, downloadedSize > 0);
			try {
				byte[] buffer = new byte[8192];
				long percent = -1;
				int count;
				while (!cancelled && (count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					downloadedSize += count;
					// Reports only when the whole percent changes, so a file yields at most about
					// 101 progress broadcasts, however small each read is.
					if (downloadedSize * 100 / total != percent) {
						percent = downloadedSize * 100 / total;
						report(2);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		}

		private void report(int status) {
			DownloadData data = new DownloadData();
			data.status = status;
			data.filePath = filePath;
			data.startTime = startTime;
			data.endTime = System.currentTimeMillis();
			data.downloadedSize = (int) downloadedSize;
			data.totalSize = totalSize;
			data.extraInfo = id;
			DownloadHelper.getContext().sendBroadcast(new Intent(action).putExtra("downloadData", data));
		}
	}
}
