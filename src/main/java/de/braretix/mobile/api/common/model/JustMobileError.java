/*
 * Holds an error message as a one-field JSON object, built once when the error is constructed.
 */
package de.braretix.mobile.api.common.model;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The JSON body of every error response: {"message": "<text>"}.
 */
public class JustMobileError {

  private final ObjectNode _body;

  public JustMobileError(final ObjectMapper objectMapper, final String message) {
    _body = objectMapper.createObjectNode().put("message", message);
  }

  @JsonValue
  public ObjectNode getBody() {
    return _body;
  }

}
