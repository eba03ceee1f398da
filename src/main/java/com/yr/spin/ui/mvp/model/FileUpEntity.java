/*
 * Describes one file by a long id, a name, a path and a size, with the size kept as text.
 */
package com.yr.spin.ui.mvp.model;

public class FileUpEntity {

  public long id;
  public String fileName;
  public String fileSize;
  public String filePath;
}
