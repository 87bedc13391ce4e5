package com.velvetia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GiveFeedbackTest {

    @Test
    public void feedbackReachesTheServer() {
        StubServer server = TestServer.fresh();
        TestServer.login("anna", "anna123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiveFeedback.class)
            .putExtra("PARAM_KEY_CAME_FROM_ACCOUNT_SECTION", true);
        GiveFeedback view = Robolectric.buildActivity(GiveFeedback.class, intent).setup().get();
        ((EditText) view.findViewById(R.id.give_feedback_edit)).setText("Great app");
        view.findViewById(R.id.btnSendComplaint).performClick();
        TestServer.waitFor(view::isFinishing);
        assertTrue(view.isFinishing());
        synchronized (server.store) {
            assertEquals(1, server.store.feedback.size());
            Map<String, String> feedback = server.store.feedback.get(0);
            assertEquals("1", feedback.get("userid"));
            assertEquals("Great app", feedback.get("feedback"));
            assertEquals("1", feedback.get("type"));
        }
    }
}
