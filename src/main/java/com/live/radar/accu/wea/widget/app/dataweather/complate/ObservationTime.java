/*
 * Time stamp from the weather feed, read two ways: getDateObject splits the text into numeric
 * fields, and getTime parses it into a Date.
 */
package com.live.radar.accu.wea.widget.app.dataweather.complate;

import com.live.radar.accu.wea.widget.app.dataweather.DateObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utils.ErrorLogger;

public class ObservationTime {

	public int weekday;
	public int hour;
	public int day;
	/**
	 * "yyyy-MM-dd'T'HH:mm:ss" followed by a fractional seconds part
	 */
	public String timestamp;

    public DateObject getDateObject() {
        DateObject dateObject = new DateObject();
        // Everything from the last '.' on is cut so the fraction never reaches Integer.parseInt;
        // the rest is split on 'T', '-' and ':' into the six fields.
        String fixedTimeStamp = timestamp.substring(0, timestamp.lastIndexOf('.'));
        String[] timeStampArray = fixedTimeStamp.split("T");
        String[] monthDateArray = timeStampArray[0].split("-");
        String[] hourMinSecondArray = timeStampArray[1].split(":");
        dateObject.year = Integer.parseInt(monthDateArray[0]);
        dateObject.month = Integer.parseInt(monthDateArray[1]);
        dateObject.day = Integer.parseInt(monthDateArray[2]);
        dateObject.hh = Integer.parseInt(hourMinSecondArray[0]);
        dateObject.mm = Integer.parseInt(hourMinSecondArray[1]);
        dateObject.ss = Integer.parseInt(hourMinSecondArray[2]);
        return dateObject;
    }

	/**
	 * SimpleDateFormat keeps parse state and isn't thread-safe, so each thread gets its own
	 * instance.
	 */
	private final static ThreadLocal<DateFormat> DATE_FORMAT = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		}
	};

	public Date getTime(){
		try {
			// DateFormat.parse reads only the leading pattern, so the fractional tail is ignored;
			// on any failure the error is logged and the current time comes back, never null.
			return DATE_FORMAT.get().parse(timestamp);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return new Date();
		}
	}
}
