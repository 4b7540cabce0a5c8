/*
 * Base for request classes built on one shared AsyncHttpClient. A subclass supplies the URL,
 * parameters or raw content and a parser, and request() sends the call and answers through a
 * SimpleRequestHandler. Each call is registered in RequestList under a hash of URL and parameters,
 * so starting an identical request cancels the earlier one, and the entry is removed when a reply
 * or failure arrives. With useLocalCache set, a cached OfflineDataField under the same hash is
 * parsed and delivered without a network call.
 */
package com.jaldarex.network;

import com.jaldarex.bean.OfflineDataField;
import com.jaldarex.common.App;
import com.jaldarex.net.ReqUrl;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public abstract class BaseClient extends AsyncHttpResponseHandler {

    public enum Method {
        GET,
        POST,
        POST_JSON,
        POST_FORM,
        POST_TEST
    }

    /**
     * Shared by every instance: at most 5 connections, a 30000 ms timeout and an Accept:
     * application/json header on each request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Handle of the latest network call, read by cancel; it stays null when the result comes from
     * the cache.
     */
    private RequestHandle handle;

    protected SimpleRequestHandler mRequestHandler;

    private boolean mUseLocalCache = false;

    protected boolean mSaveLocalCache = false;

    static {
        client.setMaxConnections(5);
        client.setTimeout(30000);
        client.addHeader("Accept", "application/json");
    }

    /**
     * Subclasses override this to choose the send path in request(); POST_TEST also switches the
     * host in getAbsoluteUrl.
     */
    protected Method getMethod() {
        return Method.POST;
    }

    /**
     * Filled by putParam and removeParam; whether it is sent depends on what the subclass's
     * getParams returns.
     */
    protected RequestParams params = new RequestParams();

    protected abstract String getUrl();

    protected abstract RequestParams getParams();

    protected abstract String getContent();

    /**
     * Removing first drops any earlier value under the key before the new one is stored.
     */
    public void putParam(String key, Object val) {
        params.remove(key);
        params.put(key, val);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    public void request(SimpleRequestHandler requestHandler, boolean useLocalCache) {
        mRequestHandler = requestHandler;
        // The same hash is recomputed in onSuccess and onFailure, so getUrl and getParams must
        // return the same values until the reply arrives, or the RequestList entry is not removed.
        String hash = getOfflineHash();
        BaseClient oldClient = (BaseClient) RequestList.getItem(hash);
        //如果相同的请求正在进行中，则取消之前的请求
        if (oldClient != null) {
            oldClient.cancel(true);
        }
        // Added before the cache check, so a cache hit leaves this entry in RequestList until an
        // identical request replaces it.
        RequestList.addItem(hash, this);

        mUseLocalCache = useLocalCache;
        // onStart runs before either the cached result or the network call.
        mRequestHandler.onStart();
        if (mUseLocalCache) {
            OfflineDataField dataField = OfflineDataField.getOffline(getOfflineHash());
            if (dataField != null) {
                // Cached text goes through the same subclass parser as live JSON.
                requestHandler.onSuccess(onSuccess(dataField.getData()));
                return;
            }
        }
        // GET and POST send getParams. POST_JSON sends getContent as a form-encoded string entity.
        // POST_FORM and POST_TEST send getParams with UTF-8 content encoding.
        Method method = getMethod();
        if (method == Method.GET) {
            get(getUrl(), getParams());
        } else if (method == Method.POST) {
            post(getUrl(), getParams());
        } else if (method == Method.POST_JSON) {
            post(getUrl(), getContent());
        } else if (method == Method.POST_FORM ||
                method == Method.POST_TEST) {
            RequestParams params = getParams();
            if (params != null) {
                params.setContentEncoding("utf-8");
                params.toString();
            }
            post(getUrl(), params);
        }
    }

    public void request(SimpleRequestHandler requestHandler) {
        request(requestHandler, false);
    }

    /**
     * Repeats the last request with the same handler without using the cache; it does nothing
     * before the first request.
     */
    public void requestagain() {
        if (mRequestHandler != null) {
            request(mRequestHandler, false);
        }
    }


    /**
     * For example, URL "Order/SearchOrderList" with params "a=1" hashes "Order/SearchOrderLista=1"
     * and returns that int as decimal text.
     */
    protected String getOfflineHash() {
        String hash = getUrl();
        RequestParams params = getParams();
        if (params != null) {
            hash += params.toString();
        }
        return hash.hashCode() + "";
    }

    public abstract Object onSuccess(String json);

    public abstract void onServerError(int statusCode, Header[] headers,
                                       byte[] responseBody, Throwable error);


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        RequestList.removeItem(getOfflineHash());
        // A null body is replaced by a fixed message, so both error callbacks get non-null bytes.
        if (responseBody == null) {
            responseBody = "数据错误".getBytes();
        }
        try {
            // The subclass hook runs before the handler, and an exception from either is only
            // printed.
            onServerError(statusCode, headers, responseBody, error);
            mRequestHandler.onServerError(statusCode, headers, responseBody, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        RequestList.removeItem(getOfflineHash());
        // Decoded with the platform default charset.
        String json = new String(responseBody);
        // Only text starting with [ or { is parsed; anything else, including an empty body,
        // reaches both onServerError calls with a null Throwable.
        if (json.startsWith("[") || json.startsWith("{")) {
            try {
                mRequestHandler.onSuccess(onSuccess(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                onServerError(statusCode, headers, "数据错误".getBytes(), null);
                mRequestHandler.onServerError(statusCode, headers, "数据错误".getBytes(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     */
    private void get(String url, RequestParams params) {
        handle = client.get(getAbsoluteUrl(url), params, this);
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     */
    private void post(String url, RequestParams params) {
        handle = client.post(getAbsoluteUrl(url), params, this);
    }

    /**
     * post请求
     *
     * @param url
     * @param content
     */
    private void post(String url, String content) {
        try {
            StringEntity entity = new StringEntity(content, "utf-8");
            // If building the entity fails, the error is printed and no request is sent, so
            // neither callback fires.
            handle = client.post(App.getInstance(), getAbsoluteUrl(url), entity, "application/x-www-form-urlencoded", this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel(boolean mayInterruptIfRunning) {
        // Cancels only a call that was sent and has not finished; request() uses this on a
        // superseded client.
        if (handle != null && !handle.isFinished()) {
            handle.cancel(mayInterruptIfRunning);
        }
    }

    private String getAbsoluteUrl(String relativeUrl) {
        String host = ReqUrl.ROOT_URL + relativeUrl;
        // POST_TEST requests go to TEST_SERVER instead of ROOT_URL, keeping the /api/ segment.
        if (Method.POST_TEST == getMethod()) {
            host = ReqUrl.TEST_SERVER + "/api/" + relativeUrl;
        }
        return host;
    }

    public void setSaveLocalCache(boolean saveLocalCache) {
        mSaveLocalCache = saveLocalCache;
    }
}
