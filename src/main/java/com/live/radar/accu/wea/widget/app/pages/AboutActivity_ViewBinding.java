/*
 * Connects AboutActivity to its layout. The constructor looks up each annotated view, stores it in
 * the matching field, and wires eight clickable views to the activity's onClick through debouncing
 * listeners. Those clickable views are also kept here so unbind can detach their listeners. unbind
 * clears the target's fields and these references and can run only once; a second call throws.
 */
package com.live.radar.accu.wea.widget.app.pages;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.widget.SwitchTextView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View rateView;
  private View feedbackView;
  private View shareView;
  private View temperatureView;
  private View windSpeedView;
  private View lengthView;
  private View pressureView;
  private View hourlyView;

  /**
   * Searches from the activity window's decor view, so the layout must already be set when this
   * runs or the required lookups throw.
   */
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given type;
    // the quoted text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameVersionTv = Utils.findRequiredViewAsType(source, R.id.nameVersionTv, "field 'nameVersionTv'", TextView.class);
    target.setTempSTv = Utils.findRequiredViewAsType(source, R.id.setTempSTv, "field 'setTempSTv'", SwitchTextView.class);
    target.setWindSpeedSTv = Utils.findRequiredViewAsType(source, R.id.setWindSpeedSTv, "field 'setWindSpeedSTv'", SwitchTextView.class);
    target.setLengthUnitSTv = Utils.findRequiredViewAsType(source, R.id.setLengthUnitSTv, "field 'setLengthUnitSTv'", SwitchTextView.class);
    target.setPressureSTv = Utils.findRequiredViewAsType(source, R.id.setPressureSTv, "field 'setPressureSTv'", SwitchTextView.class);
    target.setHourlySTv = Utils.findRequiredViewAsType(source, R.id.setHourlySTv, "field 'setHourlySTv'", SwitchTextView.class);
    // One local is reused for every click view, and each view is saved into its own field right
    // away so unbind can reach it later.
    View view;
    view = Utils.findRequiredView(source, R.id.rateTv, "method 'onClick'");
    rateView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners forward to the same onClick, which chooses the action by switching
        // on the view id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackTv, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTv, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temperatureFl, "method 'onClick'");
    temperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.windSpeedFl, "method 'onClick'");
    windSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lengthFl, "method 'onClick'");
    lengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pressureFl, "method 'onClick'");
    pressureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hourlyFl, "method 'onClick'");
    hourlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.toolbar = null;
    target.nameVersionTv = null;
    target.setTempSTv = null;
    target.setWindSpeedSTv = null;
    target.setLengthUnitSTv = null;
    target.setPressureSTv = null;
    target.setHourlySTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    rateView.setOnClickListener(null);
    rateView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    temperatureView.setOnClickListener(null);
    temperatureView = null;
    windSpeedView.setOnClickListener(null);
    windSpeedView = null;
    lengthView.setOnClickListener(null);
    lengthView = null;
    pressureView.setOnClickListener(null);
    pressureView = null;
    hourlyView.setOnClickListener(null);
    hourlyView = null;
  }
}
