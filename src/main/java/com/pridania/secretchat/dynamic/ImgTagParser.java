/*
 * Handles post text that embeds media as self-closing img tags carrying type, src, width and
 * height attributes. Each method locates tags with the same regex, which needs a space after img,
 * stops at the first "/>" and does not cross line breaks. parseContent splits text into an ordered
 * list of text and media entries, parseImgTag reads one tag's attributes with Jsoup, buildImgTag
 * writes the same format, and the other helpers strip tags, collect sources or look for a video
 * type.
 */
package com.pridania.secretchat.dynamic;

import android.text.TextUtils;
import android.util.Log;

import com.pridania.secretchat.beans.dynamic.ExpImageModel;
import com.pridania.secretchat.framework.helper.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ImgTagParser {

	/**
	 * Runs the replacement twice, once to print it and once to return it.
	 */
	public static String removeImgTags(String content) {
		String regex = "<img .*?/>";
		Pattern p_html = Pattern.compile(regex, 0);
		Matcher m_html = p_html.matcher(content);
		System.out.println(m_html.replaceAll(""));
		return m_html.replaceAll("");
	}
	/**
	 * Example: ("image", "a.jpg", 100, 50) gives <img type='image' src='a.jpg' width='100.0'
	 * height='50.0'/>.
	 */
	public static String buildImgTag(String type, String url, float width, float height){
		StringBuffer buffer = new StringBuffer();
		buffer.append("<img type='").append(type);
		buffer.append("' src='").append(url).append("' ");
		buffer.append("width='").append(width).append("' ");
		buffer.append("height='").append(height).append("'/>");
		return buffer.toString();
	}
	/**
	 * Entries come out in document order; text between tags is trimmed, while the final entry is
	 * added untrimmed even when it is empty, so a non-empty input always ends with a text entry.
	 */
	public static List<ExpImageModel> parseContent(String content){
		List<ExpImageModel> images = new ArrayList<ExpImageModel>();
		if(!TextUtils.isEmpty(content)){
			String expression = "<img .*?/>";
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(content);
			int start = 0;
			// Passing start to find resets the matcher and resumes right after the previous tag.
			while(matcher.find(start)){
				int end = matcher.end();
				int imgStart  = matcher.start();
				String imgTag = matcher.group();
				String text = content.substring(start, imgStart);
				// Gaps that are empty or only line breaks and spaces produce no entry.
				if(!(TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replaceAll("\n", "").trim()))){
					ExpImageModel image = new ExpImageModel();
					image.setType("text");
					image.setContent(text.trim());
					images.add(image);
				}
				images.add(parseImgTag(imgTag));
				start = end;
			}
			ExpImageModel image = new ExpImageModel();
			image.setType("text");
			image.setContent(content.substring(start, content.length()));
			images.add(image);
		}
		return images;
	}
	/**
	 * A width or height that is not a number makes Float.parseFloat throw out of this method and
	 * out of parseContent.
	 */
	public static ExpImageModel parseImgTag(String imgTag){
		String tag = "------>" + imgTag;
		Log.e("----->",tag);
		Document doc = Jsoup.parse(imgTag);
		ExpImageModel image = new ExpImageModel();
		image.setSrc(doc.body().getElementsByTag("img").attr("src"));
		image.setType(doc.body().getElementsByTag("img").attr("type"));
		image.setWidth(Float.parseFloat(doc.body().getElementsByTag("img").attr("width")));
		image.setHeight(Float.parseFloat(doc.body().getElementsByTag("img").attr("height")));
		image.setContent(imgTag);
		return image;
	}
	/**
	 * Collects the src of every matched tag in order; tags without src contribute empty strings.
	 */
	public static ArrayList<String> extractImageSources(String content){
		ArrayList<String> list = new ArrayList<String>();
		String expression = "<img .*?/>";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(content);
		int start = 0;
		while(matcher.find(start)){
			int end = matcher.end();
			String imgTag = matcher.group();
			Document doc = Jsoup.parse(imgTag);
			list.add(doc.body().getElementsByTag("img").attr("src"));
			start = end;
		}
		LogUtil.e("======list------>" + list.size());
		return list;
		
	}
	/**
	 * Stops at the first tag whose type is exactly "video".
	 */
	public static boolean containsVideo(String content){
		String expression = "<img .*?/>";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(content);
		int start = 0;
		while(matcher.find(start)){
			int end = matcher.end();
			String imgTag = matcher.group();
			Document doc = Jsoup.parse(imgTag);
			if(TextUtils.equals("video", doc.body().getElementsByTag("img").attr("type"))){
				return true;
			}else{
				start = end;
			}
		}
		return false;
	}
}
