/*
 * Binds the settings-and-cities fragment's views from a root view supplied by the caller, stores
 * twelve of them in the fragment's fields, and attaches debounced click listeners to nine views.
 * Eight of those listeners forward to the single target.onClick(v), so the fragment must tell them
 * apart by the clicked view; the banner goes to showAdDialog(). unbind() may run only once: it
 * nulls the twelve fields and detaches all nine listeners.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class SettingAndCityFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks that the bindings have already been released.
   */
  private SettingAndCityFragment target;

  /**
   * Views with listeners are kept here so unbind() can detach them. Seven of them have no fragment
   * field and are reachable only through these references.
   */
  private View viewExpandShutIv;

  private View viewAppBanner;

  private View viewEditCityLl;

  private View viewSettingFl;

  private View viewAddCityLl;

  private View viewSetTemperatureFl;

  private View viewSetWindFl;

  private View viewSetVisibilityFl;

  private View viewSetPressureFl;

  /**
   * The root is passed in explicitly, and it must contain every required ID. Otherwise a lookup
   * throws IllegalStateException naming the quoted field or method.
   */
  public SettingAndCityFragment_ViewBinding(final SettingAndCityFragment target, View source) {
    this.target = target;

    View view;
    target.editCityIv = Utils.findRequiredViewAsType(source, R.id.editCityIv, "field 'editCityIv'", ImageView.class);
    target.editCityTv = Utils.findRequiredViewAsType(source, R.id.editCityTv, "field 'editCityTv'", TextView.class);
    // expandShutIv is both stored and clickable, so it is fetched once as a View, cast into the
    // field and given the shared onClick handler.
    view = Utils.findRequiredView(source, R.id.expandShutIv, "field 'expandShutIv' and method 'onClick'");
    target.expandShutIv = Utils.castView(view, R.id.expandShutIv, "field 'expandShutIv'", ImageView.class);
    viewExpandShutIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so onClick can branch on its ID.
        target.onClick(v);
      }
    });
    target.curTemperatureTv = Utils.findRequiredViewAsType(source, R.id.curTemperatureTv, "field 'curTemperatureTv'", TextView.class);
    target.curWindTv = Utils.findRequiredViewAsType(source, R.id.curWindTv, "field 'curWindTv'", TextView.class);
    target.curVisibilityTv = Utils.findRequiredViewAsType(source, R.id.curVisibilityTv, "field 'curVisibilityTv'", TextView.class);
    target.curPressureTv = Utils.findRequiredViewAsType(source, R.id.curPressureTv, "field 'curPressureTv'", TextView.class);
    target.cityLl = Utils.findRequiredViewAsType(source, R.id.cityLl, "field 'cityLl'", LinearLayout.class);
    target.blurBackground = Utils.findRequiredViewAsType(source, R.id.blur_background, "field 'blurBackground'", ImageView.class);
    target.ivAddCity = Utils.findRequiredViewAsType(source, R.id.iv_add_city, "field 'ivAddCity'", ImageView.class);
    target.tvAddCity = Utils.findRequiredViewAsType(source, R.id.tv_add_city, "field 'tvAddCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_banner, "field 'appBanner' and method 'showAdDialog'");
    target.appBanner = Utils.castView(view, R.id.app_banner, "field 'appBanner'", ImageView.class);
    viewAppBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAdDialog();
      }
    });
    // From here on, views are bound only for clicks: the description names just the method, and no
    // fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.editCityLl, "method 'onClick'");
    viewEditCityLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingFl, "method 'onClick'");
    viewSettingFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addCityLl, "method 'onClick'");
    viewAddCityLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four unit rows below follow the same pattern, and each of them reaches onClick.
    view = Utils.findRequiredView(source, R.id.setTemperatureFl, "method 'onClick'");
    viewSetTemperatureFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setWindFl, "method 'onClick'");
    viewSetWindFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setVisibilityFl, "method 'onClick'");
    viewSetVisibilityFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setPressureFl, "method 'onClick'");
    viewSetPressureFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingAndCityFragment target = this.target;
    // The local copy and early null make a repeated call fail here instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCityIv = null;
    target.editCityTv = null;
    target.expandShutIv = null;
    target.curTemperatureTv = null;
    target.curWindTv = null;
    target.curVisibilityTv = null;
    target.curPressureTv = null;
    target.cityLl = null;
    target.blurBackground = null;
    target.ivAddCity = null;
    target.tvAddCity = null;
    target.appBanner = null;

    // Each listener captures the fragment, so detaching them keeps views that outlive it from
    // holding the fragment reachable.
    viewExpandShutIv.setOnClickListener(null);
    viewExpandShutIv = null;
    viewAppBanner.setOnClickListener(null);
    viewAppBanner = null;
    viewEditCityLl.setOnClickListener(null);
    viewEditCityLl = null;
    viewSettingFl.setOnClickListener(null);
    viewSettingFl = null;
    viewAddCityLl.setOnClickListener(null);
    viewAddCityLl = null;
    viewSetTemperatureFl.setOnClickListener(null);
    viewSetTemperatureFl = null;
    viewSetWindFl.setOnClickListener(null);
    viewSetWindFl = null;
    viewSetVisibilityFl.setOnClickListener(null);
    viewSetVisibilityFl = null;
    viewSetPressureFl.setOnClickListener(null);
    viewSetPressureFl = null;
  }
}
