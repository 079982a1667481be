// Stand-in for AWS API Gateway mobile connector: the status and body of an HTTP response.
package com.amazonaws.mobileconnectors.apigateway;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ApiResponse {
    private final int statusCode;
    private final String statusText;
    private final byte[] content;

    ApiResponse(int statusCode, String statusText, byte[] content) {
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    public byte[] getRawContent() {
        return content;
    }
}
