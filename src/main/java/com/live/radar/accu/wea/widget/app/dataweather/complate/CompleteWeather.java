package com.live.radar.accu.wea.widget.app.dataweather.complate;

import com.live.radar.accu.wea.widget.app.function.ConditionHelper;

/**
 * Complete weather data
 */

public class CompleteWeather {

	/**
	 * weather condition code
	 */
	public int conditionCode;

	/**
	 * text description of weather
	 */
	public String conditionDescription;

	public int windDirection;

	public String windDirectionCode;

	public int windSpeed;

	public int humidity;
	/**
	 * Probability of precipitation
	 */
	public int precipitationProbability;

	public float visibility;

	/**
	 * Atmospheric pressure, in inHg.
	 */
	public float barometricPressure;

	public ObservationTime observationTime;

    public ObservationTime localTime;

	public Temperature temperature;

	/**
	 * Converts inHg to hPa; for example, 29.92 inHg gives about 1013.2 hPa.
	 */
	public float getHPa() {
		return barometricPressure * 33.864f;
	}

	/**
	 * The text comes from the code's mapping in ConditionHelper, not from the served description.
	 */
	public String getAppConditionDes() {
		return ConditionHelper.getConditionDesStatic(conditionCode);
	}
}
