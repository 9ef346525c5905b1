/*
 * Builds and prepares storage locations for downloaded media under a per-user folder on external
 * storage, and copies, reads and deletes files there. Paths are assembled with buildPath from a
 * root that generateRootCache computes. On every call, generateRootCache also marks that root with
 * a .nomedia file so the media scanner skips it. Cache file names are the StringHandler.md5 value
 * of the source URL plus a suffix. readyFile is the common last step: it validates an absolute
 * path, may redirect it into the cache or broken subfolder, and ensures the parent directory
 * exists before the caller writes. Most failures are logged rather than thrown, except invalid
 * paths and unmounted storage.
 */
package com.pridania.secretchat.framework.helper.media.load.file;

import android.os.Environment;

import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

public final class FileHandler {
    private FileHandler() {
    }

    /**
     * Modes for readyFile. BROKEN and CACHE relocate the file into the root's broken or cache
     * subfolder, and NORMAL keeps the given path.
     */
    public static final int BROKEN = -1;
    public static final int CACHE = 0;
    public static final int NORMAL = 1;


    /**
     * Appends one separator plus a %s placeholder per child to the parent, then lets
     * StringHandler.format fill them with the children in order. For example, parent "/a" with "b"
     * and "c" gives the template "/a/%s/%s". A null parent becomes empty, so the template then
     * starts with a separator; with no children the template is just the parent.
     */
    public static String buildPath(String parent, Object... cld) {
        String result = null == parent ? "" : parent;
        if (null != cld && 0 < cld.length) {
            for (int i = cld.length; 0 <= --i; ) {
                result += File.separator + "%s";
            }
        }
        return StringHandler.format(result, cld);
    }

    /**
     * Makes sure the directory exists and holds an empty .nomedia marker, and does nothing once
     * the marker is present. Throws for empty or relative paths.
     */
    public static void checkAndCreateHideFile(String parent) {
        if (TextUtils.isEmpty(parent) || !parent.startsWith("/"))
            throw new IllegalArgumentException("Parent file is not available.");
        final String child = ".nomedia";
        File data_file = new File(parent, child);
        if (!data_file.exists()) {
            File file = new File(parent);
            // A plain file holding the directory's name must be removed before mkdirs can create
            // the directory.
            if (file.exists() && !file.isDirectory())
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            if (!file.exists())
                try {
                    file.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            if (file.exists() && file.isDirectory()) {
                try {
                    // Creation holds the class lock; createNewFile returns false without error if
                    // the marker already exists.
                    synchronized (FileHandler.class) {
                        data_file.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                }
            }
        }
    }

    /**
     * Deletes files and directories recursively, children first, because File.delete fails on a
     * non-empty directory. A null argument is ignored, and errors are only logged.
     */
    public static void deleteFile(File path) {
        if (null == path) return;
        try {
            if (path.isDirectory()) {
                File[] files = path.listFiles();
                if (null != files && 0 < path.length())
                    for (File cld : files)
                        deleteFile(cld);
                path.delete();
            } else
                path.delete();
        } catch (Exception e) {
            LogUtil.e(e.toString());
            e.printStackTrace();
        }
    }

    public static File generateMd5File(String url) {
        return generateMd5File(url, "N");
    }

    /**
     * Names the file after the StringHandler.md5 value of the URL followed by type, or "N" when
     * type is empty, inside the root cache. For example, type ".mp3" gives <root>/<md5>.mp3. Only
     * the parent directory is created, not the file. Throws for an empty URL, or through
     * generateRootCache when storage is unmounted.
     */
    public static File generateMd5File(String url, String type) {
        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("Uri is not available.");
        return readyFile(buildPath(generateRootCache(), StringHandler.format("%s%s", StringHandler.md5(url), !TextUtils.isEmpty(type) ? type : "N")));
    }

    /**
     * The root is a fixed folder on external storage, then the package name, then the login name,
     * or "default" when none is set, so each account gets its own folder. Throws
     * IllegalStateException when storage is not mounted, and creates the folder and marker as a
     * side effect of every call.
     */
    public static String generateRootCache() {
        if (!TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()))
            throw new IllegalStateException("Sdcard is not available.");
        String username = MeTalkApplication.getInstance().getLoginName();
        String path = buildPath(Environment.getExternalStorageDirectory().getAbsolutePath(), "MeTalk",
                MeTalkApplication.getInstance().getPackageName(), TextUtils.isEmpty(username) ? "default" : username);
        FileHandler.checkAndCreateHideFile(path);
        return path;
    }

    /**
     * Flag 5 puts the file in the faces folder, and any other flag puts it in the skins folder.
     * Flag 4 uses fileName as the name; any other flag uses the md5 value of url plus .json. For
     * example, flag 4 with "a.json" gives <root>/skins/a.json.
     */
    public static File getFaceJsonFile(int flag, String url, String fileName) {
        return readyFile(new StringBuilder().append(5 == flag ? FileHandler.getFacePath() : FileHandler.generateRootCache() + "/skins/").append(4 != flag ? StringHandler.md5(url) + ".json" : fileName).toString());
    }

    public static String getFacePath() {
        return FileHandler.generateRootCache() + "/faces/";
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument still yields a hashed
     * path rather than the empty-URL exception.
     */
    public static String getMd5VoicePath(Object filePath) {
        return FileHandler.getVoicePath(String.valueOf(filePath)).getAbsolutePath();
    }

    public static File getSkinFile(String url) {
        return readyFile(FileHandler.generateRootCache() + "/skins/" + url);
    }

    public static File getVoicePath(String url) {
        return generateMd5File(url, ".mp3");
    }

    /**
     * Matches only the .mp4 and .3gp endings, case-insensitively after trimming; null or empty
     * input gives false.
     */
    public static boolean isMovie(String url) {
        if (!TextUtils.isEmpty(url)) {
            String compare = url.trim().toLowerCase(Locale.getDefault());
            if (compare.endsWith(".mp4") || compare.endsWith(".3gp"))
                return true;
        }
        return false;
    }

    public static boolean moveFile(File sourcePath, File targetPath) {
        return moveFile(sourcePath, targetPath, true);
    }

    /**
     * Copies sourcePath to targetPath, then deletes the source whenever clear is set, whatever the
     * copy outcome. Identical absolute paths return true with nothing touched. Returns false for a
     * missing source or a null target.
     */
    public static boolean moveFile(File sourcePath, File targetPath, boolean clear) {
        if (null != sourcePath && sourcePath.exists()) {
            if (null != targetPath && sourcePath.getAbsolutePath().equals(targetPath.getAbsolutePath()))
                return true;
            boolean isok = false;
            if (null != targetPath) {
                // An existing target is removed first, so the copy starts from an empty file.
                if (targetPath.exists()) {
                    try {
                        targetPath.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(e.toString());
                    }
                }
                try {
                    FileInputStream inputStream = new FileInputStream(sourcePath);
                    FileOutputStream outputStream = new FileOutputStream(targetPath);
                    byte[] buffer = new byte[1024];
                    int length;
                    while (-1 != (length = inputStream.read(buffer))) {
                        outputStream.write(buffer, 0, length);
                        outputStream.flush();
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(e.toString());
                } finally {
                    // Success is judged only by equal byte lengths, and a short or failed copy
                    // leaves no partial target behind.
                    isok = sourcePath.length() == targetPath.length();
                    if (!isok && targetPath.exists())
                        targetPath.delete();
                }
            }
            if (clear)
                sourcePath.delete();
            return isok;
        } else {
            return false;
        }
    }

    /**
     * Reads the whole file into one array sized by available(). An empty path, a relative path
     * rejected by readyFile, or any I/O error returns the initial empty array.
     */
    public static byte[] readFile(String path) {
        byte[] b = new byte[0];
        if (!TextUtils.isEmpty(path)) {
            try {
                FileInputStream is = new FileInputStream(FileHandler.readyFile(path));
                b = new byte[is.available()];
                is.read(b);
                is.close();
            } catch (Exception e) {
                LogUtil.e(e.toString());
                e.printStackTrace();
            }
        }
        return b;
    }

    public static File readyFile(String path) {
        return readyFile(path, FileHandler.NORMAL);
    }

    /**
     * Rejects empty or relative paths. For BROKEN and CACHE only the file name is kept and placed
     * under the root: "/x/y/a.png" with CACHE becomes <root>/cache/a.png. Other types use the path
     * as given. The parent directory is always created, replacing any plain file of that name.
     */
    public static File readyFile(String path, int type) {
        if (TextUtils.isEmpty(path) || !path.startsWith("/"))
            throw new IllegalArgumentException("Path is not available.");
        File file;
        switch (type) {
            case FileHandler.BROKEN:
            case FileHandler.CACHE:
                String name = new File(path).getName();
                if (TextUtils.isEmpty(name))
                    throw new IllegalArgumentException("File name is not available.");
                file = new File(buildPath(FileHandler.generateRootCache(), -1 == type ? "broken" : "cache", name));
                break;
            default:
                file = new File(path);
        }
        File parent = file.getParentFile();
        if (parent.exists() && !parent.isDirectory())
            parent.delete();
        if (!parent.exists())
            parent.mkdirs();
        // Only CACHE clears an existing file, so each cached download starts fresh; BROKEN and
        // NORMAL leave existing content in place.
        if (type == FileHandler.CACHE && file.exists())
            file.delete();
        return file;
    }

    /**
     * Picks .mp4 for URLs that isMovie accepts and .png otherwise, so ".../clip.3gp" maps to
     * <md5>.mp4.
     */
    public static File realImageOrVideoPath(String url) {
        return generateMd5File(url, isMovie(url) ? ".mp4" : ".png");
    }
}
