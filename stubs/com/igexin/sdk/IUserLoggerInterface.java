/*
 * Stand-in for the Getui push SDK's logger interface (not served; the package of the real one was
 * not verified): receives the push service's debug log lines.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {

    void log(String message);
}
