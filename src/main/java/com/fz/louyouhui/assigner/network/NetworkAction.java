/*
 * handle drives one request from start to end, and send does the HTTP work. multipart, text and
 * head build an upload body fully in memory, so its exact length is known before the connection
 * streams it. Every failure inside send, whether an exception or a status other than 200, reaches
 * the listener the same way: as ERROR_NETWORK, with no further detail.
 */
package com.fz.louyouhui.assigner.network;

import com.fz.louyouhui.assigner.parser.Response;
import com.fz.louyouhui.assigner.request.RequestTask;
import com.fz.louyouhui.assigner.request.UploadFormat;
import com.fz.louyouhui.records.frame.FileHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one RequestTask (on the caller's worker thread) and reports to its listener: show progress, upload
 * progress, close progress, then the parsed reply or an error (2001 no network, 2002 network error).
 */
public class NetworkAction {

    public static final int ERROR_NO_NETWORK = 2001;
    public static final int ERROR_NETWORK = 2002;
    private static final String BOUNDARY = "----louyouhui-upload-boundary";

    public void handle(RequestTask task) {
        NetworkResultListener listener = task.getResultListener();
        // Without a network the task fails at once; no progress is shown, so onCloseProgress is
        // not called either.
        if (!listener.checkNetworkState()) {
            listener.onError(ERROR_NO_NETWORK, task);
            return;
        }
        if (task.isShowProgress()) {
            listener.onShowProgress(task);
        }
        byte[] reply = null;
        try {
            reply = send(task, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not progress was shown, and always before the outcome callback, so a
        // listener can count on the progress display being closed when onError or onNetwork
        // arrives.
        listener.onCloseProgress(task);
        if (reply == null) {
            listener.onError(ERROR_NETWORK, task);
            return;
        }
        // The parser gets the raw reply bytes and the task, and whatever it returns goes straight
        // to onNetwork.
        Response response = task.getResponseParser().parseResponse(reply, task);
        listener.onNetwork(response, task);
    }

    private byte[] send(RequestTask task, NetworkResultListener listener) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] body;
            // Transport method 1 is the multipart upload; any other value sends the task's own
            // body, typed from its content type.
            if (task.getTransportMethod() == 1) {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                body = multipart(task);
            } else {
                // 1002 gives JSON, 1003 raw bytes, and anything else, including the default 1001,
                // a form body.
                String type = task.getContentType() == 1002 ? "application/json"
                        : task.getContentType() == 1003 ? "application/octet-stream"
                        : "application/x-www-form-urlencoded";
                conn.setRequestProperty("Content-Type", type + "; charset=UTF-8");
                body = task.getBodyData();
            }
            // Fixed-length mode needs the exact byte count before the stream opens, which is why
            // the whole body is built first.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                // Writes in about twenty chunks but none under 8192 bytes. A 1,000,000-byte body
                // goes in 50,000-byte chunks, while a 100,000-byte body uses 8192-byte chunks, 13
                // writes. An empty body skips the loop, so no progress is reported.
                int step = Math.max(body.length / 20, 8192);
                for (int off = 0; off < body.length; off += step) {
                    out.write(body, off, Math.min(step, body.length - off));
                    if (task.getTransportMethod() == 1) {
                        // Reports the percent after each chunk, capped at 100 on the last one; the
                        // long multiply keeps 100 × offset from overflowing int on large bodies.
                        // With 8192-byte chunks of a 100,000-byte body, the first report is 8.
                        listener.onProgress(task, (int) (100L * Math.min(off + step, body.length) / body.length));
                    }
                }
            } finally {
                out.close();
            }
            // Any status but 200 yields null, which handle reports as ERROR_NETWORK.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return FileHandler.getInstance().readBytes(conn.getInputStream());
        } finally {
            // Runs on every path, including exceptions thrown while writing or reading.
            conn.disconnect();
        }
    }

    /** The upload's own parts, then the task's params (from, version, sign) as text parts. */
    private byte[] multipart(RequestTask task) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (UploadFormat.Item item : task.getUploadObj().getItems()) {
            // Items without a value are left out of the body entirely.
            if (item.value == null) {
                continue;
            }
            if (item.isFile) {
                File file = new File(item.value);
                // The part's filename is only the file's last path segment; the file's bytes are
                // read whole into memory.
                head(out, "Content-Disposition: form-data; name=\"" + item.name + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream");
                out.write(FileHandler.getInstance().readBytes(new FileInputStream(file)));
                out.write("\r\n".getBytes("UTF-8"));
            } else {
                text(out, item.name, item.value);
            }
        }
        for (Map.Entry<String, String> param : task.getmParams().entrySet()) {
            text(out, param.getKey(), param.getValue());
        }
        // The closing delimiter adds two dashes after the boundary, which marks the end of the
        // last part.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static void text(ByteArrayOutputStream out, String name, String value) throws IOException {
        head(out, "Content-Disposition: form-data; name=\"" + name + "\"");
        out.write((value + "\r\n").getBytes("UTF-8"));
    }

    /**
     * Each part opens with the boundary line and its headers, then a blank line before the
     * content.
     */
    private static void head(ByteArrayOutputStream out, String disposition) throws IOException {
        out.write(("--" + BOUNDARY + "\r\n" + disposition + "\r\n\r\n").getBytes("UTF-8"));
    }
}
