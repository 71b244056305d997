/*
 * Settings and about screen: it shows the app name and version, lets the user toggle temperature,
 * wind speed, length, pressure and hour-system units, and offers rate, feedback and share actions.
 * Clicks arrive through onClick, which the generated view binding wires up. Each unit row cycles
 * its SwitchTextView and then writes the new choice to Setting.instance. Sharing opens
 * ShareGridDialog and sends the text that start put into the launching intent to the app the user
 * picks.
 */
package com.live.radar.accu.wea.widget.app.pages;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.pages.share.ShareGridDialog;
import com.live.radar.accu.wea.widget.app.widget.SwitchTextView;

import easylib.pages.BaseActivity;

import purchase.PremiumManager;

public class AboutActivity extends BaseActivity {

	/**
	 * Intent extra key for the text that shareTo sends; it is only filled when the screen is
	 * opened through start.
	 */
	static final String key_share_content = "key_share_content";
	/**
	 * Request code used when launching the share target in shareTo.
	 */
	static int request_share_weather = 10;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	@BindView(R.id.nameVersionTv)
	TextView nameVersionTv;
	@BindView(R.id.setTempSTv)
	SwitchTextView setTempSTv;
	@BindView(R.id.setWindSpeedSTv)
	SwitchTextView setWindSpeedSTv;
	@BindView(R.id.setLengthUnitSTv)
	SwitchTextView setLengthUnitSTv;
	@BindView(R.id.setPressureSTv)
	SwitchTextView setPressureSTv;
	@BindView(R.id.setHourlySTv)
	SwitchTextView setHourlySTv;

	public static void start(Context context, String shareContent) {
		Intent intent = new Intent(context, AboutActivity.class);
		intent.putExtra(key_share_content, shareContent);
		context.startActivity(intent);
	}

	@OnClick({R.id.rateTv, R.id.feedbackTv, R.id.shareTv, R.id.temperatureFl,
			R.id.windSpeedFl, R.id.lengthFl, R.id.pressureFl, R.id.hourlyFl})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rateTv:
				PremiumManager.getInstance().rate(this);
				break;
			case R.id.feedbackTv:
				PremiumManager.getInstance().sendFeedback(this, "feedback@app.example");
				break;
			case R.id.shareTv:
				share();
				break;
			// Each unit row toggles its SwitchTextView and saves the choice in the callback passed
			// to switchContent. Temperature and hour system store the shown text through
			// getContent, while wind speed, length and pressure store the position through
			// getContentIndex.
			case R.id.temperatureFl:
				setTempSTv.switchContent(new Runnable() {
					@Override
					public void run() {
						Setting.instance.setTempUnit(setTempSTv.getContent());
					}
				});
				break;
			case R.id.windSpeedFl:
				setWindSpeedSTv.switchContent(new Runnable() {
					@Override
					public void run() {
						Setting.instance.setWindSpeedUnit(setWindSpeedSTv.getContentIndex());
					}
				});
				break;
			case R.id.lengthFl:
				setLengthUnitSTv.switchContent(new Runnable() {
					@Override
					public void run() {
						Setting.instance.setLengthUnit(setLengthUnitSTv.getContentIndex());
					}
				});
				break;
			case R.id.pressureFl:
				setPressureSTv.switchContent(new Runnable() {
					@Override
					public void run() {
						Setting.instance.setPressureUnit(setPressureSTv.getContentIndex());
					}
				});
				break;
			case R.id.hourlyFl:
				setHourlySTv.switchContent(new Runnable() {
					@Override
					public void run() {
						Setting.instance.setHourSystem(setHourlySTv.getContent());
					}
				});
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.setting));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		nameVersionTv.setText(getString(R.string.app_name)+"1.12.1.20240321");

		// Each switch first gets its list of choices, and then the saved setting is applied to
		// select one, so the two setContent calls must stay in this order.
		Setting setting = Setting.instance;
		setTempSTv.setContent(getString(R.string.unit_temperature_celsius), getString(R.string.unit_temperature_fahrenheit));
		setTempSTv.setContent(setting.getTempUnit());

		setWindSpeedSTv.setContent(getString(R.string.km_pre_hour), getString(R.string.unit_mile_pre_hour));
		setWindSpeedSTv.setContent(setting.getWindSpeedUnit());

		setLengthUnitSTv.setContent(getString(R.string.unit_mile), getString(R.string.km));
		setLengthUnitSTv.setContent(setting.getLengthUnit());

		setPressureSTv.setContent(getString(R.string.unit_air_pressure_hpa),
				getString(R.string.unit_air_pressure_mbar),
				getString(R.string.unit_air_pressure_mmhg),
				getString(R.string.unit_in_hg));
		setPressureSTv.setContent(setting.getPressureUnit());

		setHourlySTv.setContent(getString(R.string.hour_system_24), getString(R.string.hour_system_12));
		setHourlySTv.setContent(setting.getHourSystem());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar up arrow closes this screen.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void share(){
		// A visible dialog tagged share means an earlier tap is still showing one, so returning
		// here avoids stacking a second copy.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("share");
		if (fragment != null && fragment.isVisible()) {
			return;
		}

		ShareGridDialog dialog = new ShareGridDialog();
		dialog.setOnGridItemClickListener(new ShareGridDialog.OnGridItemClickListener() {
			@Override
			public void onGridItemClick(ResolveInfo resolveInfo) {
				shareTo(resolveInfo);
			}
		});

		dialog.show(getSupportFragmentManager(), "share");
	}

	/**
	 * 分享到指定应用
	 */
	protected void shareTo(ResolveInfo resolveInfo){
		// An explicit component targets the exact activity picked in the dialog, so no system
		// chooser appears. The text is the extra put in by start and is null if the screen was
		// opened another way.
		String packageName = resolveInfo.activityInfo.packageName;
		final Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				getIntent().getStringExtra(key_share_content));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A launch that fails, for example because the chosen app is no longer installed, throws a
		// RuntimeException; it is reported to the user instead of crashing the screen.
		try {
			startActivityForResult(intent, request_share_weather);
		} catch (RuntimeException e) {
			report(getString(R.string.share_failed));
			e.printStackTrace();
		}
	}
}
