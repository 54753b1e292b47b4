/*
 * Checks how RequestTask turns its params into a body. The form body trims keys and values and
 * drops empty or null entries, while the JSON body (content type 1002) keeps empty strings. The
 * last test sends a login through ConnectionManager with the network reported down and takes the
 * task from onError. This shows that the "from", "version" and "sign" params are added before
 * sending, and that sign is MUtil.collecion over the other params.
 */
package com.fz.louyouhui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.network.NetworkAction;
import com.fz.louyouhui.assigner.network.NetworkResultListener;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.utils.MUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    @Test
    public void formBodyLeavesOutEmptyValuesAndKeepsTextAsIs() {
        RequestTask task = new RequestTask();
        task.addParams("act", "login");
        // The spaces around key and value are trimmed in the body, giving "username=13800000001".
        task.addParams(" username ", " 13800000001 ");
        // An empty value and a null value are both dropped from the form body.
        task.addParams("nick", "");
        task.addParams("skipped", null);
        String body = task.getParamBody();
        // Both sides are sorted because the order of pairs in the body is not relied on, only
        // which pairs are there.
        assertEquals(Arrays.asList("act=login", "username=13800000001"), Arrays.asList(sorted(body.split("&"))));
    }

    @Test
    public void jsonBodyCarriesEveryParam() throws Exception {
        // Overriding getContentType with 1002 switches getBodyData to a JSON object instead of
        // form pairs.
        RequestTask task = new RequestTask() {
            @Override
            public int getContentType() {
                return 1002;
            }
        };
        task.addParams("act", "getadvert");
        task.addParams("nick", "");
        JSONObject json = new JSONObject(new String(task.getBodyData(), "UTF-8"));
        assertEquals("getadvert", json.getString("act"));
        // Unlike the form body, the JSON body keeps the empty "nick" as "".
        assertEquals("", json.getString("nick"));
    }

    /** Offline, the request stops with error 2001 before sending, holding the params ConnectionManager added. */
    @Test
    public void connectionManagerSignsEveryRequest() throws Exception {
        // Capacity one holds the single expected onError call; a second call would make add throw
        // IllegalStateException.
        final BlockingQueue<Object[]> errors = new ArrayBlockingQueue<Object[]>(1);
        ConnectionManager.getInstance().requestUserLogin("13800000001", "secret", false, new NetworkResultListener() {
            public boolean checkNetworkState() {
                // Reporting no network makes the task fail with ERROR_NO_NETWORK before anything
                // is sent.
                return false;
            }
            public void onShowProgress(RequestTask task) {
            }
            public void onProgress(RequestTask task, int percent) {
            }
            public void onCloseProgress(RequestTask task) {
            }
            public void onError(int code, RequestTask task) {
                errors.add(new Object[]{code, task});
            }
            public void onNetwork(Response response, RequestTask task) {
            }
        });
        // poll waits up to ten seconds because onError may come from another thread. If it returns
        // null, the next line fails with a NullPointerException.
        Object[] error = errors.poll(10, TimeUnit.SECONDS);
        assertEquals(NetworkAction.ERROR_NO_NETWORK, error[0]);
        RequestTask task = (RequestTask) error[1];
        assertEquals(5000, task.getCmdId());
        // A copy is taken so that removing "sign" below does not change the task's own params.
        HashMap<String, String> params = new HashMap<String, String>(task.getmParams());
        assertEquals("Android", params.get("from"));
        assertEquals("1.0", params.get("version"));
        // "sign" is removed before recomputing because it is derived from every other param and
        // cannot cover itself.
        String sign = params.remove("sign");
        assertEquals(MUtil.collecion(params), sign);
        // The signature must be exactly 32 lowercase hex characters.
        assertTrue(sign.matches("[0-9a-f]{32}"));
    }

    private static String[] sorted(String[] parts) {
        // Sorts the array in place and returns the same array, so the split result can be compared
        // as a list.
        Arrays.sort(parts);
        return parts;
    }
}
