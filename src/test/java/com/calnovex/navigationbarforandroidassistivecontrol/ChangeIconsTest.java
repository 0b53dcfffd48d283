/*
 * Opens the icon picker from MainActivity while the bar runs and forces its list to lay out rows.
 * It then checks the rows' marks, preview icons and colours, and that a pick saves its set and
 * updates the running bar.
 */
package com.calnovex.navigationbarforandroidassistivecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeIconsTest {

    /**
     * The same "pref" file MainActivity and the services use, read and seeded directly.
     */
    SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);

    ChangeIcons open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationBarTest.startBar(main);
        main.findViewById(R.id.btn_change_icons).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        ChangeIcons icons = Robolectric.buildActivity(ChangeIcons.class, opened).setup().get();
        // populateItems makes the ListView create its rows so getChildAt finds them; it is
        // repeated after a pick to rebuild rows with the new mark.
        shadowOf((ListView) icons.findViewById(R.id.list_icons)).populateItems();
        return icons;
    }

    static View row(ChangeIcons icons, int i) {
        return ((ListView) icons.findViewById(R.id.list_icons)).getChildAt(i);
    }

    static boolean marked(ChangeIcons icons, int i) {
        // A row counts as marked when its lyout_overlay layer is visible.
        return row(icons, i).findViewById(R.id.lyout_overlay).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowZeroIsMarkedBeforeAnyChoice() {
        ChangeIcons icons = open();
        assertTrue(marked(icons, 0));
        for (int i = 1; i < 7; i++) {
            assertEquals(false, marked(icons, i));
        }
        // Rows count from zero while drawable names count from one: row 3 shows ic_back4 and
        // ic_recent4, and row 4 shows ic_home5.
        assertEquals(R.drawable.ic_back4, shadowOf(((ImageView) row(icons, 3).findViewById(R.id.img_back)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_recent4, shadowOf(((ImageView) row(icons, 3).findViewById(R.id.img_recent)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void pickingRowSavesItsSetAndChangesRunningBar() {
        pref.edit().putString(pref_keys.back_alpha, "100").commit();
        ChangeIcons icons = open();
        ListView list = (ListView) icons.findViewById(R.id.list_icons);
        assertEquals(7, list.getCount());
        assertEquals(View.GONE, icons.findViewById(R.id.adView1).getVisibility());
        View row = row(icons, 4);
        assertEquals(R.drawable.ic_home5,
                shadowOf(((ImageView) row.findViewById(R.id.img_home)).getDrawable()).getCreatedFromResId());
        ColorDrawable bar = (ColorDrawable) row.findViewById(R.id.lyout_backbarr).getBackground();
        // OR-ing in 0xff000000 compares only the RGB part, because the preview's alpha carries the
        // stored opacity separately.
        assertEquals(0xff28323b, bar.getColor() | 0xff000000);
        // Both ints widen to double with delta 1, so an off-by-one alpha still passes.
        assertEquals(100, bar.getAlpha(), 1);

        // Passes position and id 4 as the list would report them; idle then runs the resulting
        // work, including the change to the running bar.
        list.performItemClick(row, 4, 4);
        NavigationBarTest.idle();
        assertEquals("ic_back5", pref.getString(pref_keys.nav_icon_back, null));
        assertEquals("ic_recent5", pref.getString(pref_keys.nav_icon_recent, null));
        assertEquals("ic_home5", pref.getString(pref_keys.nav_icon_home, null));
        shadowOf(list).populateItems();
        assertTrue(marked(icons, 4));
        assertEquals(false, marked(icons, 0));
        assertEquals(R.drawable.ic_recent5, NavigationBarTest.icon(R.id.img_recent));

        // The home item stands for the action bar's up arrow, which closes the picker.
        shadowOf(icons).clickMenuItem(android.R.id.home);
        assertTrue(icons.isFinishing());
    }
}
