/*
 * Covers two parts of the IM layer. The first test builds the expected wire form of an
 * AllSetRequestEntity by hand with DataOutputStream. That form is a 2-byte command and a 4-byte
 * body length, then each field as a 2-byte tag, a 4-byte length and the big-endian value. The
 * second test relays an HTTP request through TranspondManager, first with no adapter, where
 * transpond returns false. It then registers an adapter and, against a local echo server, waits on
 * a latch for the asynchronous callback.
 */
package com.brirevan.im;

import com.brirevan.im.core.common.request.entity.AllSetRequestEntity;
import com.brirevan.im.transpond.ITranspondCallback;
import com.brirevan.im.transpond.TranspondAdapterImpl;
import com.brirevan.im.transpond.TranspondManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImTest {

    @Test
    public void entitiesBecomeTheirTlvBytes() throws Exception {
        AllSetRequestEntity entity = new AllSetRequestEntity();
        entity.setRID(5);
        entity.setRegistId(9L);
        entity.setUrl("/a");
        byte[] bytes = entity.toByteArray();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(expected);
        out.writeShort(18);          // the command of AllSetRequestEntity
        // Each field costs 6 header bytes plus its value: 10 for an int, 14 for a long, and 6 plus
        // the UTF-8 length for a string, so "/a" takes 8 and the six fields total 70.
        out.writeInt(10 + 14 + 14 + 14 + 8 + 10); // RID, dialogId, imAccountId, registId, url, method
        out.writeShort(1);
        out.writeInt(4);
        out.writeInt(5);
        out.writeShort(10);
        out.writeInt(8);
        // dialogId and imAccountId were never set but are still written, as 8-byte zeros.
        out.writeLong(0);
        out.writeShort(11);
        out.writeInt(8);
        out.writeLong(0);
        out.writeShort(12);
        out.writeInt(8);
        out.writeLong(9);
        out.writeShort(13);
        out.writeInt(2);
        out.write("/a".getBytes(StandardCharsets.UTF_8));
        out.writeShort(14);
        out.writeInt(4);
        // method, also unset, goes out as the int 0.
        out.writeInt(0);
        assertArrayEquals(expected.toByteArray(), bytes);

        // The heartbeat (command 7) is the header alone.
        AllSetRequestEntity heartbeat = new AllSetRequestEntity() {
            @Override
            public int getCommand() {
                return 7;
            }
        };
        // Only the command 7 as a big-endian short and a zero int length remain, with none of the
        // fields that toByteArray writes for command 18.
        assertArrayEquals(new byte[]{0, 7, 0, 0, 0, 0}, heartbeat.toByteArray());
    }

    @Test
    public void transpondRelaysThroughTheBridgeOnceAnAdapterIsRegistered() throws Exception {
        // Single-element arrays let the anonymous callback store results that the test thread
        // reads once the latch opens.
        final int[] code = new int[1];
        final byte[][] body = new byte[1][];
        final CountDownLatch answered = new CountDownLatch(1);
        ITranspondCallback callback = new ITranspondCallback() {
            @Override
            public void onResult(int resultCode, byte[] headers, byte[] resultBody) {
                code[0] = resultCode;
                body[0] = resultBody;
                answered.countDown();
            }

            @Override
            public void onError(String message) {
                // An error also opens the latch so the test does not wait out the timeout; the
                // assertions on code then fail.
                answered.countDown();
            }
        };
        // With no adapter registered, transpond returns false.
        assertFalse(TranspondManager.transpond("http://127.0.0.1:1/", 0, null, null, callback));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The echo answers with the method, the X-Watch header and the request body joined by
        // spaces, so one string shows that all three reached the server.
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            int read;
            while ((read = exchange.getRequestBody().read()) != -1) {
                received.write(read);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Watch")
                    + " " + new String(received.toByteArray(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(201, answer.length);
            try (OutputStream response = exchange.getResponseBody()) {
                response.write(answer);
            }
        });
        server.start();
        try {
            TranspondManager.regist(new TranspondAdapterImpl(RuntimeEnvironment.getApplication()));
            // Method code 1 and the newline-terminated "Name: value" header block arrive as a POST
            // carrying X-Watch, as the echoed "POST w1 hello" shows.
            assertTrue(TranspondManager.transpond("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", 1,
                    "X-Watch: w1\n".getBytes(StandardCharsets.UTF_8), "hello".getBytes(StandardCharsets.UTF_8), callback));
            assertTrue(answered.await(10, TimeUnit.SECONDS));
            assertEquals(201, code[0]);
            assertEquals("POST w1 hello", new String(body[0], StandardCharsets.UTF_8));
        } finally {
            // Unregisters so the statically held adapter does not reach other tests.
            TranspondManager.regist(null);
            server.stop(0);
        }
    }
}
