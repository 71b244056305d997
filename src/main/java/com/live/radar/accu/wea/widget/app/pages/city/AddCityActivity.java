/*
 * Lets the user search for a city by name, next to a fragment of popular cities. start gates
 * entry: at most 10 stored cities, and beyond 2 a non-premium user needs a purchase or
 * subscription. Typing or submitting schedules queryTask one second later, restarting the delay on
 * each change. The task shows the progress overlay and calls queryCity, which queries CityApi off
 * the main thread and passes results to searchResultCityFragment. Clearing the field cancels the
 * pending task and hides the results, and onDestroy cancels both the pending task and any
 * in-flight request.
 */
package com.live.radar.accu.wea.widget.app.pages.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.CityApi;
import com.live.radar.accu.wea.widget.app.dataweather.city.DataCity;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.orm.SugarRecord;

import easylib.pages.BaseActivity;

import purchase.PremiumManager;
import purchase.PurchaseGuard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import utils.ErrorLogger;

public class AddCityActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.hotCityLl)
    LinearLayout hotCityLl;

    @BindView(R.id.searchPreviewFl)
    FrameLayout searchPreviewFl;

    @BindView(R.id.progressFl)
    FrameLayout progressFl;

    /**
     * Holds the current city request so a newer query or onDestroy can cancel it.
     */
    private Disposable queryCityDisposable;

    /**
     * When adding is not allowed, the only effect is the toast or purchase dialog shown by
     * checkCanAddCity.
     */
    public static void start(Activity activity) {
        if (!checkCanAddCity(activity)) {
            return;
        }
        Intent intent = new Intent(activity, AddCityActivity.class);
        activity.startActivity(intent);
    }

    private static boolean checkCanAddCity(Activity context) {
        // Counts all stored cities. Example: with 2 saved anyone may add, with 3 saved a
        // non-premium user without a purchase or subscription gets the purchase dialog, and with
        // 10 or more everyone gets the limit toast.
        long count = SugarRecord.count(OrmCity.class);
        if (count >= 10) {
            Toast.makeText(context, R.string.city_count_is_max_msg, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PremiumManager.getInstance().isPremium() && count > 2) {
            PurchaseGuard guard = PurchaseGuard.getInstance(context);
            if (!guard.hasPurchase() && !guard.hasSubscription()) {
                guard.showPurchaseDialog(context);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.city_add_activity);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView.setIconifiedByDefault(false);
        // Expands the search field right away so it is ready for input.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Removing the pending task first restarts the one-second delay, so only the last
                // query in a burst is sent.
                handler.removeCallbacks(queryTask);
                queryContent = query;
                handler.postDelayed(queryTask, 1000);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Empty text cancels the pending search and hides the results; returning false
                // leaves the event to SearchView's default handling.
                if (TextUtils.isEmpty(query)) {
                    handler.removeCallbacks(queryTask);
                    if (searchResultCityFragment.isVisible()) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(searchResultCityFragment)
                                .commit();
                    }
                    return false;
                }
                handler.removeCallbacks(queryTask);
                queryContent = query;
                handler.postDelayed(queryTask, 1000);
                return true;
            }
        });
        
        // Runs only on a fresh start. After recreation the fragment manager restores the fragments
        // it already holds, and adding them again would duplicate them; the restored search
        // results are the ones to show.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.hotCityLl, hotCityFragment)
                    .add(R.id.searchPreviewFl, searchResultCityFragment)
                    .hide(searchResultCityFragment)
                    .commit();
        } else {
            // Takes the fragment restored by the manager, so the field points at the instance on
            // screen rather than the one built by the field initializer.
            searchResultCityFragment = (SearchResultCityFragment) getSupportFragmentManager().findFragmentById(R.id.searchPreviewFl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending queryTask from touching views after destroy.
        handler.removeCallbacks(queryTask);
        if (queryCityDisposable != null) {
            queryCityDisposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void queryCity(String cityName) {
        // Cancels the previous request so a slower, older response cannot overwrite newer results.
        if (queryCityDisposable != null && !queryCityDisposable.isDisposed()) {
            queryCityDisposable.dispose();
        }
        final AddCityActivity activity = this;
        // The device language is passed to CityApi along with the name.
        String language = Locale.getDefault().getLanguage();
        queryCityDisposable = CityApi.queryCityByNameAsync(cityName, language)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cityList -> {
                    // The progress overlay is hidden on success and on error alike.
                    activity.progressFl.setVisibility(View.GONE);
                    if (cityList.size() == 0) {
                        activity.report(activity.getString(R.string.city_not_found_retry_again));
                    } else {
                        activity.updateSearchResult(cityList);
                    }
                }, e -> {
                    ErrorLogger.log(e);
                    activity.report(activity.getString(R.string.city_can_not_get_data_retry_again));
                    activity.progressFl.setVisibility(View.GONE);
                });
    }

    void updateSearchResult(List<DataCity> cityList) {
        // The results fragment starts hidden and is hidden again when the query is cleared, so it
        // is shown before its list is replaced.
        if (searchResultCityFragment.isHidden()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .show(searchResultCityFragment)
                    .commit();
        }
        searchResultCityFragment.updateCityList(cityList);
    }

    /**
     * Built at construction; on recreation onCreate swaps searchResultCityFragment for the
     * restored instance.
     */
    SearchResultCityFragment searchResultCityFragment = new SearchResultCityFragment();
    HotCityFragment hotCityFragment = new HotCityFragment();
    /**
     * Created on the thread that constructs the activity, so queryTask runs on that thread's
     * looper, the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Latest query text, written before each postDelayed and read when queryTask fires.
     */
    String queryContent;

    /**
     * Shows the progress overlay before the request starts; queryCity's callbacks hide it.
     */
    Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            progressFl.setVisibility(View.VISIBLE);
            queryCity(queryContent);
        }
    };
}
