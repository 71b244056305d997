/*
 * Fills AddCityActivity's five annotated view fields by looking each id up in a source view, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view, so
 * the content view must already be set. Each lookup throws if the id is missing or the view has
 * the wrong type.
 */
package com.live.radar.accu.wea.widget.app.pages.city;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class AddCityActivity_ViewBinding implements Unbinder {
    private AddCityActivity target;

    public AddCityActivity_ViewBinding(AddCityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddCityActivity_ViewBinding(AddCityActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
        target.hotCityLl = Utils.findRequiredViewAsType(source, R.id.hotCityLl, "field 'hotCityLl'", LinearLayout.class);
        target.searchPreviewFl = Utils.findRequiredViewAsType(source, R.id.searchPreviewFl, "field 'searchPreviewFl'", FrameLayout.class);
        target.progressFl = Utils.findRequiredViewAsType(source, R.id.progressFl, "field 'progressFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind call throws because target was nulled by the first; the local copy lets
        // the fields be cleared afterwards.
        AddCityActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.searchView = null;
        target.hotCityLl = null;
        target.searchPreviewFl = null;
        target.progressFl = null;
    }
}
