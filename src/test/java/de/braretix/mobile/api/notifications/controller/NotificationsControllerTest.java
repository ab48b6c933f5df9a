/*
 * Runs the full application context and calls the notification count endpoint through MockMvc,
 * while the downstream notification API is replaced by a MockRestServiceServer bound to the
 * RestTemplate behind the gateway RestOperations bean. Each test sets what the downstream call
 * must look like and return, then checks the status and body the client gets, including how
 * downstream errors and malformed bodies are mapped. One test reads the generated API docs
 * instead.
 */
package de.braretix.mobile.api.notifications.controller;

import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.json.JsonCompareMode;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class NotificationsControllerTest {

  @Autowired
  private MockMvc _mockMvc;

  @Autowired
  @Qualifier("mobileApiGatewayRestOperations")
  private RestOperations _restOperations;

  /**
   * Resolved from configuration, so the expected downstream URL follows the configured base.
   */
  @Value("${just-notification.api.url}/notification/count")
  private String _countUrl;

  private MockRestServiceServer _notificationApi;

  @BeforeEach
  void bindNotificationApi() {
    // Binding replaces the template's request factory before each test, so expectations never
    // carry over; the cast fails if the qualified bean is not a RestTemplate.
    _notificationApi = MockRestServiceServer.bindTo((RestTemplate) _restOperations).build();
  }

  private ResultActions getCount() throws Exception {
    return _mockMvc.perform(get("/mobile/api/v1/notifications/count")
        .header("Authorization", "Bearer abc")
        .header("just-token", "token-1"));
  }

  @Test
  void countForwardsHeadersAndReturnsDownstreamCounts() throws Exception {
    // The stubbed answer declares Content-Length 26, which is true for its spaced body, while the
    // compact body sent to the client is 23 bytes, so passing that header through would be wrong;
    // the test asserts that it is dropped.
    _notificationApi.expect(requestTo(_countUrl))
        .andExpect(header("Authorization", "Bearer abc"))
        .andExpect(header("just-token", "token-1"))
        .andRespond(withSuccess("{\"open\": 3, \"archived\": 5}", MediaType.APPLICATION_JSON)
            .header(HttpHeaders.CONTENT_LENGTH, "26"));

    getCount().andExpect(status().isOk())
        .andExpect(header().doesNotExist(HttpHeaders.CONTENT_LENGTH))
        .andExpect(content().json("{\"open\":3,\"archived\":5}", JsonCompareMode.STRICT));
    // Fails if the expected downstream request was never made.
    _notificationApi.verify();
  }

  @Test
  void downstreamHttpErrorKeepsItsStatus() throws Exception {
    // The downstream body text must not leak: only the status survives, wrapped in an
    // ApiGatewayException message.
    _notificationApi.expect(requestTo(_countUrl))
        .andRespond(withStatus(HttpStatus.NOT_FOUND).body("internal detail"));

    getCount().andExpect(status().isNotFound())
        .andExpect(jsonPath("$.message").value("ApiGatewayException: 404 NOT_FOUND"));
  }

  @Test
  void downstreamBodyWithoutArchivedGives500() throws Exception {
    // A body lacking the archived field is treated as an internal failure and answered with the
    // generic message, with no detail.
    _notificationApi.expect(requestTo(_countUrl))
        .andRespond(withSuccess("{\"open\":3}", MediaType.APPLICATION_JSON));

    getCount().andExpect(status().isInternalServerError())
        .andExpect(jsonPath("$.message").value("Internal Server Error"));
  }

  @Test
  void apiDocsDescribeTheCountOperation() throws Exception {
    // The OpenAPI document must list the count operation under the Notifications tag with this
    // description.
    _mockMvc.perform(get("/v3/api-docs"))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.paths['/mobile/api/v1/notifications/count'].get.tags[0]").value("Notifications"))
        .andExpect(jsonPath("$.paths['/mobile/api/v1/notifications/count'].get.description")
            .value("Returns the number of open and archived notifications."));
  }

}
