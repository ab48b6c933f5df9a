package de.braretix.mobile.api.notifications.controller;

import de.braretix.mobile.api.notifications.model.NotificationsCount;
import de.braretix.mobile.api.notifications.service.NotificationsApiGatewayService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mobile/api/v1/notifications")
@Tag(name = "Notifications")
public class NotificationsController {

  private final NotificationsApiGatewayService _apiGatewayService;

  @Autowired
  public NotificationsController(final NotificationsApiGatewayService apiGatewayService) {
    _apiGatewayService = apiGatewayService;
  }

  @GetMapping(
      path = "/count",
      produces = "application/json"
  )
  @Operation(description = "Returns the number of open and archived notifications.")
  public ResponseEntity<NotificationsCount> getNotificationsCount() {
    // The downstream status and headers pass through to the client, all but the framing headers,
    // which belong to the downstream body and not to the one written here. Gateway error statuses
    // reach the client through ApiGatewayException and the advice instead.
    final ResponseEntity<NotificationsCount> response = _apiGatewayService.notificationsCount();
    return ResponseEntity.status(response.getStatusCode()).headers(headers -> {
      headers.putAll(response.getHeaders());
      headers.remove(HttpHeaders.CONTENT_LENGTH);
      headers.remove(HttpHeaders.TRANSFER_ENCODING);
    }).body(response.getBody());
  }

}
