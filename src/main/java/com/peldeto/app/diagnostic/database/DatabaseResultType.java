/*
 * Four constants tagging a database result by the test data requested.
 */
package com.peldeto.app.diagnostic.database;

public enum DatabaseResultType {
  GET_AUTOMATED_TEST_DATA,
  GET_MANUAL_TEST_DATA,
  GET_AUTOMATED_DATA_GROUPWISE,
  GET_ALL_TEST_DATA
}
