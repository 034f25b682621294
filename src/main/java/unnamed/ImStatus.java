/*
 * Login state of the IM session: not logged in, or logged in.
 */
package unnamed;

public enum ImStatus {
    IM_STATUS_NON_LOGIN,
    IM_STATUS_LOGIN_ED
}
