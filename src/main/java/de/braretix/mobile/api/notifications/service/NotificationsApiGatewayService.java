/*
 * Fetches notification counts from the downstream notification API through the gateway
 * RestOperations, which carries the forwarded auth headers. HTTP status errors from the call are
 * rethrown as ApiGatewayException, so the advice answers with the downstream status.
 */
package de.braretix.mobile.api.notifications.service;

import de.braretix.mobile.api.common.model.ApiGatewayException;
import de.braretix.mobile.api.notifications.model.NotificationsCount;

import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestOperations;

@Service
public class NotificationsApiGatewayService {

  private final String _notificationApiUrl;
  private final RestOperations _restOperations;

  @Autowired
  public NotificationsApiGatewayService(
      @Value("${just-notification.api.url}") final String notificationApiUrl,
      @Qualifier("mobileApiGatewayRestOperations") final RestOperations restOperations
  ) {
    _notificationApiUrl = notificationApiUrl;
    _restOperations = restOperations;
  }

  public ResponseEntity<NotificationsCount> notificationsCount() {
    // The path is appended to the configured base as is, so a base ending in "/" yields a double
    // slash before "notification".
    final String url = String.format("%s/notification/count", _notificationApiUrl);
    return sendGet(url, NotificationsCount.class);
  }

  private <T> ResponseEntity<T> sendGet(final String url, final Class<T> type) {
    return wrapHttpErrors(() -> _restOperations.getForEntity(url, type));
  }

  private static <R> R wrapHttpErrors(final Supplier<R> apiCall) {
    try {
      return apiCall.get();
    } catch (final HttpStatusCodeException e) {
      throw new ApiGatewayException(e);
    }
  }

}
