/*
 * Sends a byte payload as an HTTP POST that expects a JSON reply, and returns the body of a 200
 * response as a string. sendPost builds a fresh client for each call, with 60-second timeouts, a
 * retry handler and a response interceptor. The interceptor swaps gzip-encoded entities for
 * GzipResponseEntity, so the body reads decompressed. Payloads of 2048 bytes or more are
 * gzip-compressed before sending. Non-200 statuses and I/O or runtime failures become
 * SdkException, and the client's connection manager is shut down however the call ends.
 */
package com.sydaria.device.android.network;

import com.sydaria.device.core.exception.SdkException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public final class PostClient {

    /**
     * Wraps a gzip-encoded response entity so that getContent yields decompressed bytes; the
     * response interceptor in sendPost installs it.
     */
    static final class GzipResponseEntity extends HttpEntityWrapper {
        public GzipResponseEntity(final HttpEntity entity) {
            super(entity);
        }

        public final InputStream getContent() throws IOException, IllegalStateException {
            return new GZIPInputStream(super.getContent());
        }

        public final long getContentLength() {
            // -1 marks the length as unknown, since the wrapped length is the compressed size, not
            // the number of bytes getContent will produce.
            return -1;
        }
    }

    /**
     * Returns the UTF-8 body of a 200 response, or null when that response has no entity. postData
     * must not be null, since its length is read before sending; headers may be null.
     */
    public static String sendPost(final String url, byte[] postData, List<Header> headers) throws SdkException {
        InputStream inputStream = null;
        String result = null;

        BasicHttpParams params = new BasicHttpParams();
        // Both the connect timeout and the socket read timeout are 60000 ms.
        HttpConnectionParams.setConnectionTimeout(params, 60000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);

        httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
            public final boolean retryRequest(final IOException exception, final int executionCount, final HttpContext context) {
                boolean retry = false;
                // executionCount counts attempts, so counts 1 and 2 may retry and 3 stops, giving
                // at most three attempts in all; SSL handshake failures are never retried.
                if (executionCount < 3) {
                    if (exception instanceof NoHttpResponseException) {
                        retry = true;
                    } else if (!(exception instanceof SSLHandshakeException)) {
                        retry = true;
                    }
                }
                return retry;
            }
        });

        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            public final void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
                final HttpEntity entity = response.getEntity();
                final Header contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null) {
                    HeaderElement[] codecs = contentEncoding.getElements();
                    for (int i = 0; i < codecs.length; i++) {
                        if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                            // Stops at the first gzip element, so the entity is wrapped only once
                            // and later reads get the decompressed stream.
                            response.setEntity(new GzipResponseEntity(response.getEntity()));
                            return;
                        }
                    }
                }
            }
        });

        final HttpPost httpPost = new HttpPost(url);

        if (headers != null) {
            for (Header h : headers) {
                // These are applied before the fixed headers below, so a caller header named
                // Content-Type, Accept-Encoding or Accept is replaced.
                httpPost.setHeader(h);
            }
        }

        // Turning off Expect: 100-continue sends the body along with the headers instead of
        // waiting for an interim reply first.
        httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Accept-Encoding", "gzip");
        httpPost.setHeader("Accept", "application/json");

        try {

            // Small payloads are sent as is, larger ones gzip-compressed
            final ByteArrayEntity entity;
            // The cut-off is 2048 bytes: a 2047-byte payload is sent raw, while a 2048-byte one is
            // compressed.
            if (postData.length < 2 * 1024) {
                entity = new ByteArrayEntity(postData);
            } else {
                ByteArrayOutputStream arr = new ByteArrayOutputStream();
                OutputStream zipper = new GZIPOutputStream(arr);
                zipper.write(postData);
                // Closing writes the gzip trailer, so it must come before toByteArray or the
                // compressed body would be incomplete.
                zipper.close();

                entity = new ByteArrayEntity(arr.toByteArray());
                // Sets Content-Encoding: gzip on the request so the server knows the body is
                // compressed.
                entity.setContentEncoding("gzip");
            }
            httpPost.setEntity(entity);
        } catch (final IOException e) {
            // If compression throws, the uncompressed payload is sent instead.
            httpPost.setEntity(new ByteArrayEntity(postData));
        }

        try {
            final HttpResponse response = httpClient.execute(httpPost);
            final HttpEntity entity = response.getEntity();
            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                if (entity != null) {
                    try {
                        inputStream = entity.getContent();
                    } finally {
                        if (inputStream != null) {
                            final Writer writer = new StringWriter();

                            final char[] buffer = new char[1024];
                            try {
                                // Decodes as UTF-8 whatever charset the response declares, copying
                                // 1024 chars at a time into the writer.
                                final Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                                int n;
                                while ((n = reader.read(buffer)) != -1) {
                                    writer.write(buffer, 0, n);
                                }
                            } finally {
                                inputStream.close();
                            }
                            result = writer.toString();
                        }
                    }
                }
            } else {
// always, consume the content
                if (entity != null) {
                    // Reading out the body lets the connection be released before the exception is
                    // thrown.
                    entity.consumeContent();
                }
                // Any status other than 200, other 2xx codes included, is reported as an error
                // that carries the status line.
                throw new SdkException(SdkException.ErrorType.GENERAL_ERROR, "sendPost error " + statusLine);
            }

        } catch (IOException ex) {
            throw new SdkException(SdkException.ErrorType.GENERAL_ERROR, "sendPost error execute Exception" + ex.getMessage(), ex);
        } catch (RuntimeException e) {
            // In case of an unexpected exception you may want to abort
            // the HTTP request in order to shut down the underlying
            // connection immediately.
            httpPost.abort();
            throw new SdkException(SdkException.ErrorType.GENERAL_ERROR, "sendPost error execute Exception" + e.getMessage(), e);
        } finally {
            // A new client is built for each call, so its connection manager is shut down here on
            // success and failure alike.
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }
}
