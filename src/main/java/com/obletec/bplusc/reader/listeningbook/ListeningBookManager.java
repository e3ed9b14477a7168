/*
 * Process-wide singleton that gives access to the listening-book MediaPlayer, which is null while
 * nothing is playing.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;

/**
 * 听书管理
 */
public class ListeningBookManager {

	private static final ListeningBookManager instance = new ListeningBookManager();

	private MediaPlayer player = null;

	public static ListeningBookManager getInstance() {
		return instance;
	}

	/** 听书的播放器，没有播放时为null */
	public MediaPlayer getPlayer() {
		return player;
	}
}
