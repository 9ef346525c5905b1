package com.pridania.secretchat.framework.helper;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 备忘录等以 ".zip" 命名的目录：上传前压缩成一个 zip 文件，下载后解压回目录
 */
public class ZipControl {

    /**
     * 把 srcPath（文件或目录）压缩到缓存目录下的 zip 文件，返回该文件路径；失败时返回 ""。
     */
    public static String zipFile(Context context, String srcPath) {
        if (srcPath == null) {
            return "";
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            return "";
        }
        File dir = new File(context.getCacheDir(), "zip");
        dir.mkdirs();
        File zip = new File(dir, System.currentTimeMillis() + "_" + src.getName()
                + (src.getName().endsWith(".zip") ? "" : ".zip"));
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zip));
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        addEntry(out, child, "");
                    }
                }
            } else {
                addEntry(out, src, "");
            }
            out.close();
            out = null;
            return zip.getPath();
        } catch (IOException e) {
            LogUtil.e("ZipControl", "zipFile " + e.getMessage());
            zip.delete();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void addEntry(ZipOutputStream out, File file, String parent) throws IOException {
        String name = parent + file.getName();
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addEntry(out, child, name + "/");
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /**
     * 把 zip 文件 archive 解压到目录 decompressDir（不存在时创建），返回该目录路径。
     * 条目名不能跳出目标目录。
     */
    public static String readByApacheZipFile(String archive, String decompressDir) throws IOException {
        File destDir = new File(decompressDir);
        destDir.mkdirs();
        String destCanonical = destDir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(destCanonical)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
        return decompressDir;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
