/*
 * Sends a registration post through ServerPostAsyncTask and checks that its listener gets the
 * server's reply together with the request id it was given. The listener writes the two fields,
 * and the test polls response until it is set before reading either.
 */
package com.valletia.rasta.async;

import com.valletia.rasta.Jobs;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.User;
import com.valletia.rasta.utils.JsonParsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerPostAsyncTaskTest {

    /**
     * Stays null until onDone runs, which is what the wait below depends on.
     */
    private String response;
    private int requestId;

    @Test
    public void postReachesTheListenerWithTheServersAnswer() {
        Jobs.startServer();
        Map<String, String> data = new HashMap<>();
        data.put("apiKey", KeysHidden.readApiKey());
        data.put("name", "Ali Raza");
        data.put("cnic", "35202-7654321-1");
        data.put("email", "ali@example.com");
        data.put("mobileNumber", "03001234567");
        // 112 goes in as the request id and must come back unchanged in onDone; the data map is
        // the posted form and the URL comes from execute.
        new ServerPostAsyncTask(RuntimeEnvironment.getApplication(), new AsyncListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onDone(String result, int id) {
                response = result;
                requestId = id;
            }
        }, 112, "", data).execute(KeysHidden.readUrl() + "Api/registration/");
        Jobs.idleUntil(() -> response != null);

        assertEquals(112, requestId);
        assertTrue(JsonParsing.getStatus(response).isStatus());
        User user = JsonParsing.parseUser(response);
        assertEquals("Ali Raza", user.getName());
        // Only checks that the parsed reply carries an id at all.
        assertNotEquals(null, user.getId());
    }
}
