/*
 * Drives a drawer panel that lists saved cities and shows the chosen units for temperature, wind,
 * visibility and pressure. Cities are read from storage on an IO thread and passed to setCities,
 * which moves the preferred city to the front; updateCityList then matches cityLl's child views to
 * the adapter count and binds each row. Tapping a unit row records its id in unitSettingViewId and
 * opens a dialog; the dialog's adapter and click listener both read that id, and a choice writes
 * to Setting and redraws. The attaching activity must implement Host, and RxBus events reload or
 * rebind the list.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataweather.WeatherDataCenter;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.hwangjr.rxbus.RxBus;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.AboutActivity;
import com.live.radar.accu.wea.widget.app.pages.city.AddCityActivity;
import com.live.radar.accu.wea.widget.app.service.WeatherNotificationService;
import com.orm.SugarRecord;

import easylib.pages.BaseFragment;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingAndCityFragment extends BaseFragment {
    @BindView(R.id.cityLl) LinearLayout cityLl;
    @BindView(R.id.tv_add_city) TextView tvAddCity;
    @BindView(R.id.iv_add_city) ImageView ivAddCity;

    @BindView(R.id.editCityTv) TextView editCityTv;
    @BindView(R.id.editCityIv) ImageView editCityIv;

    @BindView(R.id.expandShutIv) ImageView expandShutIv;
    @BindView(R.id.blur_background) ImageView blurBackground;
    @BindView(R.id.app_banner) ImageView appBanner;

    @BindView(R.id.curTemperatureTv) TextView curTemperatureTv;
    @BindView(R.id.curWindTv) TextView curWindTv;
    @BindView(R.id.curVisibilityTv) TextView curVisibilityTv;
    @BindView(R.id.curPressureTv) TextView curPressureTv;

    private final Setting setting = Setting.instance;
    /**
     * Set in onAttach; every host call below assumes the fragment is attached.
     */
    private Host host;
    /**
     * The most rows shown while the list is collapsed.
     */
    static final int COLLAPSED_CITY_COUNT = 5;

    /**
     * While true, rows show the set-preferred and delete buttons; closing the drawer turns it off.
     */
    boolean editCityStatus;
    /**
     * The preferred city is kept at index 0; changePreferredCity, removeCity and the row icons
     * depend on this.
     */
    List<OrmCity> ormCityList = new ArrayList<>();
    /**
     * Never attached to a RecyclerView; updateCityList calls its create and bind methods directly
     * to fill cityLl.
     */
    CityListAdapter cityListAdapter = new CityListAdapter();
    BaseAdapter settingDialogListAdapter = new SettingDialogListAdapter();
    /**
     * Id of the unit row whose dialog is open; it selects the option list and the Setting field to
     * change.
     */
    int unitSettingViewId;
    /**
     * Maps each unit row id to its option labels; a label's list position is the index the dialog
     * passes as which.
     */
    Map<Integer, List<String>> viewIdToSettingItems = new HashMap<>();

    private static final String DIALOG_TAG = "dialog";
    private WeatherHelper weatherHelper;

    public static SettingAndCityFragment newInstance() {
        return new SettingAndCityFragment();
    }

    public SettingAndCityFragment() {
    }

    /**
     * Both disposables start empty, so onDestroy can dispose them even if onViewCreated never ran.
     */
    private Disposable tempDisposable = Disposables.empty();
    private Disposable weatherDisposable = Disposables.empty();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof Host)) {
            throw new IllegalArgumentException("activity must be impl host");
        }
        host = (Host) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registering lets the @Subscribe methods receive bus events; onDestroy unregisters.
        RxBus.get().register(this);

        // Built here because getString needs an attached context; the option order must match the
        // index-based Setting setters.
        viewIdToSettingItems.put(R.id.setTemperatureFl, Arrays.asList(getString(R.string.unit_temperature_celsius), getString(R.string.unit_temperature_fahrenheit)));
        viewIdToSettingItems.put(R.id.setWindFl, Arrays.asList(getString(R.string.km_pre_hour), getString(R.string.unit_mile_pre_hour)));
        viewIdToSettingItems.put(R.id.setVisibilityFl, Arrays.asList(getString(R.string.unit_mile), getString(R.string.km)));
        viewIdToSettingItems.put(R.id.setPressureFl, Arrays.asList(getString(R.string.unit_air_pressure_hpa), getString(R.string.unit_air_pressure_mbar), getString(R.string.unit_air_pressure_mmhg), getString(R.string.unit_in_hg)));

        loadCity();

        weatherHelper = new WeatherHelper(getContext());
        weatherHelper.setBaseHelper(BaseHelper.getBaseHelper());

        // Each background bitmap from the host replaces the blurred image.
        weatherDisposable = host.currentBackgroundFlowable().subscribe(bitmap -> setBackground(bitmap));

        // Redraws the unit labels and rows on the main thread whenever the temperature unit
        // changes.
        tempDisposable = setting.getTempUnitFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(v-> updateCurrentUnit());

        host.addDrawerListener(drawerListener);
    }

    private void setBackground(Bitmap bitmap) {
        blurBackground.setImageBitmap(bitmap);
    }

    @SuppressLint("CheckResult")
    void loadCity() {
        // Reads every stored city off the main thread and hands the list to setCities on the main
        // thread; errors are only printed.
        Flowable.fromCallable(() -> SugarRecord.listAll(OrmCity.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setCities, Throwable::printStackTrace);
    }

    /**
     * A new city or renamed cities need a fresh read from storage.
     */
    @Subscribe(tags = {@Tag("add_city"), @Tag("city_name_language_change")}, thread = EventThread.MAIN_THREAD)
    public void onAddCity(Object result) {
        loadCity();
    }

    @Subscribe(tags = @Tag("a_city_weather_loaded"), thread = EventThread.MAIN_THREAD)
    public void subscribeACityPublicWeatherLoaded(Object result) {
        updateCityList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_setting_and_city_fragment_ex, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume, so a change in the host's answer shows the next time the
        // fragment resumes.
        appBanner.setVisibility(host.showAppBanner() ? View.VISIBLE : View.GONE);
        updateCityList();

        updateCurrentUnit();
    }

    @Override
    public void onDestroy() {
        RxBus.get().unregister(this);
        tempDisposable.dispose();
        weatherDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Closing the drawer leaves edit mode, restores the edit icon and text, and rebinds the rows
     * to hide their buttons.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            if (editCityStatus) {
                editCityStatus = false;
                editCityIv.setImageResource(R.drawable.setting_city_edit);
                editCityTv.setText(getString(R.string.edit));
                updateCityList();
            }
        }
    };

    class SettingDialogListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // unitSettingViewId must be one of the four keys put into the map in onViewCreated.
            // showSettingDlg sets it before the dialog opens.
            return viewIdToSettingItems.get(unitSettingViewId).size();
        }

        @Override
        public String getItem(int position) {
            return viewIdToSettingItems.get(unitSettingViewId).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_city_dialog_list_item, parent, false);
                SettingItemHolder settingItemHolder = new SettingItemHolder(convertView);
                convertView.setTag(settingItemHolder);
            }

            SettingItemHolder settingItemHolder = (SettingItemHolder) convertView.getTag();
            String item = this.getItem(position);
            settingItemHolder.contentTv.setText(item);

            // The check image is selected when the label equals the unit string currently held by
            // Setting.
            settingItemHolder.selectIv.setSelected(isSelected(item));
            return convertView;
        }

        /**
         * Compares the label with the current unit for the open dialog; an id not listed gives
         * false.
         */
        boolean isSelected(String text) {
            Setting setting = Setting.instance;
            switch (unitSettingViewId) {
                case R.id.setPressureFl:
                    return setting.getPressureUnit().equals(text);
                case R.id.setVisibilityFl:
                    return setting.getLengthUnit().equals(text);
                case R.id.setWindFl:
                    return setting.getWindSpeedUnit().equals(text);
                case R.id.setTemperatureFl:
                    return setting.getTempUnit().equals(text);
            }
            return false;
        }
    }

    /**
     * Pressure, length and wind are stored by option index; temperature is stored by its label
     * text. For example, tapping the third pressure option calls setPressureUnit(2).
     */
    DialogInterface.OnClickListener onSettingItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Setting setting = Setting.instance;
            switch (unitSettingViewId) {
                case R.id.setPressureFl:
                    setting.setPressureUnit(which);
                    break;
                case R.id.setVisibilityFl:
                    setting.setLengthUnit(which);
                    break;
                case R.id.setWindFl:
                    setting.setWindSpeedUnit(which);
                    break;
                case R.id.setTemperatureFl:
                    String tempUnit = viewIdToSettingItems.get(unitSettingViewId).get(which);
                    setting.setTempUnit(tempUnit);
                    break;
            }
            updateCurrentUnit();
        }
    };

    /**
     * Tapping the blurred background opens the promotion dialog.
     */
    @OnClick(R.id.blur_background) void showAdDialog() {
        PopularizeDialog dialog = new PopularizeDialog();
        dialog.show(getFragmentManager(), DIALOG_TAG);
    }

    /**
     * Assumes index 0 is the current preferred city: its flag is cleared, the tapped city's flag
     * is set, and both are saved in one transaction.
     */
    void changePreferredCity(int position) {
        OrmCity prefer = ormCityList.get(0);
        prefer.preferred = false;
        OrmCity newPrefer = ormCityList.get(position);
        newPrefer.preferred = true;
        SugarRecord.saveInTx(prefer, newPrefer);

        FlurryEvent.setPreferredCity(newPrefer.name, newPrefer.woeid);

        // Reloads the list from storage with the preferred city first, so the new preferred city
        // moves to index 0.
        ormCityList = OrmCity.listWithPreferredFirst();
        updateCityList();
        host.onPreferCityChange();
        // Removing the pending restart before posting means several quick changes cause a single
        // notification restart, 2 seconds after the last change.
        cityLl.getHandler().removeCallbacks(updateNotification);
        cityLl.getHandler().postDelayed(updateNotification, 2000L);

    }

    /**
     * Keeps at least one city and ignores positions outside the list. If the removed city was
     * preferred, the new first city takes the flag; for example, removing A from [A*, B, C] leaves
     * [B*, C].
     */
    void removeCity(int position) {
        if (ormCityList.size() <= 1) {
            return;
        }

        if (position < 0 || position > ormCityList.size() - 1) {
            return;
        }

        //两种情况，删除的是prefer 和 非prefer。

        OrmCity ormCity = ormCityList.remove(position);
        updateCityList();

        if (ormCity.preferred) {
            ormCityList.get(0).preferred = true;
            updateCityList();
        }

        // The deleted row is removed from storage, and the new first city is saved so that a newly
        // set preferred flag is stored too.
        SugarRecord.delete(ormCity);
        SugarRecord.save(ormCityList.get(0));
        // Other listeners learn which city was removed.
        RxBus.get().post("remove_city", ormCity);
    }

    Runnable updateNotification = () -> WeatherNotificationService.start(getContext());

    private void updateAddCityButton(int cityCount) {
        // Only a count of exactly 10 hides the plus icon and shows the limit message.
        boolean cityIsMax = cityCount == 10;
        ivAddCity.setVisibility(cityIsMax ? View.GONE : View.VISIBLE);
        tvAddCity.setText(cityIsMax ? R.string.city_count_is_max_msg : R.string.setting_city_add_city);
    }

    /**
     * cityList 元素过多的时候，不折叠，fragment 会显示，不了那么多元素。
     */
    void updateCityList() {
        updateAddCityButton(ormCityList.size());

        // Adds row views until the child count reaches the number of rows to show; each holder is
        // kept as its row's tag so the bind loop can find it.
        if (cityLl.getChildCount() < cityListAdapter.getItemCount()) {
            int gap =  cityListAdapter.getItemCount() - cityLl.getChildCount();
            for (int i = 0; i < gap; i++) {
                CityListItemViewHolder viewHolder = cityListAdapter.onCreateViewHolder(cityLl, 0);
                viewHolder.itemView.setTag(viewHolder);
                cityLl.addView(viewHolder.itemView);
                // Every row after the first gets a top margin for spacing.
                if (cityLl.indexOfChild(viewHolder.itemView) > 0) {
                    ((LinearLayout.LayoutParams) viewHolder.itemView.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.mdp6);
                }
            }
        }

        // Extra rows are cut from the end. For example, collapsing 8 expanded rows gives a count
        // of 5, so the 3 views from index 5 onward are removed.
        if (cityLl.getChildCount() > cityListAdapter.getItemCount()) {
            int surplusViewCount = cityLl.getChildCount() - cityListAdapter.getItemCount();
            if (surplusViewCount > 0) {
                cityLl.removeViews(cityListAdapter.getItemCount(), surplusViewCount);
            }
        }

        // Every visible row is rebound, which restarts its weather lookup.
        for (int i = 0; i < cityLl.getChildCount(); i++) {
            CityListItemViewHolder cityListItemViewHolder = (CityListItemViewHolder) cityLl.getChildAt(i).getTag();
            cityListAdapter.onBindViewHolder(cityListItemViewHolder, i);
        }

        updateExpandShutView();
    }

    /**
     * Moves the first preferred city found to the front, then copies into the existing list
     * object. If no city is preferred, the loaded order is kept; for example, [A, B*, C] becomes
     * [B*, A, C].
     */
    void setCities(List<OrmCity> list) {
        for (int i = 0; i < list.size(); i++) {
            OrmCity ormCity = list.get(i);
            if (ormCity.preferred) {
                list.remove(i);
                list.add(0, ormCity);
                break;
            }
        }
        ormCityList.clear();
        ormCityList.addAll(list);
        updateCityList();
    }

    void updateExpandShutView() {
        // The expand toggle appears only when there are more cities than the collapsed limit.
        if (ormCityList.size() > COLLAPSED_CITY_COUNT) {
            expandShutIv.setVisibility(View.VISIBLE);
        } else {
            expandShutIv.setVisibility(View.GONE);
        }
    }

    void updateCurrentUnit() {
        Setting setting = Setting.instance;

        curTemperatureTv.setText(setting.getTempUnit());
        curWindTv.setText(setting.getWindSpeedUnit());
        curVisibilityTv.setText(setting.getLengthUnit());
        curPressureTv.setText(setting.getPressureUnit());

        // Rows are rebound too, so shown temperatures follow the new unit.
        updateCityList();
    }

    View.OnClickListener onDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete icon sits two levels below the row view, and the row's index in cityLl
            // equals its list position.
            View itemView = (View) v.getParent().getParent();
            int position = cityLl.indexOfChild(itemView);
            if (position >= 0 && position < ormCityList.size()) {
                // Checks the number of rows shown; removeCity separately refuses to remove the
                // last stored city.
                if (cityListAdapter.getItemCount() == 1) {
                    return;
                } else {
                    removeCity(position);
                }
            }
        }
    };
    View.OnClickListener onCityItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is the row itself, so its index picks the city.
            int clickPosition = cityLl.indexOfChild(view);
            host.onCityChange(ormCityList.get(clickPosition));
        }
    };
    View.OnClickListener onSetPreferredClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View itemView = (View) v.getParent().getParent();
            int position = cityLl.indexOfChild(itemView);
            if (position >= 0 && position < ormCityList.size()) {
                // Position 0 already holds the preferred city, so tapping it does nothing.
                if (position == 0) {
                    return;
                } else {
                    changePreferredCity(position);
                }
            }
        }
    };

    @OnClick({R.id.addCityLl, R.id.editCityLl, R.id.expandShutIv, R.id.setTemperatureFl, R.id.setWindFl,
            R.id.setVisibilityFl, R.id.setPressureFl, R.id.settingFl})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.addCityLl:
                decideAddCity();
                break;
            case R.id.editCityLl:
                // Entering edit mode needs at least two cities; leaving it is always allowed.
                if (!editCityStatus) {
                    if (ormCityList.size() == 0 || ormCityList.size() == 1) {
                        report(getString(R.string.no_need_edit_city));
                        return;
                    }
                }

                editCityStatus = !editCityStatus;
                if (editCityStatus) {
                    editCityIv.setImageResource(R.drawable.setting_city_complete);
                    editCityTv.setText(R.string.complete);
                } else {
                    editCityIv.setImageResource(R.drawable.setting_city_edit);
                    editCityTv.setText(getString(R.string.edit));
                }
                updateCityList();
                break;
            case R.id.expandShutIv:
                // The toggle's selected state is the expanded flag that getItemCount reads.
                expandShutIv.setSelected(!expandShutIv.isSelected());
                updateCityList();
                break;
            case R.id.setTemperatureFl:
            case R.id.setWindFl:
            case R.id.setVisibilityFl:
            case R.id.setPressureFl:
                showSettingDlg(v.getId());
                break;
            case R.id.settingFl:
                // This case requires the host activity to be a MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                AboutActivity.start(activity, host.getCurrentWeatherDescription());
                activity.toggleDrawer();
                break;
            default:
                break;
        }
    }

    void decideAddCity() {
        // Logs the entry point, closes the drawer, then opens the add-city screen.
        FlurryEvent.entryAddCityPagerFrom("drawer");
        host.toggleDrawer();
        AddCityActivity.start(getActivity());
    }

    public void showSettingDlg(int viewID) {
        // Must be set before the dialog is built, because the adapter's count and items read it;
        // callers pass one of the four unit row ids.
        unitSettingViewId = viewID;
        String title = "";
        switch (unitSettingViewId) {
            case R.id.setPressureFl:
                title = getString(R.string.set_unit_pressure);
                break;
            case R.id.setTemperatureFl:
                title = getString(R.string.set_unit_temperature);
                break;
            case R.id.setVisibilityFl:
                title = getString(R.string.set_unit_length);
                break;
            case R.id.setWindFl:
                title = getString(R.string.set_unit_wind_speed);
                break;
        }

        new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setAdapter(settingDialogListAdapter, onSettingItemClickListener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Each row owns its own weather lookup, which is ended before every rebind.
     */
    static class CityListItemViewHolder extends easylib.pages.ButterKnifeViewHolder {
        @BindView(R.id.conditionIv) ImageView conditionIv;
        @BindView(R.id.temperatureTv) TextView temperatureTv;
        @BindView(R.id.cityNameTv) TextView cityNameTv;

        @BindView(R.id.setPreferredIv) ImageView setPreferredIv;
        @BindView(R.id.deleteIv) ImageView deleteIv;

        // The row's weather lookup; a rebind ends it, so only the row's current city is shown.
        Disposable weatherDisposable = Disposables.empty();

        public CityListItemViewHolder(ViewGroup viewGroup, int layoutId) {
            super(viewGroup, layoutId);
        }
    }

    /**
     * Used as the list-item tag in SettingDialogListAdapter, not inside a RecyclerView.
     */
    static class SettingItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selectIv)
        public  ImageView selectIv;
        @BindView(R.id.contentTv)
        public TextView contentTv;

        public SettingItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public class CityListAdapter extends RecyclerView.Adapter<CityListItemViewHolder> {

        @Override
        public CityListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row, preferred and delete click listeners are attached once at creation;
            // positions are found at click time, so rebinding needs no new listeners.
            CityListItemViewHolder viewHolder = new CityListItemViewHolder(parent,
                    R.layout.setting_city_weather_item);
            viewHolder.itemView.setOnClickListener(onCityItemClickListener);
            viewHolder.setPreferredIv.setOnClickListener(onSetPreferredClickListener);
            viewHolder.deleteIv.setOnClickListener(onDeleteClickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final CityListItemViewHolder holder, int position) {
            final OrmCity city = ormCityList.get(position);
            // Ending the previous lookup stops an older city's weather from overwriting this row
            // after a rebind.
            holder.weatherDisposable.dispose();
            holder.weatherDisposable = Single.fromCallable(WeatherDataCenter::getInstance)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.computation())
                    .flatMapMaybe(weatherDataCenter -> Maybe.create((MaybeEmitter<Weather>  emitter) -> {
                        // Runs on a computation thread; having no stored weather for the city
                        // completes the lookup empty.
                        Weather lastWeatherInfo = weatherDataCenter.getLastWeatherInfo(city);
                        if (lastWeatherInfo == null) {
                            emitter.onComplete();
                        } else {
                            emitter.onSuccess(lastWeatherInfo);
                        }

                    }))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(()-> {
                        // Runs only on empty completion, clearing text and icon left from a
                        // previous city.
                        holder.temperatureTv.setText("");
                        holder.conditionIv.setImageDrawable(null);
                    })
                    .subscribe(weather -> {
                        // One shared helper is loaded with this weather and read at once on the
                        // main thread.
                        WeatherHelper weatherHelper = WeatherHelper.getWeatherHelper();
                        weatherHelper.setWeather(weather);
                        holder.temperatureTv.setText(weatherHelper.getTemperature());
                        holder.conditionIv.setImageResource(weatherHelper.getConditionResId());
                    });


            holder.cityNameTv.setText(city.name);
            // Only the preferred city gets the leading marker; other rows have their drawables
            // cleared.
            if (city.preferred) {
                holder.cityNameTv.setCompoundDrawablesWithIntrinsicBounds(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.setting_city_preferred), null, null, null);
            } else {
                holder.cityNameTv.setCompoundDrawables(null, null, null, null);
            }

            if (editCityStatus) {
                holder.setPreferredIv.setVisibility(View.VISIBLE);
                holder.deleteIv.setVisibility(View.VISIBLE);

                // The icon comes from position rather than the flag, relying on the preferred city
                // being at index 0.
                if (position == 0) {
                    holder.setPreferredIv.setImageResource(R.drawable.setting_city_is_preferred);
                } else {
                    holder.setPreferredIv.setImageResource(R.drawable.setting_city_set_preferred);
                }
            } else {
                holder.setPreferredIv.setVisibility(View.GONE);
                holder.deleteIv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {

            // The expand toggle's selected state is the expanded flag. When collapsed, at most
            // COLLAPSED_CITY_COUNT rows are shown; for example, 8 cities show 5 rows.
            if (expandShutIv.isSelected()) {
                return ormCityList.size();
            }

            if (ormCityList.size() > COLLAPSED_CITY_COUNT) {
                return COLLAPSED_CITY_COUNT;
            }

            return ormCityList.size();
        }

    }
}
