// Stand-in for AWS API Gateway mobile connector: thrown when the API answers with an HTTP error status.
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.AmazonServiceException;

public class ApiClientException extends AmazonServiceException {
    public ApiClientException(String message, int statusCode) {
        super(message);
        setStatusCode(statusCode);
    }
}
