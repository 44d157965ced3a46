/*
 * Serializable description of one tool menu entry. Its equality and hash cover the same five
 * public fields, so entries can be compared or used as set or map keys.
 */
package com.coloros.healthcheck.diagnosis.bean;

import java.io.Serializable;
import java.util.Objects;

public class DetectMenu implements Serializable {
    private static final long serialVersionUID = 6415342361020046696L;

    private static final int CODE = 31;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_SERVICE = 2;

    public static final String DATA = "data";

    /**
     * 工具服务名称
     */
    public String name;
    /**
     * 服务ID
     */
    public String id;
    /**
     * 动作类型，详见类型说明
     */
    public int action_type;
    /**
     * App跳单独的Activity 或者 Service时使用该字段
     */
    public String data;
    /**
     * 工具服务动作，服务类型见类型说明
     */
    public String action;

    /**
     * Two menus are equal only when they are the same class and their action_type, name, id, data
     * and action all match, with two null strings counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetectMenu that = (DetectMenu) o;
        if (action_type != that.action_type) return false;
        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(id, that.id)) return false;
        if (!Objects.equals(data, that.data)) return false;
        return Objects.equals(action, that.action);
    }

    /**
     * Folds the five fields of equals in a fixed order with a multiplier of 31, and a null string
     * adds 0. For example, with only action_type set to 1 the running value goes 0, 0, 1, 31, 961.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = CODE * result + (id != null ? id.hashCode() : 0);
        result = CODE * result + action_type;
        result = CODE * result + (data != null ? data.hashCode() : 0);
        result = CODE * result + (action != null ? action.hashCode() : 0);
        return result;
    }
}
