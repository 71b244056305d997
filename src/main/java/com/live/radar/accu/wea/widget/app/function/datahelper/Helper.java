package com.live.radar.accu.wea.widget.app.function.datahelper;

import java.util.Calendar;

/**
 * Inputs use Fahrenheit, mph, miles and mbar; implementations convert to the display unit chosen
 * in Setting.
 */
interface Helper {

  /**
   * 将摄氏温度转换为华氏温度
   */
  float c2f(float c);

  /**
   * 获取风力
   *
   * @param miles 英里/时
   * @return 风力（0，1，。。，12）
   */
  int computeWindLevel(float miles);

  /**
   * 将日期转换到秒数
   */
  float date2Second(float hour, float minute);

  /**
   * 将日期转换到秒数
   */
  float date2Second(float hour, float minute, float sec);

  /**
   * 将日期转换到秒数
   */
  float date2Second(Calendar cal);

  /**
   * 将华氏温度转换到摄氏温度
   */
  float f2c(float f);

  /**
   * 获取大尺寸天气指示图标资源ID
   *
   * @param code 天气状况码
   * @return 资源ID
   */
  int getConditionBigResId(int code);

  /**
   * 根据状况码获取描述信息
   */
  String getConditionDes(int code);

  /**
   * Small-icon counterpart of getConditionBigResId for the same condition codes.
   */
  int getConditionSmallResId(int code);

  /**
   * 获取日期描述（x月x日）
   *
   * @return x月x日
   */
  String getDayDes(Calendar cal);

  /**
   * 获取高低温显示信息
   *
   * @param h 高温华氏
   * @param l 低温华氏
   * @return 高温 / 低温
   */
  String getHighLowTemperatureDes(int h, int l);

  /**
   * 获取湿度信息
   *
   * @return 湿度%
   */
  String getHumidityDes(int humidity);

  /**
   * 获取气压信息
   */
  String getPressureDesWithMbar(float mbar);

  /**
   * 获取带有单位的温度字符串
   *
   * @param f 华氏
   * @return 温度描述字符串
   */
  String getTemperatureDesWithF(int f);

  /**
   * 获取可见度信息
   */
  String getVisibilityDesWithMile(float mile);

  /**
   * 获取星期或者“今日”字样的描述信息
   *
   * @param nowCal 当前时间的日历
   * @return 星期或者“今日”
   */
  String getWeekDayDes(Calendar nowCal, Calendar weatherCal);

  /**
   * 获取风向风速描述
   *
   * @param direction 风向角度值
   */
  CharSequence getWindDes(int direction, int miles);

  /**
   * 根据风向角度获取风向描述字符串
   */
  String getWindDirectDes(int direction);

  /**
   * 获取风速字符串
   */
  CharSequence getWindSpeedDesWithMile(int miles);

  /**
   * 将毫巴转换为毫米汞柱
   */
  float mbar2mmhg(float mbar);

  /**
   * 将毫米汞柱转换为毫巴
   */
  float mmhg2mbar(float mmhg);
}
