package com.pridania.secretchat.framework.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 里的文件（提示音等）复制到所有用户共用的数据目录（LibIOUtil.getDataPath(context, ".all_user")），
 * 通知按这个路径取铃声；已复制过的不再复制
 */
public class AssetCopyer {

	private static final String ALL_USER = ".all_user";

	private final Context mContext;

	public AssetCopyer(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * @param assetName assets 下的文件名
	 * @return 复制后的文件，assets 里没有该文件时为 null
	 */
	public File copy(String assetName) {
		File target = new File(LibIOUtil.getDataPath(mContext, ALL_USER), assetName);
		if (target.exists() && target.length() > 0) {
			return target;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mContext.getAssets().open(assetName);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return target;
		} catch (IOException e) {
			LogUtil.e("AssetCopyer " + assetName + ": " + e.toString());
			target.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				LogUtil.e(e.toString());
			}
		}
	}
}
