/*
 * Robolectric tests that send real requests through ConnectionManager. The @Before check fails
 * each test at once if the server is not reachable. A Recorder listener logs its callbacks in
 * order, and a latch lets the test thread continue once onError or onNetwork arrives. The cases
 * cover a parsed ads list, an upload whose bytes are read back from the image host, and an
 * unreachable host ending in error 2002.
 */
package com.fz.louyouhui.assigner.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fz.louyouhui.StandInServer;
import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.network.ConnectionManager;
import com.fz.louyouhui.response.AdsListResponse;
import com.fz.louyouhui.response.PublishMsgResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests travel through NetworkAction to the stand-in server and their replies reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class NetworkActionTest {

    /** Records the callbacks in their order. */
    private static class Recorder implements NetworkResultListener {
        /**
         * The list is synchronized because the callbacks may run on a thread other than the one
         * asserting on it.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Count 1: whichever of onError or onNetwork comes first releases await(). Later calls
         * change nothing.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile Response response;
        /**
         * Keeps the highest percent reported, so the check for 100 holds whatever order the
         * progress reports arrive in.
         */
        int maxPercent;

        /**
         * Always reports a network, so every request is actually attempted.
         */
        public boolean checkNetworkState() {
            return true;
        }

        public void onShowProgress(RequestTask task) {
            calls.add("show");
        }

        public void onProgress(RequestTask task, int percent) {
            maxPercent = Math.max(maxPercent, percent);
        }

        public void onCloseProgress(RequestTask task) {
            calls.add("close");
        }

        public void onError(int code, RequestTask task) {
            calls.add("error " + code);
            done.countDown();
        }

        public void onNetwork(Response response, RequestTask task) {
            this.response = response;
            calls.add("reply " + task.getCmdId());
            done.countDown();
        }

        Recorder await() throws InterruptedException {
            // Fails with this message if neither final callback arrives within 20 seconds.
            assertTrue("no answer from the network", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void serverRuns() {
        StandInServer.requireRunning();
    }

    @Test
    public void requestReachesTheServerAndItsParsedReplyTheListener() throws Exception {
        Recorder recorder = new Recorder();
        ConnectionManager.getInstance().requestAdsList(1, true, recorder);
        recorder.await();
        // Compared exactly: progress must close before the reply is delivered, and any extra
        // callback fails the test.
        assertEquals(List.of("show", "close", "reply 1000"), recorder.calls);
        AdsListResponse resp = (AdsListResponse) recorder.response;
        assertEquals(0, resp.flag);
        assertTrue(resp.adsArr.size() > 0);
        for (int i = 0; i < resp.adsArr.size(); i++) {
            assertEquals("1", resp.adsArr.get(i).getAdsType());
        }
    }

    @Test
    public void uploadSendsItsFileAndTheServerKeepsIt() throws Exception {
        File picture = File.createTempFile("street-snap", ".jpg");
        // Each byte is i*31 cut to 8 bits: i=1 gives 31, and i=9 gives 279-256=23. A truncated or
        // reordered upload therefore no longer matches.
        byte[] bytes = new byte[50000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        Files.write(picture.toPath(), bytes);
        Recorder recorder = new Recorder();
        ConnectionManager.getInstance().requestPublishMsg("1", "1", "seed-session-1", "楼下新开的咖啡店", "味道不错",
                "112.947", "28.209", "10", "湘江中心大厦", new ArrayList<String>(List.of(picture.getPath())), true, recorder);
        recorder.await();
        PublishMsgResponse resp = (PublishMsgResponse) recorder.response;
        assertEquals(0, resp.flag);
        // Shows the upload reported its completion and not only partial progress.
        assertEquals(100, recorder.maxPercent);
        assertEquals("味道不错", resp.msgEl.getMsgContent());
        String url = resp.msgEl.getInformationimg().get(0).getImageUrl();
        // The reply holds a path relative to the image host, so the file the server kept is
        // fetched and compared byte for byte.
        assertArrayEquals(bytes, read("http://img.example/" + url));
    }

    @Test
    public void unreachableServerGivesTheNetworkError() throws Exception {
        RequestTask task = new RequestTask();
        // The test expects this host and port to be unreachable, so the request has to end in
        // onError.
        task.setUrl("http://api.host.example:9/App/Api/v1/app.php");
        task.addParams("act", "getadvert");
        Recorder recorder = new Recorder();
        ConnectionManager.getInstance().sendRequest(task, 1000, true, recorder);
        recorder.await();
        // Even on failure, the progress is shown and closed before the error code arrives.
        assertEquals(List.of("show", "close", "error 2002"), recorder.calls);
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
