/*
 * Builds a link preview by fetching a page with Apache HttpClient, parsing the HTML with Jsoup and
 * taking its title, meta description and first image source. Returns null when the page has no
 * title or when anything in the request or parsing throws.
 */
package com.pridania.secretchat.dynamic;

import android.text.TextUtils;
import android.util.Log;

import com.pridania.secretchat.beans.dynamic.DynamicUrlModel;
import com.pridania.secretchat.framework.helper.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class UrlPreviewFetcher {

	public static DynamicUrlModel fetchUrlPreview(String url) {
		DynamicUrlModel dyn_url = null;
		HttpResponse response = null;
		HttpEntity entity = null;
		BufferedReader reader = null;
		HttpGet get = null;
		HttpClient client = null;
		StringBuffer sbHTML = new StringBuffer();
		try {
			// Addresses starting with "www" get an http scheme so HttpGet accepts them; the stored
			// content keeps the caller's text.
			String requestUrl = url.startsWith("www") ? "http://" + url : url;
			client = new DefaultHttpClient();
			get = new HttpGet(requestUrl);
			response = client.execute(get);
			entity = response.getEntity();
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent()));
			String line = null;
			// Lines are joined without separators, which Jsoup tolerates for extracting the title
			// and attributes.
			while ((line = reader.readLine()) != null) {
				sbHTML.append(line);// 得到网页HTML代码
			}
			if (sbHTML != null) {
				LogUtil.e("====sbHTML------->\n" + sbHTML.toString());
				Document doc = Jsoup.parse(sbHTML.toString());
				String title = doc.head().getElementsByTag("title").text();
				Elements meta = doc.getElementsByTag("meta");
				String description = "";
				// Takes the content of the first meta tag whose name is exactly "description";
				// otherwise it stays empty.
				for (int i = 0; i < meta.size(); i++) {
					if ("description".equals(meta.get(i)
							.getElementsByTag("meta").attr("name"))) {
						description = meta.get(i)
								.getElementsByTag("meta").attr("content");
						break;
					}
				}
				LogUtil.e("5", ">>>>" + title +"\n" +description);
				// A page without a title gives no preview.
				if (TextUtils.isEmpty(title)) {
					return dyn_url;
				} else {
					dyn_url = new DynamicUrlModel();
					dyn_url.setContent(url);
					dyn_url.setSubject(title);
					dyn_url.setUrlContent(description);
					Elements img = doc.getElementsByTag("img");
					Log.e("-------url.size---->","---"+img.toString());
					// Defaults to no image so the field is set even when every img lacks a src.
					dyn_url.setImages("");
					for (int i = 0; i < img.size(); i++) {
						LogUtil.e(i+6 + " >>>",img.get(i).getElementsByTag("img").attr("src"));
						String temp = img.get(i).getElementsByTag("img").attr("src");
						if(!TextUtils.isEmpty(temp)){
							// Protocol-relative sources get an http scheme; only the first
							// non-empty source is kept.
							if(temp.startsWith("//")){
								temp = "http:" + temp;
							}
							dyn_url.setImages(temp);
							break;
						}
						
					}
					return dyn_url;
				}
			} else {
				return dyn_url;
			}
		} catch (Exception e) {
			// any failure yields no preview
		}
		return dyn_url;
	}
}
