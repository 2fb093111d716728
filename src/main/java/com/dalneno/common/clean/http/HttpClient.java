package com.dalneno.common.clean.http;

import a.aj;
import a.al;
import a.ap;
import a.ar;
import a.at;
import a.z;

import com.dalneno.common.clean.net.HttpExecutor;
import com.dalneno.common.clean.net.Request;
import com.dalneno.common.clean.net.RequestException;
import com.dalneno.common.clean.net.UrlBuilder;

import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClient implements HttpExecutor {
    private static aj client = new aj();

    /**
     * Derives a client from the shared one for each call. For URLs starting with "https:" it
     * builds a TLS context around DelegatingTrustManager and passes its socket factory to the
     * builder.
     */
    private static aj buildClient(String url) {
        al builder = client.x();
        if (url.startsWith("https:")) {
            SSLContext sslContext;
            try {
                DelegatingTrustManager tm = new DelegatingTrustManager();
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{tm}, null);
                builder.a(sslContext.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return builder.a();
    }

    private String executeRequest(Request request) throws RequestException, IOException {
        // Query parameters are merged into the URL here. See UrlBuilder.appendParams for its
        // encoding and empty-value rules.
        String url = UrlBuilder.appendParams(request.getUrl(), request.getParams());
        z header = z.a(request.getHeaders());
        ap httpRequest = new ar().a(url).a(header).a().b();
        aj client = buildClient(url);
        at response = client.a(httpRequest).a();
        if (!response.c()) {
            throw new RequestException(response.b(), response.d() + "");
        }
        return response.g().e();
    }

    /**
     * Every failure, including IOException and the RequestException thrown above, is wrapped in a
     * new RequestException. Callers therefore get an empty getMessage().
     */
    @Override
    public String execute(Request request) throws RequestException {
        try {
            return executeRequest(request);
        } catch (Exception e) {
            throw new RequestException(e);
        }
    }
}
