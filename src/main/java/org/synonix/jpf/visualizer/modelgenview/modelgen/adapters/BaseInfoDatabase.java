/*
 * Registry that maps sids to nodes, filled by the BaseInfo constructor and read by sid lookups. It
 * keeps insertion order and can be cloned into an independent map that shares the same node
 * objects.
 */
package org.synonix.jpf.visualizer.modelgenview.modelgen.adapters;

import java.util.LinkedHashMap;

public class BaseInfoDatabase implements Cloneable {
	private LinkedHashMap<String, BaseInfo<? extends BaseInfo<?>>> data = new LinkedHashMap<String, BaseInfo<? extends BaseInfo<?>>>();

	public BaseInfoDatabase() {
	}

	private BaseInfoDatabase(LinkedHashMap<String, BaseInfo<? extends BaseInfo<?>>> data) {
		this.data = data;
	}

	void add(BaseInfo<? extends BaseInfo<?>> baseInfo) {
		// One entry per sid; a later node with the same sid replaces the earlier one but keeps its
		// original position in insertion order.
		data.put(baseInfo.getSid(), baseInfo);
	}

	void delete(BaseInfo<? extends BaseInfo<?>> baseInfo) {
		delete(baseInfo.getSid());
	}

	void delete(String sid) {
		data.remove(sid);
	}

	public BaseInfo get(String sid) {
		return data.get(sid);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, BaseInfo<? extends BaseInfo<?>>> dataClone = (LinkedHashMap<String, BaseInfo<? extends BaseInfo<?>>>) data.clone();
		BaseInfoDatabase databaseClone = new BaseInfoDatabase(dataClone);
		return databaseClone;
	}
}
