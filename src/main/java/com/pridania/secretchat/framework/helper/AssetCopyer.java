package com.pridania.secretchat.framework.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 里的文件（铃声等）复制到应用的 files 目录，已存在时不再复制
 */
public class AssetCopyer {

    private final Context context;

    public AssetCopyer(Context context) {
        this.context = context;
    }

    /** 返回复制后的文件；assets 里没有该文件时返回 null */
    public File copy(String assetName) {
        File target = new File(context.getFilesDir(), assetName);
        if (target.exists() && target.length() > 0) {
            return target;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            LogUtil.e("AssetCopyer", "copy " + assetName + ": " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
