// Stand-in for the outside common library that declares this exception; no registry serves it.
package com.freiheit.toro.common.shared.model;

public class PermissionDeniedException extends ServiceException {

  public PermissionDeniedException(final String message) {
    super(message);
  }

}
