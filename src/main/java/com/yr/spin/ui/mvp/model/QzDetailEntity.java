/*
 * Pairs one CircleBean with a list of CircleImagesBean entries, each carrying a circleId and an
 * image string. CircleBean adds factory name, head image and mobile to its own id, title, content,
 * type and status fields.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class QzDetailEntity {

  public CircleBean circle;
  public List<CircleImagesBean> circleImages;

  public static class CircleBean {

    public int id;
    public String title;
    public String content;
    public int factoryId;
    public int type;
    public int status;
    public String forbiddenCause;
    public String createTime;
    public String factoryName;
    public String factoryHeadImage;
    public String mobile;
  }

  public static class CircleImagesBean {

    public int id;
    public int circleId;
    public String image;
  }
}
