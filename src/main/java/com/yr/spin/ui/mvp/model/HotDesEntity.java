/*
 * Pairs one TradeNewsBean with a list of TradeNewsComments, each holding a head image, a name,
 * content and a creation time.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class HotDesEntity {


  public TradeNewsBean tradeNews;
  public List<TradeNewsComments> tradeNewsComments;

  public static class TradeNewsBean {

    public int id;
    public int operationUserId;
    /**
     * adminName and count are Object here and operationUserId is an int. HEntity.TradeNewsBean
     * types all three as String, so the two classes cannot share parsing code.
     */
    public Object adminName;
    public String title;
    public String content;
    public Object count;
    public String coverImage;
    public String createTime;
  }

  public static class TradeNewsComments {

    public String headImage;
    public String name;
    public String content;
    public String createTime;
  }

}
