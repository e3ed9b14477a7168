/*
 * Static file helpers: writeLog appends to or rewrites a timestamped text log under external
 * storage, clearVmagJsCache deletes the regular files of one cache directory, and
 * deleteRecursively removes a file or directory tree depth-first.
 */
package com.obletec.bplusc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileManager {
   
	   /**
	    * 写日志
	    * 
	    * @param fileName 文件名
	    * @param text 写入内容
	    * @param clearOldLog 文件是否重新生成
	    */
	   public static void writeLog (String fileName, String text, boolean clearOldLog)
	   {
	        // The CMReaderLog folder under external storage is created on first use.
	        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/CMReaderLog/" ;
	   
	        File pathFolder = new File(filePath);
	        if(!pathFolder.exists())
	            pathFolder.mkdirs();
	   
	        File myLogFile =  new File(filePath + fileName+".txt");
	        Date nowTime = new Date();
	        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String v_Time = sdFormatter.format(nowTime );
	   
	        // When clearOldLog is set, the old file is deleted and the writer below opens with
	        // append false, so the log then holds only this entry.
	        if (myLogFile.exists() && clearOldLog)
	        {
	            // 文件如果已经存在并且需要删除以前的文件
	            myLogFile.delete();
	            myLogFile = new File(filePath + fileName+".txt");
	        }
	   
	        try (FileWriter  fw = new FileWriter(myLogFile,!clearOldLog))//不重新生成文件时追加写入
	        {
	            // Each entry is one line: the yyyy-MM-dd HH:mm:ss time, two spaces, a tab, then
	            // the text; write errors are swallowed, so a failed write has no visible effect.
	            fw.write(v_Time + "  \t" + text + "\n");
	   
	        } catch (Exception e) {
	   
	        }
	   }
	   
	   /**
		 * 清除Vmag js缓存
		 * 
		 */
		public static void clearVmagJsCache() {
			File file = new File("/data/data/com.synovia.client/cache/vmag/js");
			if(file.exists()){
				// Only regular files directly inside js are deleted; subdirectories and their
				// contents stay.
				if(file.isDirectory()){
					File[] files = file.listFiles();
					if(null != files && files.length>0){
						for(int i = 0;i<files.length;i++){
							if(null != files[i] && files[i].exists() && files[i].isFile()){
								files[i].delete();
							}
						}
					}
				}
			}
		}

		
		// 递归删除文件夹
		public static void deleteRecursively(File element) {
			// A plain file, an empty directory or a path that cannot be listed is deleted directly.
			if(element.isFile() || element.list() == null || (element.list().length == 0)){
				element.delete();
				return;
			}
			// Children are removed first because File.delete fails on a non-empty directory; the
			// directory itself is deleted after the loop.
			File[] subElements = element.listFiles();
			if (subElements != null) {
				for (File subElement : subElements) {
					deleteRecursively(subElement);
				}
				element.delete();
			}
		}
   
}
