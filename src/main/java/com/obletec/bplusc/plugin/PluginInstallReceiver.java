/*
 * On the unzip action it copies the plugin id and both paths from the broadcast into fields and
 * starts a PluginInstallTask with this receiver. That task reads those fields and the result code
 * that unzipPlugin leaves behind. unzipPlugin writes every archive entry under the target folder
 * and sets installResult to 0 when all entries were written, or to 1 at the first I/O error,
 * leaving the entries already written in place.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 接收解压广播，解压ZIP插件（字体、朗读声音等）并通过PluginInstallTask发出结果
 */
public class PluginInstallReceiver extends BroadcastReceiver {

	Context context;
	String pluginId;
	String zipPath;
	String unzipPath;
	/** 0成功，1失败 */
	int installResult;

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("PLUGIN_UNZIP_ACTIONcom.example.reader".equals(intent.getAction())) {
			this.context = context;
			pluginId = intent.getStringExtra("PLUGIN_ID_TAG");
			zipPath = intent.getStringExtra("ZIP_PATH");
			unzipPath = intent.getStringExtra("UNZIP_PATH");
			new PluginInstallTask(this).execute();
		}
	}

	long getFileSize(String path) {
		return new File(path).length();
	}

	void unzipPlugin(Context context, String zipPath, String unzipPath) {
		try {
			ZipFile zip = new ZipFile(zipPath);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(unzipPath, entry.getName());
					// Directory entries only create the folder. File entries also create their
					// parent folders, because an archive need not list its directories first.
					if (entry.isDirectory()) {
						file.mkdirs();
						continue;
					}
					file.getParentFile().mkdirs();
					try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					}
				}
			} finally {
				zip.close();
			}
			installResult = 0;
		} catch (IOException e) {
			installResult = 1;
		}
	}
}
