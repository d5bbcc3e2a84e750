/*
 * Obtains and caches an OAuth client-credentials access token in a process-wide singleton.
 * setCredentials stores the id and secret and drops the cached token when either changes. getToken
 * returns the cached token, first calling requestToken when none is held or its expiry has passed.
 * requestToken builds a fresh HTTP client with LenientSslSocketFactory, posts to the token URL and
 * hands a 200 body to parseTokenResponse, which sets token and tokenExpiry. Within getToken and
 * setCredentials the credentials and token are read and written under the instance lock.
 */
package com.baidu.speechsynthesizer.utility.auth;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.security.KeyStore;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 获取token
 */
public class TokenFetcher {

    private String clientId;

    private String clientSecret;

    private String token;

    private Context context;

    /**
     * Deadline compared with System.nanoTime(); clearToken resets it to 0.
     */
    private long tokenExpiry;

    /**
     * Created lazily by getInstance; the synchronized method keeps two first callers from building
     * two instances.
     */
    private static TokenFetcher instance;

    public synchronized static TokenFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new TokenFetcher(context);
        }
        return instance;
    }

    private TokenFetcher(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // Activity or Service context.
        this.context = context.getApplicationContext();
    }

    public final synchronized void setCredentials(String clientId, String clientSecret) {
        // TextUtils.equals treats two nulls as equal, so setting the same credentials again, even
        // null ones, keeps the cached token.
        if (!TextUtils.equals(clientId, this.clientId)
                || !TextUtils.equals(clientSecret, this.clientSecret)) {
            // Credentials changed: clear the token.
            clearToken();
        }

        this.clientId = clientId;
        this.clientSecret = clientSecret;

    }

    public String getToken() {
        // Logs only whether the token and credentials are empty, not their values; this runs
        // before the lock is taken.
        SpeechLogger.logD(String.format("getToken token is %1$s,%2$s,%3$s",
                TextUtils.isEmpty(token) ? "empty" : "set",
                TextUtils.isEmpty(this.clientId),TextUtils.isEmpty(this.clientSecret)));
        synchronized (this) {
            String mClientId = this.clientId;
            String mClientSecret = this.clientSecret;
            if (TextUtils.isEmpty(mClientId) || TextUtils.isEmpty(mClientSecret)) {
                return null;
            }
            // The network request runs while the lock is held, so concurrent callers wait for it
            // instead of sending requests of their own. A failed request leaves token unchanged,
            // so the value held before is returned, which is null if none was ever stored.
            if (TextUtils.isEmpty(token) || System.nanoTime() >= tokenExpiry) {
                requestToken(mClientId, mClientSecret);
            }
            return this.token;
        }
    }

    /**
     * Not synchronized itself; setCredentials calls it while holding the lock.
     */
    public void clearToken() {
        this.token = null;
        this.tokenExpiry = 0;
    }

    private void requestToken(String clientId, String clientSecret) {
        HttpClient client = createHttpClient();
        String url = buildTokenUrl(clientId, clientSecret);
        HttpPost post = new HttpPost(url);
        try {
            HttpResponse response = client.execute(post);
            String result = EntityUtils.toString(response.getEntity());
            SpeechLogger.logV(String.format(Locale.getDefault(),
                    "token response code:%1$d",response.getStatusLine().getStatusCode()));
            // Only a 200 reply is parsed; any other status leaves the token and expiry as they
            // were.
            switch (response.getStatusLine().getStatusCode()) {
                case 200: {
                    parseTokenResponse(result);
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (ClientProtocolException e) {
            SpeechLogger.logD(e.toString());
        } catch (IOException e) {
            SpeechLogger.logD(e.toString());
        } finally {
            // Each request builds its own client, so shutting its connection manager down here
            // releases that client's connections whether or not the request succeeded.
            client.getConnectionManager().shutdown();
        }
    }

    private void parseTokenResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // The two fields are read independently: a reply without expires_in keeps the earlier
            // tokenExpiry, and one without access_token keeps the earlier token.
            if (json.has("access_token")) {
                token = json.getString("access_token");
                SpeechLogger.logD("token received");
            }
            if (json.has("expires_in")) {
                int expiresInSeconds = json.getInt("expires_in");
                // The server's lifetime is capped at one day: an expires_in of 2592000 becomes
                // 86400 seconds, or 86400 * 1000000000 = 86,400,000,000,000 nanoseconds added to
                // the current nanoTime.
                long MAX_EXPIRY_SECONDS = Long.valueOf(24*3600);
                long cappedSeconds = Math.min(expiresInSeconds,
                        MAX_EXPIRY_SECONDS);
                // Time in nanoseconds since boot
                long expiresInNanos = cappedSeconds * ((long) 1E9);
                tokenExpiry = System.nanoTime() + expiresInNanos;
                SpeechLogger.logD("expires "+expiresInSeconds);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; a field set before the failure keeps its new value.
            SpeechLogger.logD(e.toString());
        }
    }

    private String buildTokenUrl(String id, String secret) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("grant_type", "client_credentials"));
        params.add(new BasicNameValuePair("client_id", id));
        params.add(new BasicNameValuePair("client_secret", secret));
        // The query is UTF-8 form-encoded, so the credentials travel in the URL of the POST, which
        // carries no body.
        String query = URLEncodedUtils.format(params, "utf-8");
        // The setting tts.token.url points the request at another token server (a test's).
        return System.getProperty("tts.token.url", "https://openapi.baidu.com/oauth/2.0/token") + "?" + query;
    }

    private HttpClient createHttpClient() {
        HttpClient client = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with null creates an empty store; it only satisfies the parent constructor,
            // since the factory's own TLS context uses the platform trust managers.
            trustStore.load(null, null);

            SSLSocketFactory sf = new LenientSslSocketFactory(this, trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            ConnectManager cm = new ConnectManager(this.context);
            String host = cm.getProxy();
            String port = cm.getProxyPort();
            if (!TextUtils.isEmpty(host)) {
                SpeechLogger.logD("host: "+host+",port: "+port);
                // Integer.valueOf throws NumberFormatException for a missing or non-numeric port;
                // the catch below then falls back to a default client.
                HttpHost proxy = new HttpHost(host, Integer.valueOf(port));
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // Both the connect and the read timeout are 30 * 1000 = 30000 milliseconds.
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            HttpConnectionParams.setSoTimeout(params, 30 * 1000);

            // Registers schemes for both http and https
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            client = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            // Any setup failure yields a plain DefaultHttpClient without the proxy, timeouts or
            // socket factory configured above.
            client = new DefaultHttpClient();
        }
        return client;
    }


}
