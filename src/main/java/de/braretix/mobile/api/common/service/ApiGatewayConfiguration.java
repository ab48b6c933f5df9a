/*
 * Builds the RestOperations used for downstream gateway calls, with an interceptor that copies the
 * Authorization and just-token headers of the incoming request onto each outgoing one. The
 * interceptor is request-scoped behind a class proxy, so the singleton RestTemplate can hold it
 * while each call resolves to the interceptor of the request being served. Calls made outside a
 * web request cannot resolve it.
 */
package de.braretix.mobile.api.common.service;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

@Configuration("mobileApiGatewayConfiguration")
public class ApiGatewayConfiguration {

  @Bean(name = "mobileApiGatewayAuthInterceptor")
  @Scope(value = "request", proxyMode = ScopedProxyMode.TARGET_CLASS)
  public ClientHttpRequestInterceptor authInterceptor(final HttpServletRequest request) {
    return (apiGatewayRequest, body, execution) -> {
      copyHeader(request, apiGatewayRequest, "Authorization");
      copyHeader(request, apiGatewayRequest, "just-token");

      return execution.execute(apiGatewayRequest, body);
    };
  }

  private void copyHeader(final HttpServletRequest fromRequest, final HttpRequest toRequest, final String header) {
    // getHeader returns only the first value of a repeated incoming header, and add appends it to
    // any values the outgoing request already has.
    toRequest.getHeaders().add(header, fromRequest.getHeader(header));
  }

  @Bean(name = "mobileApiGatewayRestOperations")
  public RestOperations apiRestOperations(@Qualifier("mobileApiGatewayAuthInterceptor") final ClientHttpRequestInterceptor authInterceptor) {
    final RestTemplate restTemplate = new RestTemplate();
    // Every call through this bean passes the interceptor.
    restTemplate.getInterceptors().add(authInterceptor);
    return restTemplate;
  }

}
