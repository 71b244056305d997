/*
 * Holds a date and time of day as plain fields and formats the time as strings or as four display
 * digits, in 12- or 24-hour form. The offset variants first shift hh:mm by a number of seconds
 * through addSeconds, which wraps around midnight; the AM/PM label comes from the default locale
 * via Calendar.
 */
package com.live.radar.accu.wea.widget.app.dataweather;

import java.util.Calendar;
import java.util.Locale;

public class DateObject {
	public int year;
	public int month;
	public int day;
	public int hh;
	public int mm;
	public int ss;
	
	public String toDateStr(){
		// Fields are not zero-padded, seconds are left out and the string ends with a comma.
		return String.format("%d/%d/%d %d:%d,", year,month,day,hh,mm);
	}

	public int[] toNumbers12() {
		return toNumbers12(this.hh, this.mm);
	}

	/**
	 * The offset is applied before the 12-hour conversion, e.g. 11:30 plus 3600 gives 12:30 and so
	 * {1, 2, 3, 0}.
	 */
	public int[] toNumbers12(int offsetSeconds) {
		int[] result = addSeconds(hh, mm, offsetSeconds);
		return toNumbers12(result[0], result[1]);
	}

	public int[] toNumbers24(int offsetSeconds) {
		int[] result = addSeconds(hh, mm, offsetSeconds);
		return toNumbers24(result[0], result[1]);
	}

	/**
	 * Adds seconds to h:m and splits the total back into hours and minutes, dropping any leftover
	 * seconds and whole days. A non-positive total is first moved forward one day. For example, 0:30
	 * minus 3600 gives 84600, which is {23, 30}, 10:15 plus 3600 gives {11, 15} and 23:30 plus 3600
	 * gives {0, 30}.
	 */
	public int[] addSeconds(int h, int m, int seconds) {
		int offset = h * 3600 + m * 60 + seconds;
		if (offset > 0) {
			h = offset / 3600;
			offset = offset - h * 3600;
			m = offset / 60;
		} else {
			offset = offset + 3600 * 24;
			h = offset / 3600;
			offset = offset - h * 3600;
			m = offset / 60;
		}
		// A total of exactly 0 takes the else branch: 0 + 86400 gives h = 24, which the modulo
		// turns back into 0.
		return new int[]{h % 24, m};
	}

	public int[] toNumbers24() {
		return toNumbers24(this.hh, this.mm);
	}

	/**
	 * Seconds since midnight, e.g. 1:02:03 gives 3723.
	 */
	public int getSecondFromZero(){
		return hh * 3600 + mm * 60 + ss;
	}

	/**
	 * Returns four display digits: hour tens, hour ones, minute tens, minute ones. Hours above 12
	 * lose 12, so 15:07 gives {0, 3, 0, 7}. Hour 0 shows as 12.
	 */
	public int[] toNumbers12(int hour, int minute) {
		int hour1 = hour > 12 ? hour -12 : hour == 0 ? 12 : hour;
		return new int[]{hour1 / 10, hour1 % 10, minute / 10, minute % 10};
	}


	/**
	 * No hour shift here, so 9:05 gives {0, 9, 0, 5} and 21:05 gives {2, 1, 0, 5}.
	 */
	public int[] toNumbers24(int hour, int minute) {
		return new int[]{hour / 10, hour % 10, minute / 10, minute % 10};
	}
	
	public String toTimeStr12(int offsetSeconds){
		Calendar calendar = Calendar.getInstance();
		// The Calendar is used only to get the locale's AM/PM label for the half of the day chosen
		// below.
		calendar.set(Calendar.HOUR, 0);
		
		int[] result = addSeconds(hh, mm,offsetSeconds);
		int hour = result[0];
		int minute = result[1];
		// Noon stays 12 and gets PM, midnight becomes 12 AM, and 13:05 shows as 01:05 PM.
		if(hour>=12){
			calendar.set(Calendar.AM_PM, Calendar.PM);
			if(hour!=12){
				hour -= 12;
			}
		}else{
			calendar.set(Calendar.AM_PM, Calendar.AM);
			if(hour==0){
				hour = 12;
			}
		}
		String ap = calendar.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault());
		return append(hour) +":"+append(minute) +" "+ap;
	}
	
	public String toTimeStr24(int offsetSeconds){
		int[] result = addSeconds(hh, mm, offsetSeconds);
		int hour = result[0];
		int minute = result[1];
		
		return append(hour) +":"+ append(minute);
	}
	

	/**
	 * Same conversion as the offset version but taken straight from hh, with no wrapping.
	 */
	public String toTimeStr12(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR, 0);
		
		int hour = this.hh;
		if(hour>=12){
			calendar.set(Calendar.AM_PM, Calendar.PM);
			if(hour!=12){
				hour -= 12;
			}
		}else{
			calendar.set(Calendar.AM_PM, Calendar.AM);
			if(hour==0){
				hour = 12;
			}
		}
		String ap = calendar.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.getDefault());
		return append(hour) +":"+append(this.mm) +" "+ap;
	}
	
	public String toTimeStr24(){
		return append(this.hh) +":"+ append(this.mm);
	}


	/**
	 * Pads to two digits, e.g. 7 gives "07" and 12 gives "12".
	 */
	public String append(int value){
		if(value<10){
			return "0"+value;
		}else{
			return value+"";
		}
	}
}
