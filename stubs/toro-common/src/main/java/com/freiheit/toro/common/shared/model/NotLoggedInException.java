// Stand-in for the outside common library that declares this exception; no registry serves it.
package com.freiheit.toro.common.shared.model;

public class NotLoggedInException extends ServiceException {

  public NotLoggedInException(final String message) {
    super(message);
  }

}
