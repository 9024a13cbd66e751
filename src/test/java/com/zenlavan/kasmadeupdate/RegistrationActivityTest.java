/*
 * Drives RegistrationActivity through its widgets under Robolectric and checks what each action
 * leads to. Each test launches the activity from the launcher and fills both fields and clicks
 * through register. It then checks field errors, toasts, the next started activity, the login
 * stored by DBHelper and the members array in the server's in-memory state.
 */
package com.zenlavan.kasmadeupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenlavan.kasmadeupdate.Utils.DBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationActivityTest extends AppTest {

    /**
     * Sets both fields before each click, so every call replaces whatever an earlier call left in
     * them.
     */
    private void register(RegistrationActivity activity, String name, String mobile) {
        activity.etName.setText(name);
        activity.etMobileNo.setText(mobile);
        activity.btnRegister.performClick();
    }

    @Test
    public void launcherShowsTheRegistrationForm() throws Exception {
        RegistrationActivity activity = launchFromLauncher();
        assertTrue(activity.findViewById(R.id.etName).isShown());
        assertTrue(activity.findViewById(R.id.etMobileNo).isShown());
        assertTrue(activity.findViewById(R.id.btnRegister).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newMemberIsRegisteredStoredAndSentToTheDashboard() throws Exception {
        RegistrationActivity activity = launchFromLauncher();
        register(activity, "राम जोशी", "9822012345");
        waitFor(activity::isFinishing);

        // Index 2 is the member just appended, since the server starts with two members, as the
        // field-check test asserts after its refused inputs.
        JSONObject member = server.state.getJSONArray("members").getJSONObject(2);
        assertEquals("राम जोशी", member.getString("member_name"));
        assertEquals("9822012345", member.getString("member_mobile"));
        // The id the server assigned must be the same one DBHelper stored locally.
        assertEquals(member.getString("member_id"), new DBHelper(context).getId());
        assertTrue(next(activity) instanceof DashboardActivity);
    }

    @Test
    public void storedMemberGoesStraightToTheDashboard() throws Exception {
        // Stores a login before launch, so the activity finishes itself at start-up instead of
        // waiting on the form.
        new DBHelper(context).insertLogin("1", "सुनील पाटील", "9800000001", "");
        RegistrationActivity activity = launchFromLauncher();
        assertTrue(activity.isFinishing());
        assertTrue(next(activity) instanceof DashboardActivity);
    }

    @Test
    public void skipOpensTheDashboardWithoutStoringALogin() throws Exception {
        RegistrationActivity activity = launchFromLauncher();
        activity.skipBtn.performClick();
        assertTrue(next(activity) instanceof DashboardActivity);
        assertFalse(new DBHelper(context).getLoginStatus());
    }

    @Test
    public void eachFieldCheckFlagsItsFieldAndSendsNothing() throws Exception {
        RegistrationActivity activity = launchFromLauncher();
        // Each row holds a name, a mobile number, the expected name error and the expected mobile
        // error, with null meaning that field must show no error. A check that flags the wrong
        // field therefore fails the row.
        String[][] cases = {
                {"", "9822012345", "Enter name", null},
                {"रा", "9822012345", "Enter valid name", null},
                {"राम जोशी", "", null, "Enter mobile no"},
                {"राम जोशी", "98220", null, "Please enter correct mobile no"},
        };
        for (String[] c : cases) {
            register(activity, c[0], c[1]);
            assertEquals(c[2], str(activity.etName));
            assertEquals(c[3], str(activity.etMobileNo));
        }
        // Still two members and no started activity, so none of the four rows reached the server
        // or moved on.
        assertEquals(2, server.state.getJSONArray("members").length());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineAndNoAnswerAreToldAndNothingIsStored() throws Exception {
        RegistrationActivity activity = launchFromLauncher();
        // Stopping the server while the network is up makes the request itself fail. waitFor keeps
        // checking until the failure toast shows up.
        server.stop();
        register(activity, "राम जोशी", "9822012345");
        waitFor(() -> "Failed to connect".equals(ShadowToast.getTextOfLatestToast()));

        // With the network off, the message is asserted straight after the click, with no wait.
        // Neither attempt may store a login or finish the activity.
        goOffline();
        register(activity, "राम जोशी", "9822012345");
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertFalse(new DBHelper(context).getLoginStatus());
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns the field's error text, or null when none is set, so it compares directly with a
     * row's expected value.
     */
    private static String str(EditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }
}
