// Stand-in for the outside common library that declares this exception; no registry serves it.
package com.freiheit.toro.common.shared.model;

public class ValidationException extends ServiceException {

  public ValidationException(final String message) {
    super(message);
  }

}
