/*
 * Stand-in for android.net.http.AndroidHttpClient, the platform class that SDK 35 no longer has:
 * a small replacement on Apache httpclient 4.5.14 with the members this app calls
 * (newInstance(userAgent), execute, close). Like the platform class it follows no redirects and
 * gives up after 60 seconds without an answer.
 */
package android.net.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;

public final class AndroidHttpClient {

    private static final int TIMEOUT = 60 * 1000;

    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
                .setRedirectsEnabled(false).build();
        return new AndroidHttpClient(HttpClients.custom().setUserAgent(userAgent).setDefaultRequestConfig(config).build());
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // Nothing is left to release.
        }
    }
}
