/*
 * Serializable snapshot of one download's progress, carried as the "downloadData" broadcast extra
 * from DownloadTaskManager to the receivers.
 */
package com.obletec.bplusc.database.entity;

import java.io.Serializable;

/**
 * 下载状态：2下载中，3完成，4失败
 */
public class DownloadData implements Serializable {
	public int status;
	public String filePath;
	public long startTime;
	public long endTime;
	public int downloadedSize;
	/** 文件总字节数 */
	public String totalSize;
	/** 下载记录的id */
	public String extraInfo;
}
