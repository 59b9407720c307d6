/*
 * Runs a background HandlerThread that batches trace lines and appends them to db_trace.txt in the
 * given folder. writeLog posts each line to MonitorHandler, which adds it to traceLog and moves
 * the single pending DELAY_WRITE five seconds later, so the file is written only after five
 * seconds without new lines. start must run before writeLog or clearLog because it creates the
 * handler, and when appending is off it first queues deletion of the old file.
 */
package com.taobao.steelorm.dao;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 监控写入线程，这个线程会监听跟踪日志的变化 每次只要有新的日志，则会在5秒种之后
 * 启动文件的写入操作,保证只有在表格操作5秒种后将表格操作记录写入到文件之中。以便定时查看数据库操作问题。
 * <p>
 * 这样可以减少文件的多次写入。
 */
public class WriteFileMonitorThread extends HandlerThread {
	/** 跟踪日志文件 **/
	static final String TRACE_FILE = "db_trace.txt";
	/** 延迟写入文件 **/
	static final int DELAY_WRITE = 0x01;
	/** 新的跟踪日志 **/
	static final int NEW_TRACE_LOG = 0x02;
	/** 清除日志文件 **/
	static final int CLEAR_LOG_FILE = 0x04;

	private String logFolder;
	private boolean append;
	/**
	 * Touched only from handleMessage, so all reads and writes of this list happen on this
	 * thread's looper.
	 */
	private ArrayList<String> traceLog = new ArrayList<String>();

	public WriteFileMonitorThread(String name, String fileFolder,
			boolean appendFile) {
		super(name, Process.THREAD_PRIORITY_BACKGROUND);
		logFolder = fileFolder;
		append = appendFile;
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 */
	private void deleteFile(String fileName) {
		File file = new File(logFolder, fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 写入文件,总是以追加的方式写入文件
	 * 
	 * @param fileName
	 * @param msgRecord
	 * @return
	 */
	private boolean writeFile(String fileName, ArrayList<String> msgRecord) {
		File file = new File(logFolder, fileName);
		// An empty batch returns true without creating the file.
		if (msgRecord.size() == 0) {
			return true;
		}
		OutputStream fos = null;
		try {
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (dir != null) {
					dir.mkdirs();
				}
				file.createNewFile();
			}
			fos = new FileOutputStream(file, true);
			for (String msg : msgRecord) {
				msg = msg + "\n";
				fos.write(msg.getBytes("UTF-8"));
			}
			// Cleared only after every line was written; on an exception the lines stay and go out
			// again with the next delayed write.
			msgRecord.clear();
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (null != fos)
					fos.close();
			} catch (IOException e) {
			}
		}

		return true;
	}

	/**
	 * 重写该方法，在服务线程一启动，新建处理的handler
	 */
	@Override
	public synchronized void start() {
		super.start();
		// getLooper waits until the thread has prepared its looper, so the handler is bound to
		// this background thread.
		msgHandler = new MonitorHandler(this.getLooper());
		if (!append) {
			clearLog();
		}
	}

	/**
	 * 记录新的跟踪日志
	 * 
	 * @param infoLog
	 */
	public void writeLog(String infoLog) {
		Message msg = Message.obtain();
		msg.what = NEW_TRACE_LOG;
		msg.obj = infoLog;
		msgHandler.sendMessage(msg);
	}

	/**
	 * 清除当前的日志
	 */
	public void clearLog() {
		msgHandler.sendEmptyMessage(CLEAR_LOG_FILE);
	}

	/** 消息处理Hanlder */
	private MonitorHandler msgHandler;

	public class MonitorHandler extends Handler {

		public MonitorHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DELAY_WRITE:
				writeFile(TRACE_FILE, traceLog);
				break;
			case NEW_TRACE_LOG:
				if (msg.obj != null && msg.obj instanceof String) {
					traceLog.add((String) msg.obj);
					// Example: lines arriving at 0 s and 3 s cancel the first timer, and both are
					// written together at 8 s.
					this.removeMessages(DELAY_WRITE);
					this.sendEmptyMessageDelayed(DELAY_WRITE, 5 * 1000);
				}
				break;
			case CLEAR_LOG_FILE:
				deleteFile(TRACE_FILE);
				break;
			}
		}
	}
}
