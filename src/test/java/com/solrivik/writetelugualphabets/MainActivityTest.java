package com.solrivik.writetelugualphabets;

import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.solrivik.writetelugualphabets.about.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = AppLauncher.start();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsHomeWithToolbarMenuAndBanner() {
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Telugu Letters", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.nav_rating));
        assertTrue(((ViewGroup) activity.findViewById(R.id.admob_ads)).getChildAt(0) instanceof AdView);
    }
}
