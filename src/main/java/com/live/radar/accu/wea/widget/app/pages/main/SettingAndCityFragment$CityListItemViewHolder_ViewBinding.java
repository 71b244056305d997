/*
 * Connects the five view fields of a city row holder to the views found under the given source
 * view, and clears those fields again on unbind. The constructor fills every field once. Unbind
 * nulls the fields and drops the holder reference, so calling unbind a second time throws instead
 * of doing nothing.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class SettingAndCityFragment$CityListItemViewHolder_ViewBinding implements Unbinder {
  private SettingAndCityFragment.CityListItemViewHolder target;

  public SettingAndCityFragment$CityListItemViewHolder_ViewBinding(
      SettingAndCityFragment.CityListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup searches by id under the source view and casts to the given type. The quoted
    // text names the field in the error raised when the view is missing.
    target.conditionIv = Utils.findRequiredViewAsType(source, R.id.conditionIv, "field 'conditionIv'", ImageView.class);
    target.temperatureTv = Utils.findRequiredViewAsType(source, R.id.temperatureTv, "field 'temperatureTv'", TextView.class);
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    target.setPreferredIv = Utils.findRequiredViewAsType(source, R.id.setPreferredIv, "field 'setPreferredIv'", ImageView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.deleteIv, "field 'deleteIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingAndCityFragment.CityListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conditionIv = null;
    target.temperatureTv = null;
    target.cityNameTv = null;
    target.setPreferredIv = null;
    target.deleteIv = null;
  }
}
