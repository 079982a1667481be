// Stand-in for AWS API Gateway mobile connector: a raw request (method, path, query, headers, body) for execute().
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.http.HttpMethodName;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stub discards the apiName argument, which the SDK's ApiRequest keeps as the name of the API
 * it is sent to.
 */
public class ApiRequest {
    String path = "";
    HttpMethodName method = HttpMethodName.GET;
    final Map<String, String> parameters = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    byte[] body;

    public ApiRequest(String apiName) {
    }

    public ApiRequest withPath(String path) {
        this.path = path;
        return this;
    }

    public ApiRequest withHttpMethod(HttpMethodName method) {
        this.method = method;
        return this;
    }

    public ApiRequest withParameter(String name, String value) {
        parameters.put(name, value);
        return this;
    }

    public ApiRequest withHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public ApiRequest withBody(String body) {
        this.body = body.getBytes(StandardCharsets.UTF_8);
        return this;
    }
}
