/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.yr.spin.ui.mvp.model;

public class ISttelEntity {
}
