/*
 * Holds the list of home-page entries, each with a name, type and id string. HomePageFragment
 * builds one button per Item, labels it with the name and switches on the type when it is tapped.
 */
package com.pelvolix.mlds.business.home.bean;

import java.util.List;

public class HomeLoadLayoutBean {
	private List<Item> list;

	public List<Item> getList() {
		return list;
	}

	public void setList(List<Item> list) {
		this.list = list;
	}

	public static class Item {
		private String name;
		private String type;
		private String id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
