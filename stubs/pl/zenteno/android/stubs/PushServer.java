package pl.zenteno.android.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the push campaign server, which can't be had. It keeps campaigns (JSON) per
 * developer id: GET /campaign serves the one kept for the asking developer id, or 204 when it has
 * none; POST /clicks records the click records posted to it. Each request is kept, so a run or a
 * test can see what was asked.
 * Standalone: java pl.zenteno.android.stubs.PushServer [port] [developerId campaign.json]
 */
public class PushServer extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    public final List<String> clicks = new CopyOnWriteArrayList<>();
    public final Map<String, String> campaigns = new ConcurrentHashMap<>();

    public PushServer() {
        server.setDispatcher(this);
    }

    public PushServer start(int port) throws IOException {
        server.start(port);
        return this;
    }

    /** The address to set as the "smartpush.url" property. */
    public String url() {
        return server.url("/").toString();
    }

    public void close() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getRequestUrl().encodedPath();
        if (request.getMethod().equals("GET") && path.equals("/campaign")) {
            String developerId = request.getRequestUrl().queryParameter("developerId");
            String json = developerId == null ? null : campaigns.get(developerId);
            return json == null ? new MockResponse().setResponseCode(204)
                    : new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
        }
        if (request.getMethod().equals("POST") && path.equals("/clicks")) {
            clicks.add(request.getBody().readUtf8());
            return new MockResponse();
        }
        return new MockResponse().setResponseCode(404);
    }

    public static void main(String[] args) throws Exception {
        PushServer pushServer = new PushServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        if (args.length > 2) {
            pushServer.campaigns.put(args[1], new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8));
        }
        System.out.println("PushServer " + pushServer.url());
    }
}
