package de.braretix.mobile.api.common.model;

import org.springframework.http.HttpStatusCode;
import org.springframework.web.client.HttpStatusCodeException;

public class ApiGatewayException extends RuntimeException {

  private final HttpStatusCode _statusCode;

  /**
   * Copies the downstream status for the handler to return, and keeps the original as the cause
   * for logging.
   */
  public ApiGatewayException(final HttpStatusCodeException cause) {
    super(cause);
    _statusCode = cause.getStatusCode();
  }

  public HttpStatusCode getStatusCode() {
    return _statusCode;
  }

}
