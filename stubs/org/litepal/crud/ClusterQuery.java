// Stand-in for LitePal's ClusterQuery (org.litepal.crud): a where/order chain ending in find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
	private String[] conditions;
	private String order;

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String order) {
		this.order = order;
		return this;
	}

	public <T> List<T> find(Class<T> cls) {
		return DataSupport.query(cls, conditions, order, null);
	}
}
