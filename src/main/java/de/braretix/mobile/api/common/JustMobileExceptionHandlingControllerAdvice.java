/*
 * Turns exceptions thrown by controllers under de.braretix.mobile.api into HTTP responses whose
 * body is a JustMobileError. Each handler logs the exception, picks a status and, except for the
 * catch-all, passes both to createJustMobileError, which puts the exception's class name and
 * message into the body. Spring picks the handler whose declared type is closest to the thrown
 * exception, so the Throwable handler only runs when no narrower handler matches.
 */
package de.braretix.mobile.api.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.freiheit.toro.common.shared.model.InvalidIdServiceException;
import com.freiheit.toro.common.shared.model.NotLoggedInException;
import com.freiheit.toro.common.shared.model.PermissionDeniedException;
import com.freiheit.toro.common.shared.model.ServiceException;
import com.freiheit.toro.common.shared.model.ValidationException;

import de.braretix.mobile.api.common.model.ApiGatewayException;
import de.braretix.mobile.api.common.model.JustMobileError;
import de.braretix.mobile.api.people.model.ProfileValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

@ControllerAdvice(basePackages = "de.braretix.mobile.api")
public class JustMobileExceptionHandlingControllerAdvice {

  private static final Logger LOG = LoggerFactory.getLogger(JustMobileExceptionHandlingControllerAdvice.class);
  /**
   * Handed to every JustMobileError the handlers build.
   */
  private final ObjectMapper _objectMapper;

  @Autowired
  public JustMobileExceptionHandlingControllerAdvice(final ObjectMapper objectMapper) {
    _objectMapper = objectMapper;
  }

  /**
   * BadCredentialsException is also an AuthenticationException, but because it is listed here it
   * gets 403, not the 401 from handleUnauthorized.
   */
  @ExceptionHandler({PermissionDeniedException.class, NotLoggedInException.class, BadCredentialsException.class})
  public ResponseEntity<JustMobileError> handleForbidden(final Throwable t) {
    LOG.error("Permission denied", t);
    return createJustMobileError(t, HttpStatus.FORBIDDEN);
  }

  /**
   * Any AuthenticationException not listed above, such as a missing credentials case, ends here
   * with 401.
   */
  @ExceptionHandler(AuthenticationException.class)
  public ResponseEntity<JustMobileError> handleUnauthorized(final AuthenticationException t) {
    LOG.error("Authentication denied", t);
    return createJustMobileError(t, HttpStatus.UNAUTHORIZED);
  }

  @ExceptionHandler(HttpMessageNotReadableException.class)
  public ResponseEntity<JustMobileError> handleHttpMessageNotReadable(final Throwable t) {
    LOG.error("Invalid HTTP message", t);
    return createJustMobileError(t, HttpStatus.BAD_REQUEST);
  }

  /**
   * An IllegalStateException from anywhere in the call lands here with 400 instead of the 500
   * catch-all, and its message reaches the client.
   */
  @ExceptionHandler({ServiceException.class, IllegalStateException.class, ValidationException.class})
  public ResponseEntity<JustMobileError> handleServiceExceptions(final Throwable t) {
    LOG.error("Exception in service call", t);
    return createJustMobileError(t, HttpStatus.BAD_REQUEST);
  }

  @ExceptionHandler(ProfileValidationException.class)
  public ResponseEntity<JustMobileError> handleProfileValidationError(final Throwable t) {
    LOG.error("Profile validation error", t);
    return createJustMobileError(t, HttpStatus.BAD_REQUEST);
  }

  @ExceptionHandler(InvalidIdServiceException.class)
  public ResponseEntity<JustMobileError> handleNotFound(final InvalidIdServiceException t) {
    LOG.error("Resource not found", t);
    return createJustMobileError(t, HttpStatus.NOT_FOUND);
  }

  @ExceptionHandler(ApiGatewayException.class)
  public ResponseEntity<JustMobileError> handleApiGatewayHttpError(final ApiGatewayException t) {
    // The downstream status is reused, so a downstream 404 becomes a 404 here, with a body of
    // "ApiGatewayException: " followed by the status text the exception was built with.
    final HttpStatusCode statusCode = t.getStatusCode();
    LOG.error("HTTP error {} in API gateway call", statusCode, t);
    return createJustMobileError(t, statusCode);
  }

  /**
   * The message of an unexpected error may hold internal details such as addresses, so it is only
   * logged and the client gets the plain status text.
   */
  @ExceptionHandler(Throwable.class)
  public ResponseEntity<JustMobileError> handleInternalServerError(final Throwable t) {
    LOG.error("Some unexpected error happened: ", t);
    // getReasonPhrase gives "Internal Server Error", which is the whole message the client gets.
    final HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
    return new ResponseEntity<>(new JustMobileError(_objectMapper, status.getReasonPhrase()), status);
  }

  /**
   * Builds the message as simple class name, colon, message: IllegalStateException("closed") gives
   * "IllegalStateException: closed", and a null message ends as ": null" through string
   * concatenation.
   */
  private ResponseEntity<JustMobileError> createJustMobileError(final Throwable t, final HttpStatusCode status) {
    final JustMobileError error =
        new JustMobileError(_objectMapper, t.getClass().getSimpleName() + ": " + t.getMessage());
    return new ResponseEntity<>(error, status);
  }

}
