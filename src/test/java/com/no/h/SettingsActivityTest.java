package com.no.h;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.reyun.tracking.utils.az;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.launch2.Launcher;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void savingTheScreenStoresTheEditedServerSettings() {
        Launcher.launched = true;
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_server)).setText("srv.local");
        ((EditText) activity.findViewById(R.id.et_port)).setText("8081");
        ((Spinner) activity.findViewById(R.id.sp_protocol)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.sp_mode)).setSelection(1);
        activity.findViewById(R.id.btn_save_apply).performClick();

        assertEquals("srv.local", az.CexxCyHyyExWmoEihS());
        assertEquals("8081", az.InmyqvM());
        assertEquals("https", az.i1iiiIIi());
        assertEquals(1, az.kwVQR());
    }

    @Test
    public void savingWithoutEditsKeepsTheSavedPortAndSource() {
        Launcher.launched = true;
        az.iIiiiiII("9000");
        az.i11I1I1("mine");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.btn_save_apply).performClick();

        assertEquals("9000", az.InmyqvM());
        assertEquals("mine", az.OMWQfy());
    }
}
