/*
 * Unchecked profile validation error; the advice test expects HTTP 400 for it.
 */
package de.braretix.mobile.api.people.model;

public class ProfileValidationException extends RuntimeException {

  public ProfileValidationException(final String message) {
    super(message);
  }

}
