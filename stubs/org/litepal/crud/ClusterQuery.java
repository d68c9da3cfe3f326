/* Stand-in for the LitePal ORM library: the query built by DataSupport.where(...) / order(...). */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] conditions;
    String orderBy;
    /**
     * No method here sets limit, so find passes null and returns every matching row; LitePal's
     * ClusterQuery has limit(int) to cap them.
     */
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        return LitePalDatabase.query(modelClass, conditions, orderBy == null ? LitePalDatabase.ID : orderBy,
                limit, isEager);
    }

    public <T> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> rows = LitePalDatabase.query(modelClass, conditions,
                orderBy == null ? LitePalDatabase.ID : orderBy, "1", isEager);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        return findLast(modelClass, false);
    }

    public <T> T findLast(Class<T> modelClass, boolean isEager) {
        List<T> rows = find(modelClass, isEager);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
