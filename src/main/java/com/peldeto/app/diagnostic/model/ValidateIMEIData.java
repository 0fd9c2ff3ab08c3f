package com.peldeto.app.diagnostic.model;

import auth.AuthResponse;

/**
 * The session starts as a new AuthResponse, and the Status enum is held by no field.
 */
public final class ValidateIMEIData {
  public AuthResponse session = new AuthResponse();

  public enum Status {
    SUCCESS("Success"),
    FAILURE("Failure");

    private final String mTitle;

    Status(String title) {
      mTitle = title;
    }

    public String getTitle() {
      return mTitle;
    }
  }
}
