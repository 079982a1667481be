// Stand-in for AWS API Gateway mobile connector: builds a java.lang.reflect.Proxy of an API interface whose
// @Operation methods are sent as HTTP requests (HttpURLConnection, JSON by Gson) to the endpoint.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;

public class ApiClientFactory {
    private static final Gson GSON = new Gson();
    private String endpoint;

    public ApiClientFactory endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> api) {
        String base = endpoint != null ? endpoint : api.getAnnotation(Service.class).endpoint();
        String root = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        // Requests go out unsigned and with no x-api-key header in this stub; the real factory
        // signs them when a credentials provider is set and adds the API key when one is set.
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    if (method.getName().equals("execute")) return execute(root, (ApiRequest) args[0]);
                    return invoke(root, method, args == null ? new Object[0] : args);
                });
    }

    private Object invoke(String root, Method method, Object[] args) throws Exception {
        Operation op = method.getAnnotation(Operation.class);
        String path = op.path();
        StringBuilder query = new StringBuilder();
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            Parameter p = null;
            for (Annotation a : annotations[i]) if (a instanceof Parameter) p = (Parameter) a;
            if (p == null) body = args[i];
            else if (p.location().equals("path")) path = path.replace("{" + p.name() + "}", encode(String.valueOf(args[i])));
            else if (args[i] != null) query.append(query.length() == 0 ? '?' : '&')
                    .append(encode(p.name())).append('=').append(encode(String.valueOf(args[i])));
        }
        boolean isResult = method.getReturnType() == Result.class;
        Type type = method.getGenericReturnType();
        if (isResult) type = ((ParameterizedType) type).getActualTypeArguments()[0];
        Object value;
        try {
            ApiResponse response = send(op.method(), root + path + query, null,
                    body == null ? null : GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            if (response.getStatusCode() >= 400)
                throw new ApiClientException("HTTP " + response.getStatusCode() + " " + response.getStatusText() + ": "
                        + new String(response.getRawContent(), StandardCharsets.UTF_8), response.getStatusCode());
            value = method.getReturnType() == void.class ? null
                    : GSON.fromJson(new String(response.getRawContent(), StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            if (!isResult) throw e;
            value = ResultKt.createFailure(e);
        }
        return isResult ? Result.class.getMethod("box-impl", Object.class).invoke(null, value) : value;
    }

    private ApiResponse execute(String root, ApiRequest request) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : request.parameters.entrySet())
            query.append(query.length() == 0 ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        return send(request.method.name(), root + request.path + query, request.headers, request.body);
    }

    private ApiResponse send(String method, String url, Map<String, String> headers, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) try (InputStream is = in) {
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) content.write(buf, 0, n);
            }
            return new ApiResponse(status, c.getResponseMessage(), content.toByteArray());
        } catch (IOException e) {
            throw new AmazonClientException("Unable to execute HTTP request: " + e.getMessage(), e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
