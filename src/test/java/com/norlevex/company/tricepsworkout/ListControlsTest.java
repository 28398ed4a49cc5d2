/*
 * Checks the list screen's controls after a normal start: the buttons of
 * TopListFragment.ShowMsgDialog set TopListFragment.choice, the options menu holds
 * action_settings, and running the pull-to-refresh listener leaves the spinner stopped.
 */
package com.norlevex.company.tricepsworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class ListControlsTest extends AppTestBase {

    @Test
    public void messageDialogButtonsSetTheChoice() {
        MainActivity activity = startApp();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            TopListFragment.ShowMsgDialog(activity, "Title", "Message");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(buttons[i]).performClick();
            // The dialog posts the button click to its handler, so the listener runs only here;
            // index 0 is positive and expects choice 0, while negative expects 1.
            idle();
            assertEquals(i, TopListFragment.choice);
        }
    }

    @Test
    public void optionsMenuIsInflated() {
        MainActivity activity = startApp();
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_settings));
    }

    @Test
    public void pullToRefreshStopsTheSpinner() throws Exception {
        SwipeRefreshLayout swipe = startApp().findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout has no getter for its listener, so it is read from the private field
        // mListener and called as a pull would call it; the test depends on that field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertFalse(swipe.isRefreshing());
    }
}
