/*
 * Runs bookshelf background work one task at a time on a single-thread executor created on first
 * use. stop() shuts it down and interrupts running work, and the next execute() builds a fresh
 * executor; the context argument of getInstance is never read.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 书架的后台任务
 */
public class BookshelfTaskManager {

	private static final BookshelfTaskManager instance = new BookshelfTaskManager();

	private ExecutorService executor = null;

	public static BookshelfTaskManager getInstance(Context context) {
		return instance;
	}

	public synchronized void execute(Runnable task) {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(task);
	}

	/** 停止正在运行的任务 */
	public synchronized void stop() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}
}
