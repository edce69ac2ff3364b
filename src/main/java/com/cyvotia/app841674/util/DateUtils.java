/*
 * Parses feed publication dates in several formats and holds shared formatters for showing them.
 * parseRSSDate tries an RFC-822 style pattern with seconds, then ISO 8601, then the RFC-822
 * pattern without seconds, returning the first success, or null after logging a warning when all
 * three fail.
 */
package com.cyvotia.app841674.util;

import com.cyvotia.app841674.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
	public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
	public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
	public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
	
	//2011-06-13T09:35:23.000Z
	public static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

	public static Date parseISO8601(String sdate) throws ParseException {
		String val;
		// A trailing Z is replaced by an explicit zero GMT offset, a form the z pattern letter
		// parses.
		if (sdate.endsWith("Z")) {
			val = sdate.substring(0, sdate.length()-1)+ "GMT-00:00";
		} else {
			// Otherwise the last six characters are taken as a signed hh:mm offset, so a value
			// ending in .000+02:00 becomes .000GMT+02:00.
			int inset = 6;

			String dateTime = sdate.substring(0, sdate.length() - inset);
			String offset = sdate.substring(sdate.length() - inset, sdate.length());
			val = dateTime + "GMT" + offset;
		}
		
		return ISO8601.parse(val);
	}

	public static Date parseRSSDate(String pubDate) {
		Date d = null;
		try {
			d = FEED_ENTRY_PARSER.parse(pubDate);
		} catch (Exception e) {
			try {
				d = DateUtils.parseISO8601(pubDate);
			} catch (Exception pe) {
				// parseISO8601 also throws StringIndexOutOfBoundsException on a short date.
				try {
					d = FEED_ENTRY_PARSER_ALT.parse(pubDate);
				} catch (ParseException ppe) {
					ErrorHandler.handleWarning(pubDate, e);
				}	
			}	
		}
		
		return d;
	}
}
