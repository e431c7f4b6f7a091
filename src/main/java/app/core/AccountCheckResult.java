/*
 * Names the five outcomes an account check can report, from OK to EXCEPTION.
 */
package app.core;

public enum AccountCheckResult {
  OK,
  GET_ACCOUNTS_PERMISSION_NOT_AVAILABLE,
  GET_ACCOUNT_MANAGER_FAILED,
  NO_ACCOUNT_IN_DEVICE,
  EXCEPTION
}
