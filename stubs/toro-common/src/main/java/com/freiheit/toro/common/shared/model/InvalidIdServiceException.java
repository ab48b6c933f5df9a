// Stand-in for the outside common library that declares this exception; no registry serves it.
package com.freiheit.toro.common.shared.model;

public class InvalidIdServiceException extends ServiceException {

  public InvalidIdServiceException(final String message) {
    super(message);
  }

}
