/*
 * Wraps a list of file strings in one field, which is null until assigned.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class SysFilesEntity {

    public List<String> sysFiles;
}
