/*
 * Shows the names from the hot_city_names resource in a grid. A tap looks up the name on the io
 * scheduler in the system language, and the result is handled on the main thread. The first match
 * is logged and passed to SearchResultCityFragment.addCity, which saves it and opens the main
 * screen. An empty answer or an error is logged and reported to the user instead. At most one
 * lookup runs at a time, held in disposable.
 */
package com.live.radar.accu.wea.widget.app.pages.city;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.CityApi;
import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;

import easylib.pages.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import utils.ErrorLogger;

/**
 * Popular cities, added with one tap: the name is looked up and its first match is saved.
 */
public class HotCityFragment extends BaseFragment {

    /**
     * The lookup in progress. It is disposed when a new one starts or when the fragment is
     * destroyed.
     */
    private Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_hot_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] names = getResources().getStringArray(R.array.hot_city_names);
        GridView hotCityGv = view.findViewById(R.id.hotCityGv);
        hotCityGv.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, names));
        // The grid position indexes the same names array that the adapter shows.
        hotCityGv.setOnItemClickListener((parent, itemView, position, id) -> addHotCity(names[position]));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a late result from calling back into a fragment that is already
        // destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    void addHotCity(String name) {
        // Two quick taps cancel the first lookup, so only the last tapped city can be added.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = CityApi.queryCityByNameAsync(name, Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cityList -> {
                    // An empty list means no match: the event records the tapped name with a null
                    // woeid and failure.
                    if (cityList.size() == 0) {
                        FlurryEvent.addCityHot(name, null, false);
                        report(R.string.city_not_found_retry_again);
                    } else {
                        // The first match is the one saved. For example, a lookup for "London"
                        // that returns three cities adds only cityList.get(0).
                        DataCity city = cityList.get(0);
                        FlurryEvent.addCityHot(city.name, city.woeid, true);
                        SearchResultCityFragment.addCity(getActivity(), city);
                    }
                }, e -> {
                    // A network or parse error logs the same failed event as no match, but reports
                    // a different message.
                    ErrorLogger.log(e);
                    FlurryEvent.addCityHot(name, null, false);
                    report(R.string.city_can_not_get_data_retry_again);
                });
    }
}
