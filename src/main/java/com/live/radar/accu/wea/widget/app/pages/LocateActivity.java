/*
 * First-run locating screen: it takes the device's last known location, looks up the matching city
 * online, saves it as the preferred city and opens MainActivity. Work starts from onResume through
 * the one-shot resumeTask. It asks for location permission if neither fine nor coarse is granted
 * and continues in onRequestPermissionsResult once access is granted. Each failure path, whether
 * denied permission, no last known location or a failed lookup, opens AddCityActivity and finishes
 * this screen instead.
 */
package com.live.radar.accu.wea.widget.app.pages;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.utils.LocationUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.CityApi;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.city.AddCityActivity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;
import com.orm.SugarRecord;

import easylib.pages.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import utils.ErrorLogger;
import utils.LocationPermissions;

public class LocateActivity extends BaseActivity {

	/**
	 * Request code for the location permission request, matched in onRequestPermissionsResult.
	 */
	public static final int UPDATE_LOCATION = 3;

	/**
	 * Pending work for the next onResume; it is set in onCreate and cleared after it runs.
	 */
	Runnable resumeTask;

	Location defaultLocation;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LocateActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locate_activity);

		// 在获取定位时，有任何异常都统一退后为添加城市界面，所以直接开始处理
		resumeTask = this::startWork;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case UPDATE_LOCATION:// 异常中触发的权限申请，只有被授权才能进行工作
				// Only exactly one granted result counts; an empty result array, as when the
				// request is interrupted, falls into the deny branch.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startWork();
				} else {
					report(R.string.locate_permission_deny_msg);
					// 退后到添加城市界面
					startActivity(new Intent(getApplicationContext(), AddCityActivity.class));
					finish();
				}
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 执行一次待办任务
		if (resumeTask != null) {
			resumeTask.run();
			// Clearing the task after it runs makes it one-shot, because onResume fires again when
			// the permission dialog closes and would otherwise restart locating.
			resumeTask = null;
		}
	}

	/**
	 * 请求更新地址需要的权限
	 */
	void requestUpdateLocation(Activity activity) {
		// When hasPermission is true, a rationale dialog is shown and the request is made only if
		// the user taps OK; cancel goes to add a city. Otherwise the request goes out directly.
		if (LocationPermissions.hasPermission(activity)) {
			DialogInterface.OnClickListener listener = (dialog, which) -> {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					LocationPermissions.requestPermission(activity, UPDATE_LOCATION);
				}
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					report(getString(R.string.locate_permission_deny_msg));
					startActivity(new Intent(getApplicationContext(), AddCityActivity.class));
					finish();
				}
				dialog.dismiss();
			};
			new AlertDialog.Builder(this).setTitle(R.string.app_name)
					.setMessage(R.string.locate_reason)
					.setPositiveButton(getString(R.string.ok), listener)
					.setNegativeButton(getString(R.string.cancel), listener)
					.create().show();
		} else {
			LocationPermissions.requestPermission(activity, UPDATE_LOCATION);
		}
	}

	void updateLocation(Activity activity) {//更新位置，获取当前位置
		// Permission is requested only when both fine and coarse are denied; either one is enough
		// to go on.
		if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			requestUpdateLocation(activity);
		} else {
			LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers. GPS is tried first, and the network
			// provider only when GPS gives no fix. No fresh fix is requested, so a device with no
			// cached location lands in the null branch.
			List<String> providers = lm.getProviders(true);
			Location location = null;
			if (providers.contains(LocationManager.GPS_PROVIDER)) {
				location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location == null) {
				report(getString(R.string.can_not_get_location_msg));
				startActivity(new Intent(getApplicationContext(), AddCityActivity.class));
				finish();
			} else {
				setPreferredCity(location);
			}
		}
	}

	/**
	 * 设置首选地址
	 */
	void setPreferredCity(Location location) {
		defaultLocation = location;
		double lat = location.getLatitude();
		double lng = location.getLongitude();

		// The lookup runs on the io scheduler and its result is handled on the main thread, where
		// the callbacks start the next screen and finish this one.
		CityApi.getCityByLatLongTAsync(String.valueOf(lat), String.valueOf(lng)
				, Locale.getDefault().getLanguage())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(city -> {
					// The looked-up city's coordinates are replaced with the device's own, and the
					// city is saved with preferred set, which is what OrmCity.getDefaultCity
					// queries for.
					city.lat = lat;
					city.longt = lng;
					city.preferred = true;
					SugarRecord.save(new OrmCity().set(city));
					FlurryEvent.addCityLocate(city.name, city.woeid, true);

					// 进入"有天气数据的city"
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					finish();
				}, e -> {
					ErrorLogger.log(e);
					// 进入"无天气数据的search city"
					startActivity(new Intent(getApplicationContext(), AddCityActivity.class));
					finish();
				});
	}

	// 开始工作：更新地址
	void startWork(){
		// 若无定位服务，提示后仍尝试获取位置
		if(!LocationUtils.isLocationEnabled()){
			report(getString(R.string.no_locate_service_msg));
			updateLocation(LocateActivity.this);
			return;
		}

		// 若无网络，提示后仍尝试获取位置
		if(!NetworkUtils.isConnected()){
			report(getString(R.string.can_not_connect_net_msg));
			updateLocation(LocateActivity.this);
			return;
		}

		// 获取自动定位的首选地址
		updateLocation(LocateActivity.this);
	}
}
