package com.peldeto.app.diagnostic.model;

import auth.DeviceIdentifiers;

/**
 * The session starts as a new DeviceIdentifiers, and the Status enum is held by no field.
 */
public final class ValidateIMEIData {
  public DeviceIdentifiers session = new DeviceIdentifiers();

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
