/*
 * Appends timestamped, labelled debug lines to a per-date text file under the app's external cache
 * directory, and does nothing unless debug logging was on when the single shared instance was
 * built. getInstance creates that instance lazily. writeLog creates the file on first use and
 * appends each line, and writeObjectLog turns an object into JSON before passing it to writeLog.
 */
package com.bralatix.sweeprobot.l9korean.util;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

import com.google.gson.Gson;

import java.io.File;
import java.io.RandomAccessFile;

public class LogFileWriter {
    private static LogFileWriter instance;

    /**
     * This is read only in the constructor, so changing it after the instance exists does not move
     * the folder.
     */
    public static String folderName = "/SweepRobotKo";
    private File logDir;
    private File logFile;
    /**
     * Copied once from Logger.isDebug in the constructor, so later changes to that flag have no
     * effect here.
     */
    private boolean enabled = false;

    private LogFileWriter() {
        enabled = Logger.isDebug;
        if (!enabled) {
            return;
        }
        logDir = new File(MyApplication.getInstance().getExternalCacheDir().getAbsolutePath() + folderName);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }

    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    private File createLogFile() {
        File file = null;
        try {
            // The file is named by the date at first use and then kept by writeLog, so lines
            // written after the date changes still go to this file.
            file = new File(logDir + "/" + TimeUtil.getDateString() + ".txt");
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A File object is returned even when createNewFile fails, because the exception is only
        // printed.
        return file;
    }

    public void writeLog(String log, int header) {
        if (!enabled) {
            return;
        }
        if (logDir == null || !logDir.exists()) {
            return;
        }
        if (logFile == null) {
            logFile = createLogFile();
        }
        if (logFile == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        String headerString = "";
        builder.append(TimeUtil.getTimestamp());
        // Codes 1 to 7 label generated, sent, received and decrypted commands, device status, map
        // data and path data, and any other code adds no label.
        switch (header) {
            case 1:
                headerString = "(生成指令): ";
                builder.append(headerString);
                break;
            case 2:
                headerString = "(发送指令): ";
                builder.append(headerString);
                break;
            case 3:
                headerString = "(接收指令): ";
                builder.append(headerString);
                break;
            case 4:
                headerString = "(解密指令): ";
                builder.append(headerString);
                break;
            case 5:
                headerString = "(设备状态): ";
                builder.append(headerString);
                break;
            case 6:
                headerString = "(地图数据): ";
                builder.append(headerString);
                break;
            case 7:
                headerString = "(路径数据): ";
                builder.append(headerString);
                break;
        }

        builder.append(log);
        builder.append("\n");
        // Mode rwd writes file content through to storage on each write, and seeking to the
        // current length makes every write an append.
        try (RandomAccessFile file = new RandomAccessFile(logFile, "rwd")) {
            file.seek(logFile.length());
            file.write(builder.toString().getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeObjectLog(Object object, int header) {
        if (!enabled) {
            return;
        }
        // The enabled check comes first so that disabled logging skips the JSON conversion.
        String string = new Gson().toJson(object);
        writeLog(string, header);
    }
}
