package netlib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具类
 */
public class ZipUtil {

    /**
     * 把 zip 文件解压到目录 folderPath 下
     * @return 0 成功，-1 失败
     */
    public static int upZipFile(File zipFile, String folderPath) {
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            return -1;
        }
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
            String base = folder.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                // 不解压到目标目录之外的条目
                if (!out.getCanonicalPath().startsWith(base)) {
                    return -1;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zf.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
