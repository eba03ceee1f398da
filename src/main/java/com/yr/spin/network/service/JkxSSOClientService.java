/*
 * Declares a service interface that defines no endpoints.
 */
package com.yr.spin.network.service;

public interface JkxSSOClientService {

}
