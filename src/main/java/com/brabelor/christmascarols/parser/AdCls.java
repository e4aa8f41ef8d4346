/*
 * Gson-mapped settings for one ad slot, with an active flag, an id and a weight all kept as
 * strings; toString leaves out the weight.
 */
package com.brabelor.christmascarols.parser;

import com.google.gson.annotations.SerializedName;

public class AdCls {
  @SerializedName("isActive")
  private String isActive;

  @SerializedName("id")
  private String id;

  @SerializedName("weight")
  String weight;


  public String getId() {
    return id;
  }

  public String getIsActive() {
    return isActive;
  }

  public String getWeight() {
    return weight;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setIsActive(String isActive) {
    this.isActive = isActive;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }


  @Override
  public String toString() {
    return "ClassPojo [isActive = " + isActive + ", id = " + id + "]";
  }
}
