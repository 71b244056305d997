/*
 * Fills the setting-dialog row holder's label and check-image fields from the views under the
 * source view, and nulls them on unbind. The holder reference is cleared first, so calling unbind
 * twice throws an IllegalStateException.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class SettingAndCityFragment$SettingItemHolder_ViewBinding implements Unbinder {
  private SettingAndCityFragment.SettingItemHolder target;

  public SettingAndCityFragment$SettingItemHolder_ViewBinding(
      SettingAndCityFragment.SettingItemHolder target, View source) {
    this.target = target;

    // Both views must exist in the row layout, or construction fails.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.selectIv, "field 'selectIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingAndCityFragment.SettingItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;
    target.selectIv = null;
  }
}
