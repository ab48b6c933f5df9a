/*
 * Starts the Spring Boot application, with component scanning and auto-configuration rooted at
 * this package.
 */
package de.braretix.mobile.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MobileApiApplication {

  public static void main(final String[] args) {
    SpringApplication.run(MobileApiApplication.class, args);
  }

}
