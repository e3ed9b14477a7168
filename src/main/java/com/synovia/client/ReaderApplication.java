/*
 * Application entry point that hands the application context to process-wide helpers before any
 * screen runs. It then registers a receiver for plugin unzip broadcasts.
 */
package com.synovia.client;

import android.app.Application;
import android.content.IntentFilter;

import com.obletec.bplusc.config.SettingPreferences;
import com.obletec.bplusc.httpservice.download.DownloadHelper;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.plugin.PluginInstallReceiver;
import com.obletec.bplusc.util.StorageUtil;

/**
 * 客户端启动：设置、存储、下载和网络的初始化，注册插件解压的接收者
 */
public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SettingPreferences.init(this);
        StorageUtil.registerMediaReceiver(this);
        DownloadHelper.setContext(this);
        NetworkManager.setContext(this);
        // Registered at runtime on the application context, so it lives for the whole process. The
        // action string must match exactly what the plugin screen broadcasts.
        registerReceiver(new PluginInstallReceiver(), new IntentFilter("PLUGIN_UNZIP_ACTIONcom.example.reader"));
    }
}
