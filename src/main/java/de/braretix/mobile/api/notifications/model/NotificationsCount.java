/*
 * Holds the open and archived counts read from the downstream JSON. Both properties are required,
 * so deserialization fails when either is missing rather than defaulting to zero.
 */
package de.braretix.mobile.api.notifications.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationsCount {

  private final int _open;
  private final int _archived;

  public NotificationsCount(
      @JsonProperty(value = "open", required = true) final int open,
      @JsonProperty(value = "archived", required = true) final int archived
  ) {
    _open = open;
    _archived = archived;
  }

  public int getOpen() {
    return _open;
  }

  public int getArchived() {
    return _archived;
  }

}
