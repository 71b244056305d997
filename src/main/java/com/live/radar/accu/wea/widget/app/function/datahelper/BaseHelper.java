/*
 * Turns raw weather values, which arrive in Fahrenheit, miles, mph and millibars, into display
 * strings and numbers in the units chosen in the shared Setting.instance, by comparing each stored
 * unit string with the matching localized string resource. A single instance is created by
 * initBaseHelper and then read through getBaseHelper, so init must run first or getBaseHelper
 * returns null. Condition codes are passed straight to a ConditionHelper, while the format methods
 * call the conversion helpers lower down (f2c, mbar2mmhg, computeWindLevel,
 * computeWindDirectionDesIndex) for the arithmetic.
 */
package com.live.radar.accu.wea.widget.app.function.datahelper;

import android.content.Context;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.ConditionHelper;
import com.live.radar.accu.wea.widget.app.function.Setting;

import java.util.Calendar;

import utils.TimeFormatter;

public class BaseHelper implements Helper {
  /**
   * Stays null until initBaseHelper runs; after that the one instance keeps the Context it was
   * created with.
   */
  public static BaseHelper baseHelper;

  Context context;

  /**
   * Backs the condition icon, background and description lookups, which forward the code to it
   * unchanged.
   */
  ConditionHelper conditionHelper = new ConditionHelper();

  private BaseHelper(Context context) {
    this.context = context;
  }

  public static BaseHelper getBaseHelper() {
    return baseHelper;
  }

  /**
   * Only the first call's Context is kept; later calls return the existing instance and ignore
   * their argument.
   */
  public static BaseHelper initBaseHelper(Context context) {
    if (baseHelper == null) {
      baseHelper = new BaseHelper(context);
    }
    return baseHelper;
  }

  /**
   * Seconds since midnight from the hour, minute and second fields; 13:30:15 gives 13 * 3600 + 30
   * * 60 + 15 = 48615.
   */
  @Override public float date2Second(Calendar calendar) {
    return date2Second(calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        calendar.get(Calendar.SECOND));
  }

  public int getConditionBackground(int code) {
    return conditionHelper.getBackgroundResId(code);
  }

  @Override public int getConditionBigResId(int code) {
    return conditionHelper.getResIdBig(code);
  }

  @Override public String getConditionDes(int code) {
    return conditionHelper.getConditionDes(code);
  }

  @Override public int getConditionSmallResId(int code) {
    return conditionHelper.getResId(code);
  }

  @Override public String getDayDes(Calendar calendar) {
    // Calendar.MONTH is zero-based, hence the +1; 5 March gives "3/5".
    return (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Both inputs are Fahrenheit; when the Celsius unit is selected each is converted and rounded,
   * so 77 and 50 give 25 and 10 before the degree string is appended, and any other unit value
   * prints the Fahrenheit numbers unchanged.
   */
  @Override public String getHighLowTemperatureDes(int high, int low) {
    String unit = Setting.instance.getTempUnit();
    String degree = context.getString(R.string.unit_temperature_degree);
    if (context.getString(R.string.unit_temperature_celsius).equals(unit)) {
      return Math.round(f2c(high)) + degree + " / " + Math.round(f2c(low)) + degree;
    } else {
      return high + degree + " / " + low + degree;
    }
  }

  @Override public String getHumidityDes(int humidity) {
    return humidity + "%";
  }

  /**
   * Input is millibars, numerically equal to hPa. The int casts truncate: 1013 mbar gives 759 for
   * mmHg (1013 * 3 / 4 = 759.75) and 29 for inHg (759.75 / 25.4 is about 29.9). An unrecognised
   * unit falls through to the raw millibar number with that unit appended.
   */
  @Override public String getPressureDesWithMbar(float mbar) {
    String unit = Setting.instance.getPressureUnit();
    if (context.getString(R.string.unit_air_pressure_hpa).equals(unit)) {
      return String.format("%d%s", (int) mbar, unit); // mbar == hpa
    } else if (context.getString(R.string.unit_air_pressure_mmhg).equals(unit)) {
      return String.format("%d%s", (int) mbar2mmhg(mbar), unit);
    } else if (context.getString(R.string.unit_in_hg).equals(unit)) {
      return String.format("%d%s", (int) (mbar2mmhg(mbar) / 25.4f), unit);
    }
    return String.format("%d%s", (int) mbar, unit);
  }

  /**
   * Numeric counterpart of getTemperatureDesWithF: rounds to Celsius only when that unit is
   * selected, otherwise returns the Fahrenheit value as given.
   */
  public int getTempWithF(int f) {
    String unit = Setting.instance.getTempUnit();
    if (context.getString(R.string.unit_temperature_celsius).equals(unit)) {
      return Math.round(f2c(f));
    } else {
      return f;
    }
  }

  @Override public String getTemperatureDesWithF(int f) {
    String unit = Setting.instance.getTempUnit();
    String degree = context.getString(R.string.unit_temperature_degree);
    if (context.getString(R.string.unit_temperature_celsius).equals(unit)) {
      return Math.round(f2c(f)) + degree;
    } else {
      return f + degree;
    }
  }

  /**
   * Same conversion as getTempWithF, returned as text with no degree string.
   */
  public String getTemperatureWithoutUnit(int f) {
    String unit = Setting.instance.getTempUnit();

    if (context.getString(R.string.unit_temperature_celsius).equals(unit)) {
      return Math.round(f2c(f)) + "";
    } else {
      return f + "";
    }
  }

  public String getTimeDes(Calendar calendar) {
    // Any hour-system value other than the 24-hour resource string falls to the 12-hour format.
    if (Setting.instance.getHourSystem().equals(context.getString(R.string.hour_system_24))) {
      return TimeFormatter.format24Hour(calendar);
    } else {
      return TimeFormatter.format12Hour(calendar);
    }
  }

  /**
   * Input is miles; only the km setting converts (1 mile = 1.609344 km), so 10 miles gives 16
   * followed directly by the unit, and every other unit shows the rounded mile value.
   */
  @Override public String getVisibilityDesWithMile(float miles) {
    String unit = Setting.instance.getLengthUnit();
    if (context.getString(R.string.km).equals(unit)) {
      return Math.round(miles * 1.609344f) + unit;
    } else {
      return Math.round(miles) + unit;
    }
  }

  /**
   * Only DAY_OF_YEAR is compared to pick the "today" label. Otherwise week_des is indexed by
   * DAY_OF_WEEK - 1, so Sunday (1) maps to index 0 and the array needs seven entries in
   * Sunday-first order.
   */
  @Override public String getWeekDayDes(Calendar nowCal, Calendar weatherCal) {
    int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);
    int weatherDay = weatherCal.get(Calendar.DAY_OF_YEAR);
    if (weatherDay == nowDay) {
      return context.getString(R.string.today);
    } else {
      return context.getResources()
          .getStringArray(R.array.week_des)[weatherCal.get(Calendar.DAY_OF_WEEK) - 1];
    }
  }

  @Override public CharSequence getWindDes(int direction, int miles) {
    return getWindDirectDes(direction) + " " + getWindSpeedDesWithMile(miles).toString();
  }

  @Override public String getWindDirectDes(int direction) {
    // Twenty-four labels, one per 15-degree sector starting at north and going clockwise; their
    // order must match the indices from computeWindDirectionDesIndex, so moving an entry shifts
    // every direction after it.
    String[] dirDesArray = {
        context.getString(R.string.north),
        context.getString(R.string.nne2), context.getString(R.string.nne),
        context.getString(R.string.north_east),
        context.getString(R.string.ene), context.getString(R.string.ene2),
        context.getString(R.string.east),
        context.getString(R.string.ese), context.getString(R.string.ese2),
        context.getString(R.string.south_east),
        context.getString(R.string.sse), context.getString(R.string.sse2),
        context.getString(R.string.south),
        context.getString(R.string.ssw2), context.getString(R.string.ssw),
        context.getString(R.string.south_west),
        context.getString(R.string.wsw), context.getString(R.string.wsw2),
        context.getString(R.string.west),
        context.getString(R.string.wnw2), context.getString(R.string.wnw),
        context.getString(R.string.north_west),
        context.getString(R.string.nnw), context.getString(R.string.wnw3)
    };
    return dirDesArray[computeWindDirectionDesIndex(direction)];
  }

  /**
   * Input is mph. The wind-level unit shows the 0 to 12 level from computeWindLevel, km/h converts
   * by 1.609344 and rounds (10 mph gives 16), and any other unit prints the mph value unchanged; a
   * space separates number and unit.
   */
  @Override public CharSequence getWindSpeedDesWithMile(int miles) {
    String unit = Setting.instance.getWindSpeedUnit();
    if (unit.equals(context.getString(R.string.unit_wind_level))) {
      return computeWindLevel(miles) + " " + unit;
    } else if (unit.equals(context.getString(R.string.km_pre_hour))) {
      return Math.round((miles * 1.609344f)) + " " + unit;
    } else {
      return miles + " " + unit;
    }
  }

  @Override public float date2Second(float hours, float minutes) {
    return date2Second(hours, minutes, 0f);
  }

  /**
   * Maps degrees to one of 24 sectors 15 degrees wide centred on multiples of 15, each range
   * including its lower bound. Sector 0 wraps around north, so 355 and 5 both give 0, while 100
   * gives 7 (97.5 to 112.5). Values of 360 or more and negative values also land in sector 0
   * because the first test catches them.
   */
  private int computeWindDirectionDesIndex(float direction) {
    int index = 0;
    if (352.5 <= direction || direction < 7.5) {
      index = 0;
    } else if (7.5 <= direction && direction < 22.5) {
      index = 1;
    } else if (22.5 <= direction && direction < 37.5) {
      index = 2;
    } else if (37.5 <= direction && direction < 52.5) {
      index = 3;
    } else if (52.5 <= direction && direction < 67.5) {
      index = 4;
    } else if (67.5 <= direction && direction < 82.5) {
      index = 5;
    } else if (82.5 <= direction && direction < 97.5) {
      index = 6;
    } else if (97.5 <= direction && direction < 112.5) {
      index = 7;
    } else if (112.5 <= direction && direction < 127.5) {
      index = 8;
    } else if (127.5 <= direction && direction < 142.5) {
      index = 9;
    } else if (142.5 <= direction && direction < 157.5) {
      index = 10;
    } else if (157.5 <= direction && direction < 172.5) {
      index = 11;
    } else if (172.5 <= direction && direction < 187.5) {
      index = 12;
    } else if (187.5 <= direction && direction < 202.5) {
      index = 13;
    } else if (202.5 <= direction && direction < 217.5) {
      index = 14;
    } else if (217.5 <= direction && direction < 232.5) {
      index = 15;
    } else if (232.5 <= direction && direction < 247.5) {
      index = 16;
    } else if (247.5 <= direction && direction < 262.5) {
      index = 17;
    } else if (262.5 <= direction && direction < 277.5) {
      index = 18;
    } else if (277.5 <= direction && direction < 292.5) {
      index = 19;
    } else if (292.5 <= direction && direction < 307.5) {
      index = 20;
    } else if (307.5 <= direction && direction < 322.5) {
      index = 21;
    } else if (322.5 <= direction && direction < 337.5) {
      index = 22;
    } else if (337.5 <= direction && direction < 352.5) {
      index = 23;
    }
    return index;
  }

  @Override public float c2f(float c) {
    return c * 9f / 5f + 32;
  }

  /**
   * Converts mph to metres per second (via km/h, divided by 3.6) and returns the first level whose
   * inclusive upper bound is not exceeded, using the 0 to 12 wind force thresholds. For example 20
   * mph is about 8.94 m/s, above 7.9 but within 10.7, so level 5; anything above 32.6 m/s is 12.
   */
  @Override public int computeWindLevel(float miles) {
    float ms = miles * 1.609344f / 3.6f;
    int level = 0;

    if (ms <= 0.3f) {
      level = 0;
    } else if (ms <= 1.5f) {
      level = 1;
    } else if (ms <= 3.3) {
      level = 2;
    } else if (ms <= 5.4) {
      level = 3;
    } else if (ms <= 7.9) {
      level = 4;
    } else if (ms <= 10.7) {
      level = 5;
    } else if (ms <= 13.8) {
      level = 6;
    } else if (ms <= 17.1) {
      level = 7;
    } else if (ms <= 20.7) {
      level = 8;
    } else if (ms <= 24.4) {
      level = 9;
    } else if (ms <= 28.4) {
      level = 10;
    } else if (ms <= 32.6) {
      level = 11;
    } else {
      level = 12;
    }
    return level;
  }

  /**
   * Seconds since midnight as a float with no range check: 1.5 hours and 30 minutes give 5400 +
   * 1800 = 7200.
   */
  @Override public float date2Second(float hours, float minutes, float seconds) {
    return hours * 60 * 60 + minutes * 60 + seconds;
  }

  /**
   * 212 gives 100; callers round the result themselves.
   */
  @Override public float f2c(float f) {
    return (f - 32f) * 5f / 9f;
  }

  /**
   * Fixed 3/4 ratio, an approximation of about 0.75006 mmHg per mbar; mmhg2mbar uses the inverse
   * 4/3 so the two round-trip.
   */
  @Override public float mbar2mmhg(float mbar) {
    return mbar * 3 / 4f;
  }

  @Override public float mmhg2mbar(float mmhg) {
    return mmhg * 4 / 3f;
  }
}
