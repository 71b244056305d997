/*
 * ButterKnife binding for GuideHelper. The constructor copies the four views found in source into
 * the target's fields, and unbind clears those fields again.
 */
package com.live.radar.accu.wea.widget.app.function;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class GuideHelper_ViewBinding implements Unbinder {
  private GuideHelper target;

  /**
   * findRequiredViewAsType fails if an id is missing from source or the view has the wrong type,
   * so the layout must contain all four views.
   */
  public GuideHelper_ViewBinding(GuideHelper target, View source) {
    this.target = target;

    target.guidePullRefreshLl = Utils.findRequiredViewAsType(source, R.id.guidePullRefreshLl, "field 'guidePullRefreshLl'", LinearLayout.class);
    target.switchLocationLl = Utils.findRequiredViewAsType(source, R.id.switchLocationLl, "field 'switchLocationLl'", LinearLayout.class);
    target.guideUpDownDetailLl = Utils.findRequiredViewAsType(source, R.id.guideUpDownDetailLl, "field 'guideUpDownDetailLl'", LinearLayout.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.okTv, "field 'okTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideHelper target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guidePullRefreshLl = null;
    target.switchLocationLl = null;
    target.guideUpDownDetailLl = null;
    target.okTv = null;
  }
}
