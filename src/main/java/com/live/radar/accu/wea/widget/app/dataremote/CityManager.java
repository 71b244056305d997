package com.live.radar.accu.wea.widget.app.dataremote;

import android.content.Context;
import android.content.SharedPreferences;

import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.orm.SugarRecord;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class CityManager {

	private static final String KEY_LANGUAGE = "city_name_language";

	private final SharedPreferences preferences;

	public CityManager(Context context) {
		preferences = context.getSharedPreferences("city_manager", Context.MODE_PRIVATE);
	}

	/**
	 * The saved names are in the language stored with them (at first, the system language). When
	 * the system language is another, each saved city is named again in it and saved, then
	 * city_name_language_change is posted on the bus (main thread). Otherwise completes at once.
	 */
	public Completable updateCityNameIfSystemLocalChange() {
		return Completable.defer(() -> {
			String language = Locale.getDefault().getLanguage();
			String savedLanguage = preferences.getString(KEY_LANGUAGE, null);
			if (savedLanguage == null) {
				preferences.edit().putString(KEY_LANGUAGE, language).apply();
			}
			if (savedLanguage == null || savedLanguage.equals(language)) {
				return Completable.complete();
			}
			return Completable.fromAction(() -> {
				for (OrmCity city : SugarRecord.listAll(OrmCity.class)) {
					city.name = CityApi.queryCityByWoeid(city.woeid, language).name;
					SugarRecord.save(city);
				}
				preferences.edit().putString(KEY_LANGUAGE, language).apply();
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnComplete(() -> RxBus.get().post("city_name_language_change", language));
		});
	}
}
