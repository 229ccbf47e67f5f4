/*
 * Checks how the notes module's application turns push ids and link codes into page jumps. Push id
 * 35 and link codes 355, 360 and 365 each give a page name and, for the list, a whichTab value.
 * Push id 36, link code 999, a null map and a signed-out account each give null. setUp marks the
 * account as signed in before every test, so the signed-out case must clear that flag first. The
 * dispatch test also reads the activity the host started, to show that the JumpInfo's page name
 * and bundle reach a real activity.
 */
package com.fenvolin.jalbelor.manager.notes.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenvolin.jalbelor.base.jump.JumpDispatcher;
import com.fenvolin.jalbelor.base.jump.JumpInfo;
import com.fenvolin.jalbelor.framework.SharedStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManagerNotesAppTest {
    private ManagerNotesApp app;

    @Before
    public void setUp() {
        // Robolectric builds the application class that the test manifest names, and the cast
        // expects it to be ManagerNotesApp.
        app = (ManagerNotesApp) RuntimeEnvironment.getApplication();
        signIn(true);
    }

    /**
     * Writes the login flag into the account module's shared storage; signedOutMakesNoJump shows
     * that the parsers return null while it is false.
     */
    private void signIn(boolean in) {
        SharedStorage.getSharedStorage(SharedStorage.ModuleName.ACCOUNT)
                .putBoolean("sp_key_unit_account_isLogin", in);
    }

    /**
     * Push and link data arrive as a string map, and this one holds only param1; each call builds
     * a fresh map, so no test shares one.
     */
    private static Map<String, String> param1(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("param1", value);
        return params;
    }

    @Test
    public void pushOpensTheListThroughTheHost() throws Exception {
        // The value arrives URL-encoded ("my%20notes") and comes back as "my notes" in whichTab,
        // so the push parser decodes param1.
        JumpInfo info = JumpDispatcher.dispatchPush(app, "35", param1("my%20notes"));
        assertEquals("MNListPage", info.getPageName());
        assertEquals("my notes", info.getParams().getString("whichTab"));
        // the host opened the page that carries the name, with the JumpInfo's bundle
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        // The page name MNListPage resolves to this activity, and the JumpInfo's bundle travels as
        // its extras.
        assertEquals("com.fenvolin.jalbelor.manager.notes.pages.list.NoteListActivity",
                started.getComponent().getClassName());
        assertEquals("my notes", started.getStringExtra("whichTab"));
    }

    @Test
    public void pushWithoutParam1LeavesTheTabOut() throws Exception {
        // An empty map is accepted and only leaves whichTab out, while a null map gives null, so
        // the parser tells missing data apart from absent params.
        JumpInfo info = app.parsePushData("35", Collections.<String, String>emptyMap());
        assertEquals("MNListPage", info.getPageName());
        assertFalse(info.getParams().containsKey("whichTab"));
        // Push id 36 maps to no page, so even a valid param1 gives null.
        assertNull(app.parsePushData("36", param1("my")));
        assertNull(app.parsePushData("35", null));
    }

    @Test
    public void linksGiveTheEditorOrTheListTab() throws Exception {
        Map<String, String> none = Collections.emptyMap();
        // Link 355 opens the editor with an empty bundle; 360 and 365 both open the list with
        // whichTab suggest and my.
        JumpInfo edit = app.parseLinkerData(355, none);
        assertEquals("MNEditPage", edit.getPageName());
        assertTrue(edit.getParams().isEmpty());
        assertEquals("suggest", app.parseLinkerData(360, none).getParams().getString("whichTab"));
        JumpInfo my = app.parseLinkerData(365, none);
        assertEquals("MNListPage", my.getPageName());
        assertEquals("my", my.getParams().getString("whichTab"));
        // An unknown code and a null map both give no jump.
        assertNull(app.parseLinkerData(999, none));
        assertNull(app.parseLinkerData(365, null));
    }

    @Test
    public void signedOutMakesNoJump() throws Exception {
        // With the flag false, push parsing, link parsing and dispatch all return null, and no
        // activity is started.
        signIn(false);
        assertNull(app.parsePushData("35", param1("my")));
        assertNull(app.parseLinkerData(365, Collections.<String, String>emptyMap()));
        assertNull(JumpDispatcher.dispatchLink(app, 365, Collections.<String, String>emptyMap()));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void supportsEveryPageItsParsersProduce() {
        // Each page name the parsers return is supported, while an unknown name and null are not.
        assertTrue(app.isSupport("MNListPage"));
        assertTrue(app.isSupport("MNEditPage"));
        assertTrue(app.isSupport("MNAddMyNoteLinkPage"));
        assertFalse(app.isSupport("MNSearchPage"));
        assertFalse(app.isSupport(null));
    }
}
