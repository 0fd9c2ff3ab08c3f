/*
 * Holds a login attempt's outcome, starting as FAILURE with an empty message and a fresh session,
 * while deviceId and loginTime stay null until assigned.
 */
package com.peldeto.app.diagnostic.model;

import auth.DeviceIdentifiers;

public final class LoginData {
  public DeviceIdentifiers session = new DeviceIdentifiers();
  public String message = "";
  public Status status = Status.FAILURE;
  public String deviceId;
  public String loginTime;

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
