/*
 * Checks the exception advice the way Spring MVC would use it: the advice is built directly around
 * a plain ObjectMapper, the resolver picks the handler method for each exception type, and that
 * method is invoked reflectively. The test then asserts the HTTP status for each exception, and
 * the exact JSON body for one case.
 */
package de.braretix.mobile.api.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.freiheit.toro.common.shared.model.InvalidIdServiceException;
import com.freiheit.toro.common.shared.model.NotLoggedInException;
import com.freiheit.toro.common.shared.model.PermissionDeniedException;
import com.freiheit.toro.common.shared.model.ServiceException;
import com.freiheit.toro.common.shared.model.ValidationException;

import de.braretix.mobile.api.common.model.JustMobileError;
import de.braretix.mobile.api.people.model.ProfileValidationException;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.mock.http.MockHttpInputMessage;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.web.method.annotation.ExceptionHandlerMethodResolver;

class JustMobileExceptionHandlingControllerAdviceTest {

  private final ObjectMapper _objectMapper = new ObjectMapper();
  private final JustMobileExceptionHandlingControllerAdvice _advice =
      new JustMobileExceptionHandlingControllerAdvice(_objectMapper);
  private final ExceptionHandlerMethodResolver _resolver =
      new ExceptionHandlerMethodResolver(JustMobileExceptionHandlingControllerAdvice.class);

  @SuppressWarnings("unchecked")
  private ResponseEntity<JustMobileError> handle(final Throwable t) throws Exception {
    final Method method = _resolver.resolveMethodByThrowable(t);
    // Passes the throwable as the only argument, so every handler reached here must take exactly
    // one parameter.
    return (ResponseEntity<JustMobileError>) method.invoke(_advice, t);
  }

  @Test
  void mapsEachExceptionToItsStatus() throws Exception {
    // InvalidIdServiceException extends ServiceException yet expects 404, not ServiceException's
    // 400, so this also proves the most specific handler wins. The map's iteration order is
    // unspecified, which is harmless because each entry is checked on its own.
    final Map<Throwable, Integer> expected = Map.ofEntries(
        Map.entry(new PermissionDeniedException("x"), 403),
        Map.entry(new NotLoggedInException("x"), 403),
        Map.entry(new BadCredentialsException("x"), 403),
        Map.entry(new InsufficientAuthenticationException("x"), 401),
        Map.entry(new HttpMessageNotReadableException("x", new MockHttpInputMessage(new byte[0])), 400),
        Map.entry(new ServiceException("x"), 400),
        Map.entry(new ValidationException("x"), 400),
        Map.entry(new IllegalStateException("x"), 400),
        Map.entry(new ProfileValidationException("x"), 400),
        Map.entry(new InvalidIdServiceException("x"), 404),
        Map.entry(new UnsupportedOperationException("x"), 500));
    for (final Map.Entry<Throwable, Integer> entry : expected.entrySet()) {
      assertEquals(entry.getValue(), handle(entry.getKey()).getStatusCode().value(),
          entry.getKey().getClass().getSimpleName());
    }

    final ResponseEntity<JustMobileError> response = handle(new ValidationException("name too long"));
    // The message is prefixed with the exception's simple class name and a colon, and the body is
    // the bare object because of @JsonValue.
    assertEquals("{\"message\":\"ValidationException: name too long\"}",
        _objectMapper.writeValueAsString(response.getBody()));
  }

}
