package de.braretix.mobile.api.notifications.controller;

import de.braretix.mobile.api.notifications.model.NotificationsCount;
import de.braretix.mobile.api.notifications.service.NotificationsApiGatewayService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.beans.factory.annotation.Autowired;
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
    // The downstream ResponseEntity is returned as is, so its status and headers pass through to
    // the client. Gateway error statuses reach the client through ApiGatewayException and the
    // advice instead.
    return _apiGatewayService.notificationsCount();
  }

}
