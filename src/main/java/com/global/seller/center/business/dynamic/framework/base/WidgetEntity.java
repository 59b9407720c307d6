/*
 * Serializable data model for a structured view component: a name plus nested Style, Data and
 * Action objects, a required flag and a deprecated text field. Every class here defines equals and
 * hashCode over all of its fields using Objects.equals and Objects.hash, so two entities are equal
 * only when their whole nested trees match field by field. Object-typed fields such as params,
 * model, template and bizData are compared with their own equals, so equality for them depends on
 * the runtime types they hold.
 */
package com.global.seller.center.business.dynamic.framework.base;

import java.io.Serializable;
import java.util.Objects;

/**
 * <pre>
 * 结构化视图组件数据结构
 *  name：组件名称
 *  style：组件样式
 *  data : 组件数据
 *  action: 组件交互
 *  required: 是否必须的项
 *  text : 组件显示文案
 * </pre>
 */
public class WidgetEntity implements Serializable {

  public String name;

  public Style style;

  public Data data;

  public Action action;

  /**
   *  是否必须的项
   */
  public Boolean required;

  @Deprecated
  public String text;

  /**
   * Sizes, colors, gravity and text settings are kept as strings, while the four margins are ints
   * that stay 0 when never set.
   */
  public static class Style implements Serializable {
    public String width;
    public String height;
    //背景色
    public String background_color;
    //背景图
    public String background_resource;

    /**
     * 左边距
     */
    public int margin_left;
    /**
     * 上边距
     */
    public int margin_top;
    /**
     * 右边距
     */
    public int margin_right;
    /**
     * 下边距
     */
    public int margin_bottom;

    /**
     * 重力位置
     */
    public String gravity;

    public String fontBold;
    //文字下划线颜色
    public String underline_color;
    //文字大小
    public String text_size;
    //文字颜色
    public String text_color;

    /**
     * Untyped, so its contribution to equals and hashCode depends on whatever object it holds at
     * runtime.
     */
    public Object params;

    /**
     * Compares the four int margins with == first, then the strings and params with null-safe
     * Objects.equals. Because of the instanceof check, an instance of a subclass of Style can also
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Style)) return false;
      Style style = (Style) o;
      return margin_left == style.margin_left &&
              margin_top == style.margin_top &&
              margin_right == style.margin_right &&
              margin_bottom == style.margin_bottom &&
              Objects.equals(width, style.width) &&
              Objects.equals(height, style.height) &&
              Objects.equals(background_color, style.background_color) &&
              Objects.equals(background_resource, style.background_resource) &&
              Objects.equals(gravity, style.gravity) &&
              Objects.equals(fontBold, style.fontBold) &&
              Objects.equals(underline_color, style.underline_color) &&
              Objects.equals(text_size, style.text_size) &&
              Objects.equals(text_color, style.text_color) &&
              Objects.equals(params, style.params);
    }

    @Override
    public int hashCode() {
      // Hashes the same fourteen fields that equals compares, so equal styles hash equally; a
      // field added to one list must also be added to the other.
      return Objects.hash(width, height, background_color, background_resource, margin_left, margin_top, margin_right, margin_bottom, gravity, fontBold, underline_color, text_size, text_color, params);
    }
  }

  /**
   * Its three fields are independent and nullable; nothing here requires exactly one of them to be
   * set.
   */
  public static class Data implements Serializable {

    /**
     * API类型数据
     */
    public Api api;

    /**
     * 静态数据
     */
    public Object model;

    /**
     * 模板数据
     */
    public Object template;

    /**
     * apiParams is held as a single string and is not parsed here.
     */
    public static class Api implements Serializable {
      public String apiName;
      public String apiParams;

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Api)) return false;
        Api api = (Api) o;
        return Objects.equals(apiName, api.apiName) &&
                Objects.equals(apiParams, api.apiParams);
      }

      @Override
      public int hashCode() {
        return Objects.hash(apiName, apiParams);
      }
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Data)) return false;
      Data data = (Data) o;
      // api is compared through Api.equals, while model and template rely on the equals of their
      // runtime types.
      return Objects.equals(api, data.api) &&
              Objects.equals(model, data.model) &&
              Objects.equals(template, data.template);
    }

    @Override
    public int hashCode() {
      return Objects.hash(api, model, template);
    }
  }

  /**
   * bizData is untyped, so two actions with the same eventName are equal only if their bizData
   * objects are also equal.
   */
  public static class Action implements Serializable {

    /**
     * 事件名称
     */
    public String eventName;
    /**
     * 事件需要额外参数
     */
    public Object bizData;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Action)) return false;
      Action action = (Action) o;
      return Objects.equals(eventName, action.eventName) &&
              Objects.equals(bizData, action.bizData);
    }

    @Override
    public int hashCode() {
      return Objects.hash(eventName, bizData);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof WidgetEntity)) return false;
    WidgetEntity that = (WidgetEntity) o;
    // The deprecated text field still takes part in equality, so two entities that differ only in
    // text are not equal.
    return Objects.equals(name, that.name) &&
            Objects.equals(style, that.style) &&
            Objects.equals(data, that.data) &&
            Objects.equals(action, that.action) &&
            Objects.equals(required, that.required) &&
            Objects.equals(text, that.text);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, keeping equal entities in the same hash
    // bucket.
    return Objects.hash(name, style, data, action, required, text);
  }
}
