/*
 * Splits an image url into its base url and the size, quality and shape options written after it,
 * and stores the results in public fields that keep their defaults for anything the url does not
 * give. parse first strips a trailing "_.webp" and then matches the base-url pattern. Unless told
 * to stop there, it then reads the option string that follows the base url and its underscore.
 */
package com.taobao.selvodor.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdvertiseImageQulity {

	public int qValue = 100;// Q
	public int borderValue = 1000;// E.G: 100x100
	public boolean isWebp = false;
	public float screenRate = 1.0f;
	public boolean isCricle = false;
	public String oriUrl;
	public String finalUrl;
	public String ext = ".jpg";
	public int sValue = 160;

	/**
	 * Group 1 must capture the base url up to and including the image extension, because parse
	 * takes that group and skips one more character, the underscore, after it.
	 */
	public static String CUT_QULITY_PATTERN = "(.*\\.(jpg|png|gif|pXX|jpeg))_[a-zA-Z0-9]+.*";
	final static String QULITY_PATTERN=
			"(sum|m|b)?((\\d+)x(\\d+))?(co0)?(q(\\d{2,}))?(s(\\d{2,}))?[a-zA-Z0-9]*\\.(jpg|png)?";

	private static Pattern qulityPattern = Pattern.compile(QULITY_PATTERN);
	private static Pattern oriUrlPattern = Pattern.compile(CUT_QULITY_PATTERN);

	/**
	 * Replaces the base-url pattern for every later parse call in the process; the new pattern
	 * must also put the base url in group 1.
	 */
	public static void changeOriPattern(String  oriPattern) {
		CUT_QULITY_PATTERN=oriPattern;
		oriUrlPattern = Pattern.compile(CUT_QULITY_PATTERN);
	}

	public static AdvertiseImageQulity parse(String url) {
		return parse(url,false);
	}

	public static AdvertiseImageQulity parse(String url,boolean noneQulity) {
		AdvertiseImageQulity instance = new AdvertiseImageQulity();
		instance.oriUrl = url;
		instance.finalUrl = url;
		if (TextUtils.isEmpty(url))
			return instance;

		// Six characters are cut off, the length of "_.webp", before any matching.
		if (url.endsWith("_.webp")) {
			instance.isWebp = true;
			url = url.substring(0, url.length() - 6);
			instance.oriUrl = url;
		}
		// get the original url
		try {
			Matcher matcher = oriUrlPattern.matcher(url);
			// When the base pattern does not match, oriUrl is the url without the webp suffix and
			// every other field keeps its default.
			if (matcher == null || !matcher.matches())
				return instance;
			instance.oriUrl = matcher.group(1);
		} catch (Exception e) {

		}

		if (noneQulity)
			return instance;
		// get quality sStyle
		String cutString = url.substring(
				instance.oriUrl.length() + 1, url.length());

		// Example: "a.jpg_120x120q90.jpg" gives oriUrl "a.jpg" and the option string
		// "120x120q90.jpg", which sets borderValue 120 and qValue 90.
		try {
			Matcher matcher = qulityPattern.matcher(cutString);
			// If the option string does not match, or names no size, q or s, oriUrl falls back to
			// the whole url.
			if (matcher != null && matcher.matches()) {
				String type = matcher.group(1);
				String width = matcher.group(4);
				// cricle
				String cricle = matcher.group(5);
				// Q
				String q = matcher.group(7);
				// s
				String s = matcher.group(9);

				if (!TextUtils.isEmpty(width) || !TextUtils.isEmpty(q)
						|| !TextUtils.isEmpty(s)) {
					// A prefix such as "sum" forces borderValue to 120 even when an NxN is
					// present; otherwise borderValue takes the second number of NxN (group 4).
					if (!TextUtils.isEmpty(type))
						instance.borderValue = 120;
					else if (!TextUtils.isEmpty(width))
						instance.borderValue = Integer.parseInt(width);
					if (!TextUtils.isEmpty(cricle))
						instance.isCricle = true;
					if (!TextUtils.isEmpty(q))
						instance.qValue = Integer.parseInt(q);
					if (!TextUtils.isEmpty(s))
						instance.sValue = Integer.parseInt(s);
				} else
					instance.oriUrl = url;
			} else
				instance.oriUrl = url;
		} catch (Exception e) {

		}

		return instance;
	}
}
