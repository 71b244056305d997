package com.live.radar.accu.wea.widget.app.function;

import static org.junit.Assert.assertEquals;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitFormattingTest {

    @Test
    public void temperatureFollowsTheChosenUnit() {
        Setting.instance.setTempUnit(App.getContext().getString(R.string.unit_temperature_celsius));
        assertEquals("100°", BaseHelper.getBaseHelper().getTemperatureDesWithF(212));
    }
}
