package com.pridania.secretchat.ui.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Files of the older screens: size labels, the type of a file from its name and reading a small
 * text file.
 */
public class FileUtil {

    // The same type numbers as framework.helper.FileManager.
    public static final int OTHER = -1;
    public static final int IMAGE = 1;
    public static final int DOC = 2;
    public static final int EXCEL = 3;
    public static final int PPT = 4;
    public static final int PDF = 5;
    public static final int MEMO = 6;
    public static final int DB = 7;

    /**
     * Size label: B under 1 KB, KB under 1 MB, MB under 1 GB, else GB, with at most two decimals
     * (1536 gives "1.5KB").
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** The same as formatSize. */
    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /** The same as formatSize. */
    public static String a(long size) {
        return formatSize(size);
    }

    /**
     * Type of a file from the extension of its name or path: IMAGE, DOC, EXCEL, PPT, PDF, MEMO
     * (zip), DB or OTHER.
     */
    public static int getFileType(String name) {
        if (TextUtils.isEmpty(name)) {
            return OTHER;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")) {
            return IMAGE;
        } else if (ext.equals("doc") || ext.equals("docx")) {
            return DOC;
        } else if (ext.equals("xls") || ext.equals("xlsx")) {
            return EXCEL;
        } else if (ext.equals("ppt") || ext.equals("pptx")) {
            return PPT;
        } else if (ext.equals("pdf")) {
            return PDF;
        } else if (ext.equals("zip")) {
            return MEMO;
        } else if (ext.equals("db")) {
            return DB;
        }
        return OTHER;
    }

    /** The same as getFileType. */
    public static int d(String name) {
        return getFileType(name);
    }

    /**
     * @return the file's text (UTF-8), or null when it doesn't exist or can't be read
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
            return bos.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
