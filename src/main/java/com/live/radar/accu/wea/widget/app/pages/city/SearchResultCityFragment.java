/*
 * Lists the cities handed in through updateCityList, showing each one's qualified name or else the
 * name followed by its region and country. A tap logs the search event and goes through addCity,
 * which HotCityFragment uses as well. addCity saves the city and posts add_city on the bus. It
 * then brings MainActivity forward and closes the current activity.
 */
package com.live.radar.accu.wea.widget.app.pages.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;
import com.orm.SugarRecord;

import easylib.pages.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities a search found. A picked city is saved and the main screen opens.
 */
public class SearchResultCityFragment extends BaseFragment {

    /**
     * This same list instance backs the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private final List<DataCity> cityList = new ArrayList<>();
    private ArrayAdapter<DataCity> adapter;

    /**
     * Saves the city (preferred when it is the first one), posts "add_city" with it and opens the
     * main screen, reusing the one already open.
     */
    static void addCity(Activity activity, DataCity city) {
        // Only the first city ever saved becomes preferred: with 0 saved rows this is true, and
        // with 1 or more it is false.
        city.preferred = SugarRecord.count(OrmCity.class) == 0;
        OrmCity ormCity = new OrmCity().set(city);
        SugarRecord.save(ormCity);
        // Posted after save, so subscribers receive the stored record.
        RxBus.get().post("add_city", ormCity);
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing MainActivity. The
        // intent then goes to that MainActivity instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_search_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ArrayAdapter<DataCity>(view.getContext(), android.R.layout.simple_list_item_1, cityList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                // The text comes from describe rather than DataCity.toString.
                textView.setText(describe(getItem(position)));
                return textView;
            }
        };
        ListView cityLv = view.findViewById(R.id.cityLv);
        cityLv.setAdapter(adapter);
        cityLv.setOnItemClickListener((parent, itemView, position, id) -> {
            DataCity city = cityList.get(position);
            FlurryEvent.addCitySearch(city.name, city.woeid, true);
            addCity(getActivity(), city);
        });
    }

    void updateCityList(List<DataCity> cities) {
        cityList.clear();
        cityList.addAll(cities);
        // The list may be filled before the view exists. Then the adapter is null, and the cities
        // still show once onViewCreated builds the adapter over the same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private static String describe(DataCity city) {
        // A non-empty qualifiedName is used as it is.
        if (!TextUtils.isEmpty(city.qualifiedName)) {
            return city.qualifiedName;
        }
        StringBuilder text = new StringBuilder(city.name);
        // Empty parts are skipped. For example, name Paris, admin1 Ile-de-France and country
        // France give "Paris, Ile-de-France, France". With an empty admin1 the result is "Paris,
        // France".
        for (String part : new String[]{city.admin1Content, city.countryContent}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(", ").append(part);
            }
        }
        return text.toString();
    }
}
