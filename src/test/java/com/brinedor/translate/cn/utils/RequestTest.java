/*
 * Integration test for Request against the stub server. It fires four requests without waiting and
 * stores each answer under its own key, then waits until all four callbacks have run. This shows
 * answers are not swapped between overlapping requests and that an error answer goes to onFailure.
 */
package com.brinedor.translate.cn.utils;

import com.brinedor.translate.cn.TestService;
import com.brinedor.translate.cn.utils.network.Callback;
import com.brinedor.translate.cn.utils.network.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Each answer reaches the callback of its own request, also when requests overlap, and an error
 * status is a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void overlappingRequestsAnswerTheirOwnCallbacks() throws Exception {
        TestService.start();
        String host = System.getProperty("translate.host");
        // Concurrent map, since the callbacks may write from a thread other than the test's.
        Map<String, String> answers = new ConcurrentHashMap<>();
        for (String word : new String[]{"hello", "world", "bank"})
            Request.getInstance().requestData(host + "/api/v1.5/tr.json/translate?key=k&lang=en-de&text=" + word, record(word, answers));
        // Same word as the first request but direction en-it, which is expected to fail; its own
        // key keeps it apart from the en-de "hello".
        Request.getInstance().requestData(host + "/api/v1.5/tr.json/translate?key=k&lang=en-it&text=hello", record("it", answers));
        TestService.waitFor(() -> answers.size() == 4);
        // onSuccess receives the raw response body, so the check matches the JSON array fragment
        // rather than a parsed value.
        assertTrue(answers.get("hello").contains("[\"hallo\"]"));
        assertTrue(answers.get("world").contains("[\"welt\"]"));
        assertTrue(answers.get("bank").contains("[\"bank\"]"));
        assertEquals("failure", answers.get("it"));
    }

    private static Callback record(final String key, final Map<String, String> answers) {
        return new Callback() {
            @Override
            public void onFailure(IOException e) {
                // Failures are recorded as the literal "failure", which the test compares against.
                answers.put(key, "failure");
            }

            @Override
            public void onSuccess(String str) {
                answers.put(key, str);
            }
        };
    }
}
