package de.braretix.mobile.api.common.model;

import org.springframework.http.HttpStatusCode;
import org.springframework.web.client.HttpStatusCodeException;

public class ApiGatewayException extends RuntimeException {

  private final HttpStatusCode _statusCode;

  /**
   * Copies the downstream status for the handler to return, also as the message the client sees,
   * and keeps the original, with the downstream body and URL, as the cause for logging only.
   */
  public ApiGatewayException(final HttpStatusCodeException cause) {
    super(cause.getStatusCode().toString(), cause);
    _statusCode = cause.getStatusCode();
  }

  public HttpStatusCode getStatusCode() {
    return _statusCode;
  }

}
