/*
 * Checks that two WebService.transferService calls in flight together each deliver their own reply
 * to their own Handler. A local HttpServer answers a SOAP body naming method A or B with a
 * response whose result text is that method's name. A's reply is held until B's has been sent, so
 * the replies arrive in the opposite order to the calls. The webservice.url system property points
 * the client at the server and is restored afterwards.
 */
package com.example.webservice;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.daldenia.test.AppTestSupport;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    /** A server that answers each call with its method name, holding A's reply until B's is sent. */
    @Test
    public void twoCallsAtOnceEachGetTheirOwnReply() throws Exception {
        CountDownLatch aArrived = new CountDownLatch(1);
        CountDownLatch bAnswered = new CountDownLatch(1);
        // Port 0 lets the system choose a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pooled executor is needed: on a single thread, A's handler waiting for B would keep B
        // from being served until the wait timed out.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            // A body containing an element that starts with <A is treated as A; any other body
            // counts as B.
            String method = new String(ex.getRequestBody().readAllBytes(), "UTF-8").contains("<A ") ? "A" : "B";
            try {
                if (method.equals("A")) {
                    aArrived.countDown();
                    // The wait is bounded at ten seconds, so a client that never sends B ends the
                    // test instead of hanging it.
                    bAnswered.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                    + method + "Response><" + method + "Result>" + method + "</" + method + "Result></"
                    + method + "Response></soap:Body></soap:Envelope>").getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
            if (method.equals("B")) {
                bAnswered.countDown();
            }
        });
        server.start();
        String before = System.getProperty("webservice.url");
        System.setProperty("webservice.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            Map<String, Object> got = new ConcurrentHashMap<>();
            WebService.transferService("A", null, reply("A", got));
            // B is sent only once A has reached the server, which makes the two calls overlap.
            aArrived.await(10, TimeUnit.SECONDS);
            WebService.transferService("B", null, reply("B", got));
            AppTestSupport.waitFor(() -> got.size() == 2);
            // Each caller must hold its own method's name; swapped replies would pair A with B.
            assertEquals(Map.of("A", "A", "B", "B"), got);
        } finally {
            // Stops the server, then restores the earlier property value, or clears it if none was
            // set.
            server.stop(0);
            if (before == null) {
                System.clearProperty("webservice.url");
            } else {
                System.setProperty("webservice.url", before);
            }
        }
    }

    private static Handler reply(String caller, Map<String, Object> got) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A null obj is stored as the text null because ConcurrentHashMap rejects null
                // values.
                got.put(caller, msg.obj == null ? "null" : msg.obj);
            }
        };
    }
}
